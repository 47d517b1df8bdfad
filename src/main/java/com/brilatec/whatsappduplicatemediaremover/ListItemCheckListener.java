/*
 * Records a row checkbox toggle in the details dialog on the file at its index in the group, then
 * reports the change to the fragment.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CompoundButton;

import com.brilatec.utils.DuplicateStruct;

class ListItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int position;
    final DuplicateListAdapter adapter;
    
    ListItemCheckListener(DuplicateListAdapter adapter, int pos) {
            this.adapter = adapter;
            position = pos;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                    
                    ((DuplicateStruct)adapter.parent.groups.get(adapter.groupIndex)).setChecked(position, true);
                    // After storing the flag, checking passes +1 and unchecking passes -1 to
                    // onStepChanged, so each toggle moves the fragment's figure by one.
                    adapter.parent.listener.onStepChanged(1);
            } else {
                    ((DuplicateStruct)adapter.parent.groups.get(adapter.groupIndex)).setChecked(position, false);
                    adapter.parent.listener.onStepChanged(-1);
            }
    }
}
