/*
 * Steps the fragment's hashed-file counter by one per run toward hashedTarget, reposting itself on
 * the fragment's handler every 25, 50 or 100 ms as the remaining gap shrinks past 500 and 200.
 */
package com.brilatec.whatsappduplicatemediaremover;

class HashedCounterRunnable implements Runnable {
    final DuplicateSearchFragment fragment;

    HashedCounterRunnable(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hashedAnimating = true;
        fragment.hashedAnimCount++;
        if (fragment.hashedTarget - fragment.hashedAnimCount > 500) {
            fragment.hashedCountView.setText(fragment.hashedAnimCount + "");
            fragment.handler.postDelayed(this, 25);
        } else if (fragment.hashedTarget - fragment.hashedAnimCount > 200) {
            fragment.hashedCountView.setText(fragment.hashedAnimCount + "");
            fragment.handler.postDelayed(this, 50);
        } else if (fragment.hashedAnimCount < fragment.hashedTarget + 1) {
            fragment.hashedCountView.setText(fragment.hashedAnimCount + "");
            fragment.handler.postDelayed(this, 100);
        } else {
            fragment.hashedAnimating = false;
        }
    }
}
