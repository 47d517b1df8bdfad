package com.brilatec.whatsappduplicatemediaremover;

/**
 * Opens the folder chooser, then runs the version check 250 ms later.
 */
class FolderChooserRunnable implements Runnable {
    final DuplicateSearchFragment fragment;

    FolderChooserRunnable(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showFolderChooser();

        // check if new version is out or not
        // by comparing with stored value in SharedPreferences
        fragment.handler.postDelayed(fragment.versionCheckRunnable, 250);
    }
}
