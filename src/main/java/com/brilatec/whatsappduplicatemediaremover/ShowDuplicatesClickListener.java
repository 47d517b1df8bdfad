/*
 * Handles the show-duplicates dialog button by asking the host activity to show the duplicates,
 * passing showAll true and the fragment's duplicatesFound flag.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.DialogInterface;

class ShowDuplicatesClickListener implements DialogInterface.OnClickListener {
    final DuplicateSearchFragment fragment;

    ShowDuplicatesClickListener(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listener.onShowDuplicates(true, fragment.duplicatesFound);
    }
}
