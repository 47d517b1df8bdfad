/*
 * Runs the audio branch of ScanTask.processGroups, which any code besides 654 and -23 selects.
 */
package com.brilatec.utils;

class AudioGroupRunner implements Runnable {
    final ScanTask task;

    AudioGroupRunner(ScanTask scanTask) {
        task = scanTask;
    }

    public void run() {
        task.processGroups(53543);
    }
}
