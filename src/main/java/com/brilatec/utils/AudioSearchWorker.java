/*
 * Runs the audio pass of a duplicate search on its own thread; runSearch starts this worker and
 * later joins it before merging results.
 */
package com.brilatec.utils;

import java.util.concurrent.ExecutionException;

/**
 * Worker runnable for scanning audio files for duplicates
 */

class AudioSearchWorker implements Runnable {

    final DuplicateSearchTask task;

    AudioSearchWorker(DuplicateSearchTask task) {
        this.task = task;
    }

    public void run() {
        try {
            // 654 selects the audio file list in hashFiles.
            task.hashFiles(654);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
