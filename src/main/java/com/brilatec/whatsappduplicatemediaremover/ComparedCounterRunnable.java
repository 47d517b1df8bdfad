/*
 * Animates the fragment's compared-file counter one step per run toward comparedTarget, reposting
 * itself on the fragment's handler with a delay that grows as the gap closes, and keeps
 * comparedAnimating true while it reposts.
 */
package com.brilatec.whatsappduplicatemediaremover;

class ComparedCounterRunnable implements Runnable {
    final DuplicateSearchFragment fragment;

    ComparedCounterRunnable(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.comparedAnimating = true;
        fragment.comparedAnimCount++;
        // Example: target 1000 and count 300 leave a gap of 700, so the next step is in 25 ms. A
        // gap of 300 gives 50 ms, and the final steps use 100 ms.
        if (fragment.comparedTarget - fragment.comparedAnimCount > 500) {
            fragment.comparedCountView.setText(fragment.comparedAnimCount + "");
            fragment.handler.postDelayed(this, 25);
        } else if (fragment.comparedTarget - fragment.comparedAnimCount > 200) {
            fragment.comparedCountView.setText(fragment.comparedAnimCount + "");
            fragment.handler.postDelayed(this, 50);
        } else if (fragment.comparedAnimCount < fragment.comparedTarget + 1) {
            fragment.comparedCountView.setText(fragment.comparedAnimCount + "");
            fragment.handler.postDelayed(this, 100);
        } else {
            fragment.comparedAnimating = false;
        }
    }
}
