/*
 * Opens the details dialog for a grid position. The position is fixed at construction, so getView
 * creates a new listener on each bind.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final int position;
    final DuplicateGroupAdapter adapter;
    
    GroupClickListener(DuplicateGroupAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }
    
    @Override
    public void onClick(View view) {
        adapter.showDetailsDialog(position);
    }
}
