/*
 * Feeds a grid of duplicate groups, each shown as a round thumbnail with a border color and a
 * duplicate count, and opens a full-screen details dialog when a cell is clicked. The dialog shows
 * the group's file name, path, size and count, a checkbox bound through OriginalCheckListener to
 * the group's selected flag, and the group's files listed by DuplicateListAdapter. The public
 * groups list is shared state: the listeners and the list adapter read and change its
 * DuplicateStruct entries by index. Selection changes reach the fragment through the GroupListener
 * field.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatec.animation.GroupListener;
import com.brilatec.utils.DmrUtils;
import com.brilatec.utils.DuplicateStruct;
import com.brilatec.utils.ThumbnailLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

class DuplicateGroupAdapter extends BaseAdapter {

    /**
     * Holds the fragment given to the constructor, and listeners use it to report count and step
     * changes.
     */
    GroupListener listener;
    /**
     * Raw list whose elements are cast to DuplicateStruct at each use, and its positions are the
     * indexes that every listener and DuplicateListAdapter hold.
     */
    public ArrayList groups;
    
    private ThumbnailLoader imageLoader;
    private Context context;
    private int placeholder;
    /**
     * One color per group, read by position in getView, so it needs at least groups.size() entries
     * or an ArrayIndexOutOfBoundsException follows.
     */
    private int[] borderColors;
    
    public DuplicateGroupAdapter(Context context, Fragment fragment, ArrayList groups, int[] borderColors, int placeholder) {
        this.context = context;
        this.groups = groups;
        this.borderColors = borderColors;
        this.placeholder = placeholder;
        // The fragment must implement GroupListener, or this cast throws ClassCastException when
        // the adapter is built.
        listener = (GroupListener) fragment;
        imageLoader = new ThumbnailLoader(context);
    }
    
    /**
     * Builds a new dialog on each call, and position must be a valid index into groups.
     */
    public void showDetailsDialog(int position) {
            // custom dialog
            final Dialog dialog = new Dialog(context);
            // Android requires window features to be requested before setContentView, so these two
            // steps cannot be swapped.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_duplicate);
            
            TextView nameView = (TextView) dialog.findViewById(R.id.title);
            nameView.setText(((DuplicateStruct)groups.get(position)).getFile().getName());
            
            ImageView iconView = (ImageView) dialog.findViewById(R.id.icon);
            imageLoader.display(((DuplicateStruct)groups.get(position)).getFile().getAbsolutePath(), iconView, placeholder);
            
            TextView locationView = (TextView) dialog.findViewById(R.id.location);
            locationView.setText(context.getString(R.string.location) + ": " + ((DuplicateStruct)groups.get(position)).getFile().getAbsolutePath());
            
            TextView sizeView = (TextView) dialog.findViewById(R.id.file_size);
            sizeView.setText(context.getString(R.string.file_size) + ": " + DmrUtils.formatBytes(((DuplicateStruct)groups.get(position)).getFile().length()));
            
            TextView countView = (TextView) dialog.findViewById(R.id.num_of_dups);
            countView.setText(context.getString(R.string.duplicates) + ": " + ((DuplicateStruct)groups.get(position)).getFileCount());
            
            CheckBox cb = (CheckBox) dialog.findViewById(R.id.original_delete);
            // The box is set from the stored flag before its listener is attached, so this first
            // setChecked does not call onCountChanged.
            cb.setChecked(((DuplicateStruct)groups.get(position)).isSelected());
            cb.setOnCheckedChangeListener(new OriginalCheckListener(this, position));
            
            ListView duplicateListView = (ListView) dialog.findViewById(R.id.duplicate_listview);
            // The list adapter gets this adapter so its rows read and write the same
            // DuplicateStruct at this position.
            DuplicateListAdapter duplicateListAdapter = new DuplicateListAdapter(this, context, position);
            duplicateListView.setAdapter(duplicateListAdapter);
            
            Button dismissButton = (Button) dialog.findViewById(R.id.close);
            dismissButton.setOnClickListener(new DismissListener(this, dialog));
            
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // The size is applied to the already shown window so the dialog fills the screen in
            // both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    
    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridElement;
        GridElementHolder holder;
        // Only a fresh view is inflated and given a holder; a recycled view reuses the holder in
        // its tag and skips the findViewById lookups.
        if (convertView == null) {
            gridElement = inflater.inflate(R.layout.grid_element, parent, false);
            
            holder = new GridElementHolder();
            holder.icon = (CircleImageView) gridElement.findViewById(R.id.grid_imageview);
            holder.label = (TextView) gridElement.findViewById(R.id.grid_textview);

            gridElement.setTag(holder);
        } else {
            gridElement = convertView;
            holder = (GridElementHolder) gridElement.getTag();
        }
        
        // Thumbnail, border and label are set on every bind because a recycled cell still shows
        // its previous group.
        imageLoader.display(((DuplicateStruct)groups.get(position)).getFile().getAbsolutePath(), holder.icon, placeholder);
        holder.icon.setBorderColor(borderColors[position]);
        holder.label.setText(context.getString(R.string.duplicates) + ": " + ((DuplicateStruct)groups.get(position)).getFileCount());
        // A new listener is set on each bind, so a recycled cell opens the dialog for its current
        // position and not the one it was created for.
        gridElement.setOnClickListener(new GroupClickListener(this, position));
        
        return gridElement;
    }

}
