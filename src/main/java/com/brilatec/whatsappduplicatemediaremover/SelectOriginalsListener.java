/*
 * Reacts to the select-originals checkbox of a DuplicateFragment by marking every group selected
 * or not, refreshing the list adapter and setting the originals count to the number of groups or
 * to zero. It then shows a toast, switches the box's label to the opposite action and rewrites the
 * fragment's count text.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.brilatec.utils.DuplicateStruct;

class SelectOriginalsListener implements CompoundButton.OnCheckedChangeListener {

    final DuplicateFragment fragment;

    SelectOriginalsListener(DuplicateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < fragment.duplicates.size(); i++)
            ((DuplicateStruct) fragment.duplicates.get(i)).setSelected(isChecked);
        if (fragment.listAdapter != null)
            fragment.listAdapter.notifyDataSetChanged();
        if (isChecked){
            // One original per group, so groups of 3 and 2 files give a count of 2, not 5; the
            // selected-file count is left untouched.
            fragment.selectedOriginalsCount = fragment.duplicates.size();
            Toast.makeText(fragment.getActivity(), R.string.selected_originals, Toast.LENGTH_SHORT).show();
            buttonView.setText(R.string.deselect_originals);
        } else {
            fragment.selectedOriginalsCount = 0;
            Toast.makeText(fragment.getActivity(), R.string.deselected_originals, Toast.LENGTH_SHORT).show();
            buttonView.setText(R.string.select_originals);
        }
        fragment.numberText.setText(fragment.getString(R.string.duplicate_number_textview1) + ": " + fragment.totalCount + "\n" + fragment.getString(R.string.duplicate_number_textview2) +
                ": " + fragment.selectedCount + "\n" + fragment.getString(R.string.duplicate_number_textview3) + ": " + fragment.selectedOriginalsCount);
    }
}
