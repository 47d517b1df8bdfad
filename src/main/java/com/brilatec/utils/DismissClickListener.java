/*
 * Click listener that closes the dialog passed in, used by the disclaimer dialog's OK button.
 */
package com.brilatec.utils;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
        implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
