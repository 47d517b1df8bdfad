/*
 * Copies a checkbox state into the check flag of one file inside one duplicate group of a
 * DuplicateExpandableAdapter. The group position and the file index are fixed at construction.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CompoundButton;

import com.brilatec.utils.DuplicateStruct;

class DuplicateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int position;
    final int duplicateIndex;
    final DuplicateExpandableAdapter fragment;
    
    DuplicateCheckListener(DuplicateExpandableAdapter fragmentInterface, int pos, int childIndex) {
        fragment = fragmentInterface;
        position = pos;
        duplicateIndex = childIndex;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches pass isChecked straight to setChecked, so the stored flag follows the
        // checkbox in either direction.
        if(isChecked) {
            ((DuplicateStruct)fragment.duplicates.get(position)).setChecked(duplicateIndex, true);
        } else {
            ((DuplicateStruct)fragment.duplicates.get(position)).setChecked(duplicateIndex, false);
        }
    }
    
}
