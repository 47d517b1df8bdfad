/*
 * Consumes every group click on the duplicate list by returning true, which stops the expandable
 * list's default expand or collapse on tap.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final DuplicateFragment fragment;

    GroupClickBlocker(DuplicateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
