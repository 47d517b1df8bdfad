/*
 * Handles the OK button of the no-duplicates dialog: it closes the shared static dialog and posts
 * the folder-chooser runnable so a new folder selection begins.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.DialogInterface;

class RescanClickListener implements DialogInterface.OnClickListener {
    final DuplicateSearchFragment fragment;

    RescanClickListener(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DuplicateSearchFragment.alertDialog.dismiss();
        fragment.handler.post(fragment.startScanRunnable);
    }
}
