/*
 * Runs the image branch of ScanTask.processGroups on its own thread.
 */
package com.brilatec.utils;

class ImageGroupRunner implements Runnable {
    final ScanTask task;

    ImageGroupRunner(ScanTask scanTask) {
        task = scanTask;
    }

    public void run() {
        task.processGroups(654);

    }
}
