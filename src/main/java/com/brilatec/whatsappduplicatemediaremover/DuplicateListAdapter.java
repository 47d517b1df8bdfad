/*
 * Lists the files of one duplicate group inside the details dialog, one row per file with its
 * absolute path and a delete checkbox. The group is looked up by groupIndex in the parent
 * adapter's shared groups list on every call, so flags changed through the listeners show on the
 * next bind. Each checkbox gets a ListItemCheckListener that holds the row's file index.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilatec.utils.DuplicateStruct;

import java.io.File;

class DuplicateListAdapter extends BaseAdapter {
    final DuplicateGroupAdapter parent;
    /**
     * Index into parent.groups, which ListItemCheckListener also reads directly.
     */
    int groupIndex;
    private Context context;
    /**
     * Points at the holder of the row bound most recently in getView, not at one holder per row.
     */
    private DuplicateRowHolder holder;
            
    public DuplicateListAdapter(DuplicateGroupAdapter listAdapter, Context context, int position) {
            this.parent = listAdapter;
            this.context = context;
            groupIndex = position;
    }

    @Override
    public int getCount() {
            // getCount uses getFileCount while getItem and getView index getFiles(), so the two
            // sizes must agree or rows past the list's end throw.
            return ((DuplicateStruct)parent.groups.get(groupIndex)).getFileCount();
    }

    @Override
    public Object getItem(int position) {
            return ((DuplicateStruct)parent.groups.get(groupIndex)).getFiles().get(position);
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listItem;
            
            // Only a new row is inflated; a recycled row brings its holder back from the view tag.
            if (convertView == null) {
                holder = new DuplicateRowHolder();
                listItem = inflater.inflate(R.layout.dialog_listview_row, parent, false);
                
                holder.nameView = (TextView) listItem.findViewById(R.id.duplicate_name);
                holder.checkBox = (CheckBox) listItem.findViewById(R.id.duplicate_delete);
                listItem.setTag(holder);
            } else {
                listItem = convertView;
                holder = (DuplicateRowHolder) listItem.getTag();
            }
            
            holder.nameView.setText(((File) ((DuplicateStruct)this.parent.groups.get(groupIndex)).getFiles().get(position)).getAbsolutePath());
            // A recycled row still holds the listener of its previous file, so it is removed before
            // setChecked, then replaced so a toggle writes to this row's file index.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(((DuplicateStruct)this.parent.groups.get(groupIndex)).isChecked(position));
            holder.checkBox.setOnCheckedChangeListener(new ListItemCheckListener(this, position));
            
            return listItem;
    }
}
