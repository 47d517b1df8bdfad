/*
 * Copies a checkbox state into the selected flag of the group at a fixed position in a
 * DuplicateExpandableAdapter's duplicates list.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CompoundButton;

import com.brilatec.utils.DuplicateStruct;

class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int position;
    final DuplicateExpandableAdapter fragment;
    
    GroupCheckListener(DuplicateExpandableAdapter fragmentInterface, int pos) {
        fragment = fragmentInterface;
        position = pos;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Either branch passes isChecked straight through, so unchecking clears the flag again.
        if(isChecked) {
            ((DuplicateStruct)fragment.duplicates.get(position)).setSelected(true);
        } else {
            ((DuplicateStruct)fragment.duplicates.get(position)).setSelected(false);
        }
    }
    
}
