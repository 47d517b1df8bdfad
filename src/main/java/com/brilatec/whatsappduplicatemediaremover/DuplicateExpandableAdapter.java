/*
 * Shows groups of duplicate files in an ExpandableListView. Each element of duplicates is a
 * DuplicateStruct: its getFile() fills the group row, and its getFiles() list fills the child
 * rows, each with a thumbnail, name, path and formatted size. Row views are recycled through
 * holders stored as view tags. Each bind attaches a new check listener that carries the adapter
 * and the row's positions, then sets the box from the struct's isSelected or isChecked state.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brilatec.utils.DmrUtils;
import com.brilatec.utils.DuplicateStruct;
import com.brilatec.utils.ThumbnailLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

class DuplicateExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Every accessor casts these elements to DuplicateStruct, so any other element type fails on
	 * the first bind.
	 */
	ArrayList duplicates;
	private ThumbnailLoader imageLoader;
	/**
	 * Colors are picked by position modulo the length, so the array must hold at least one entry
	 * or the modulo throws ArithmeticException.
	 */
	private int[] colors;
	private int placeholderRes;

	public DuplicateExpandableAdapter(Context context, ArrayList duplicates, int[] colors, int placeholderRes) {
		this.context = context;
		this.duplicates = duplicates;
		this.colors = colors;
		this.placeholderRes = placeholderRes;
		imageLoader = new ThumbnailLoader(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((DuplicateStruct) duplicates.get(groupPosition)).getFiles().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, unique only within one group, which matches hasStableIds returning
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ListRowHolder holder;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only newly inflated rows look up their child views; recycled rows reuse the holder
		// cached in the tag.
		if (convertView == null) {
			holder = new ListRowHolder();
			convertView = inflater.inflate(R.layout.list_duplicate_element,
					parent, false);
			holder.view = (View) convertView.findViewById(R.id.duplicate_header);
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.duplicate_imageview);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.duplicate_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.duplicate_location);
			holder.countView = (TextView) convertView
					.findViewById(R.id.duplicate_size);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.duplicate_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ListRowHolder) convertView.getTag();
		}

		// The listener is swapped in before setChecked below, so the change event that setChecked
		// fires on a recycled row reaches a listener bound to this row's positions, not the row it
		// showed last.
		holder.checkBox
				.setOnCheckedChangeListener(new DuplicateCheckListener(this, groupPosition, childPosition));

		// Colors repeat every colors.length children: with five colors, child 7 gets colors[2].
		holder.view
		.setBackgroundColor(colors[childPosition % (colors.length)]);

		imageLoader.display(
				((File) ((DuplicateStruct) duplicates.get(groupPosition))
						.getFiles().get(childPosition)).getAbsolutePath(),
				holder.icon, placeholderRes);
		holder.icon.setBorderColor(colors[childPosition % (colors.length)]);
		holder.nameView.setText(((File) ((DuplicateStruct) duplicates
				.get(groupPosition)).getFiles().get(childPosition)).getName());
		holder.sizeView.setText(((File) ((DuplicateStruct) duplicates
				.get(groupPosition)).getFiles().get(childPosition))
				.getAbsolutePath());
		holder.countView.setText(DmrUtils.formatBytes(((File) ((DuplicateStruct) duplicates
				.get(groupPosition)).getFiles().get(childPosition)).length()));

		holder.checkBox.setChecked(((DuplicateStruct) duplicates.get(groupPosition))
				.isChecked(childPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((DuplicateStruct) duplicates.get(groupPosition))
				.getFileCount();
	}

	@Override
	public Object getGroup(int position) {
		return duplicates.get(position);
	}

	@Override
	public int getGroupCount() {
		return duplicates.size();
	}

	@Override
	public long getGroupId(int position) {
		return position;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final ThumbnailHolder holder;
		// Before anything is inflated, parent is cast to ExpandableListView and this group is
		// expanded, so every group opens as soon as its row is drawn and the adapter only works
		// under that view type.
		final LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		((ExpandableListView) parent).expandGroup(groupPosition);

		if (convertView == null) {
			holder = new ThumbnailHolder();
			convertView = inflater.inflate(R.layout.list_original_element,
					parent, false);
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.original_imageview);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.original_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.original_location);
			holder.countView = (TextView) convertView
					.findViewById(R.id.original_size);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.original_checkbox);
			convertView.setTag(holder);

		} else {
			holder = (ThumbnailHolder) convertView.getTag();
		}

		// As with child rows, the listener is replaced before setChecked so that a recycled box
		// reports to this group.
		holder.checkBox.setOnCheckedChangeListener(
				new GroupCheckListener(this, groupPosition));

		imageLoader.display(((DuplicateStruct) duplicates.get(groupPosition))
				.getFile().getAbsolutePath(), holder.icon, placeholderRes);
		holder.icon.setBorderColor(colors[groupPosition%colors.length]);
		holder.nameView.setText(((DuplicateStruct) duplicates.get(groupPosition))
				.getFile().getName());
		holder.sizeView.setText(((DuplicateStruct) duplicates.get(groupPosition))
				.getFile().getAbsolutePath());
		holder.countView.setText(DmrUtils.formatBytes(
				((DuplicateStruct) duplicates.get(groupPosition)).getFile()
						.length()));

		// The group box mirrors the struct's isSelected flag, which is separate from the per-child
		// isChecked flags.
		holder.checkBox.setChecked(((DuplicateStruct) duplicates.get(groupPosition)).isSelected());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they shift whenever duplicates is reordered or shrinks.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
