package com.brilatec.utils;

class ProgressTicker implements Runnable {
    final ScanTask task;

    ProgressTicker(ScanTask scanTask) {
        task = scanTask;
    }

    /**
     * Publishes processed * 100 / total, both counted in groups, so 3 of 4 gives 75. Reposts
     * itself every 250 ms until processed equals total.
     */
    public void run() {
        task.postProgress(new Integer[]{task.processed.intValue()
                * 100 / task.total});
        if (task.processed.intValue() != task.total) {
            task.handler.postDelayed(this, 250l);
        }
    }
}
