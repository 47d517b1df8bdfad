/*
 * Posted one second after onResultsReady stops the counter animations, it writes the scan's total
 * file count into both counter views.
 */
package com.brilatec.whatsappduplicatemediaremover;

class FinalCountsRunnable implements Runnable {
    final DuplicateSearchFragment fragment;

    FinalCountsRunnable(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hashedCountView.setText(fragment.scanResult.stats.fileCount + "");
        fragment.comparedCountView.setText(fragment.scanResult.stats.fileCount + "");
    }
}
