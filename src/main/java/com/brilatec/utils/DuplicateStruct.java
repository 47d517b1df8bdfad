/*
 * Holds one duplicate group: a main file with a label and group index, the other files in the
 * group, and one check flag per file. The check flags sit at the same indexes in checkStates as
 * the files do in files. When selected is set, ScanTask deletes the main file, and it deletes each
 * checked member file. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.brilatec.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DuplicateStruct extends ClassLoader implements Parcelable, Serializable {
	
	private File file;
	private String label;
	private List<File> files;
	private int groupIndex;
	private boolean selected;
	private List<Boolean> checkStates;
	
	public DuplicateStruct(Parcel in) {
		file = new File(in.readString());
		label = in.readString();
		files = new ArrayList<File>();
		// This object serves as the class loader that readList uses for the list elements.
		in.readList(files, this);
		groupIndex = in.readInt();
		selected = (in.readInt() == 1);
		checkStates = new ArrayList<Boolean>();
		in.readList(checkStates, this);
	}
	
	/**
	 * Every file starts checked and the main file starts unselected. The given list is stored as
	 * is, not copied, so addFile also changes the caller's list.
	 */
	public DuplicateStruct(File file, String label, List<File> files,
			int groupIndex) {
		this.file = file;
		this.label = label;
		this.files = files;
		this.groupIndex = groupIndex;
		selected = false;
		checkStates = new ArrayList<Boolean>();
		for (int i = 0; i < files.size(); i++) {
			checkStates.add(true);
		}
	}

	public File getFile() {
		return file;
	}

	public void setChecked(int index, boolean checked) {
		checkStates.set(index, checked);
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Adding to both lists together keeps file and check indexes aligned.
	 */
	public void addFile(File file, boolean checked) {
		files.add(file);
		checkStates.add(checked);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isChecked(int index) {
		return checkStates.get(index);
	}

	public List<File> getFiles() {
		return files;
	}

	public void setAllChecked(boolean checked) {
		for (int i = 0; i < checkStates.size(); i++) {
			checkStates.set(i, checked);
		}
	}

	/**
	 * Uses the first equal file; a file not in the group gives index -1, and get(-1) throws.
	 */
	public boolean isFileChecked(File file) {
		int index = files.indexOf(file);
		return checkStates.get(index);
	}

	public String getLabel() {
		return label;
	}

	public int getFileCount() {
		return files.size();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public boolean isSelected() {
		return selected;
	}

	public static final Parcelable.Creator CREATOR = new DuplicateStructCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(file.getAbsolutePath());
		dest.writeString(label);
		dest.writeList(files);
		dest.writeInt(groupIndex);
		dest.writeInt(selected ? 1 : 0);
		dest.writeList(checkStates);
	}
}
