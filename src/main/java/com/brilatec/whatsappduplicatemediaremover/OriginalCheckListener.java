/*
 * Sets the selected flag of one group from the checkbox in the details dialog and reports the
 * change to the fragment.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CompoundButton;

import com.brilatec.utils.DuplicateStruct;

class OriginalCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int position;
    final DuplicateGroupAdapter adapter;
    
    OriginalCheckListener(DuplicateGroupAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            ((DuplicateStruct)adapter.groups.get(position)).setSelected(true);
            // A check reports +1 and an uncheck -1 to onCountChanged, and both branches then pass
            // the whole groups list to onGroups, so the fragment receives the updated flags.
            adapter.listener.onCountChanged(1);
            adapter.listener.onGroups(adapter.groups);
        } else {
            ((DuplicateStruct)adapter.groups.get(position)).setSelected(false);
            adapter.listener.onCountChanged(-1);
            adapter.listener.onGroups(adapter.groups);
        }
    }
}
