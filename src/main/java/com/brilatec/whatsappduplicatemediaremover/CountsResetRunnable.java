/*
 * Posted one second after showMessage, it writes the scan's total file count into both the hashed
 * and compared counter views so both end full.
 */
package com.brilatec.whatsappduplicatemediaremover;

class CountsResetRunnable implements Runnable {
    final DuplicateSearchFragment fragment;

    CountsResetRunnable(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hashedCountView.setText(fragment.scanResult.stats.fileCount + "");
        fragment.comparedCountView.setText(fragment.scanResult.stats.fileCount + "");
    }
}
