/*
 * Runs the video branch of ScanTask.processGroups on its own thread.
 */
package com.brilatec.utils;

class VideoGroupRunner implements Runnable {
    final ScanTask task;

    VideoGroupRunner(ScanTask scanTask) {
        task = scanTask;
    }

    public void run() {
        task.processGroups(-23);
    }
}
