/*
 * Closes the given dialog when the view it is set on is clicked, as showDetailsDialog does for the
 * close button.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
    final DuplicateGroupAdapter adapter;
    final Dialog dialog;
    
    DismissListener(DuplicateGroupAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
