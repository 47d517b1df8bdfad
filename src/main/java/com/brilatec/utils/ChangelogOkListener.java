/*
 * Click listener that dismisses the dialog it was given, used for the changelog dialog's OK
 * button.
 */
package com.brilatec.utils;

import android.app.Dialog;
import android.view.View;

final class ChangelogOkListener
        implements View.OnClickListener {
    final Dialog dialog;

    ChangelogOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
