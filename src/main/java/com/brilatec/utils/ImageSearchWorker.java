/*
 * Runs the image pass of a duplicate search on its own thread; runSearch starts this worker and
 * later joins it before merging results.
 */
package com.brilatec.utils;

import java.util.concurrent.ExecutionException;

/**
 * Worker runnable for scanning image files for duplicates
 */

class ImageSearchWorker implements Runnable {

    final DuplicateSearchTask task;

    ImageSearchWorker(DuplicateSearchTask task) {
        this.task = task;
    }

    public void run() {
        try {
            // -23 selects the image file list in hashFiles.
            task.hashFiles(-23);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
