/*
 * Runs the video pass of a duplicate search on its own thread; runSearch starts this worker and
 * later joins it before merging results.
 */
package com.brilatec.utils;

import java.util.concurrent.ExecutionException;

/**
 * Worker runnable for scanning video files for duplicates
 */

class VideoSearchWorker implements Runnable {

    final DuplicateSearchTask task;

    VideoSearchWorker(DuplicateSearchTask task) {
        this.task = task;
    }

    public void run() {
        try {
            // 53543 reaches the default branch of hashFiles and the video case in HashTask.
            task.hashFiles(53543);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
