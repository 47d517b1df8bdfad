/*
 * Refreshes the search notification's progress bar from the task's hashed and checked counters,
 * then reposts itself on the task's handler every five seconds until both reach totalFiles.
 */
package com.brilatec.utils;

/**
 * Runnable for regularly updating the progress notification with the current progress of search.
 */

class NotificationUpdater implements Runnable {

    final DuplicateSearchTask task;

    NotificationUpdater(DuplicateSearchTask task) {
        this.task = task;
    }

    public void run() {
        // Each counter supplies up to 50 points, with integer division before the float
        // conversion: 30 of 60 hashed and 15 checked give 25 + 12 = 37.
        float currentProgress = 50*task.hashedCount.intValue()/task.totalFiles +
                50*task.checkedCount.intValue()/task.totalFiles;
        // The notification is only rebuilt when the value has moved.
        if (currentProgress != task.progress) {
            task.notificationBuilder.setProgress(100, (int) currentProgress,
                    false);
            task.notificationManager.notify(1234,
                    task.notificationBuilder.build());
            task.progress = currentProgress;
        }
        if (task.hashedCount.intValue() != task.totalFiles ||
                task.checkedCount.intValue() != task.totalFiles) {
            task.handler.postDelayed(this, 5000L);
        }
    }
}
