/*
 * Publishes the hashed and checked counts through the task's postProgress so its MessageListener
 * receives them, rescheduling itself every five seconds until both counts equal totalFiles.
 */
package com.brilatec.utils;

import android.util.Log;

/**
 * Runnable for regularly updating the search progress by publishing messages to the attached
 * MessageListener
 */

class ProgressUpdater implements Runnable {

    final DuplicateSearchTask task;

    ProgressUpdater(DuplicateSearchTask task) {
        this.task = task;
    }

    public void run() {

        DmrUtils.logMessage(task.context, Log.INFO, "DuplicateSearch",
                "UIProgressUpdater", "called");
        // The first slot is null; only the two counts are sent, as strings.
        task.postProgress(new String[]{null, task.hashedCount.intValue()+"",
                task.checkedCount.intValue()+""});
        if (task.hashedCount.intValue() != task.totalFiles ||
                task.checkedCount.intValue() != task.totalFiles) {
            task.handler.postDelayed(this, 5000L);
        }
    }
}
