/*
 * Mirrors a subfolder checkbox into the dialog's selectedFolders, using the row index stored in
 * the button's tag. Row 0 is "..", so a tag of 3 means children[2]. It then resyncs the select-all
 * box and its label with the box's listener detached, so the update does not itself select or
 * deselect every folder.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CompoundButton;

class FileCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final FileBrowserAdapter outer;
	
	FileCheckedListener(FileBrowserAdapter outer)
	{
		this.outer = outer;
	}
	@Override
	public void onCheckedChanged(CompoundButton button, boolean status)
	{
		int index = Integer.parseInt((button.getTag()).toString());
		if ( status )
		{
			outer.outer.selectedFolders.add(outer.currentState.children[index-1]);
			outer.outer.selectAllBox.setOnCheckedChangeListener(null);
			outer.outer.selectAllBox.setChecked(outer.outer.folderAdapters[outer.outer.selectedIndex].allSelected());
			outer.outer.selectAllBox.setText(outer.outer.selectAllBox.isChecked()?R.string.deselect_all:R.string.select_all);
			outer.outer.selectAllBox.setOnCheckedChangeListener(outer.outer.checkListener);
		}
		else
		{
			outer.outer.selectedFolders.remove(outer.currentState.children[index-1]);
			outer.outer.selectAllBox.setOnCheckedChangeListener(null);
			outer.outer.selectAllBox.setChecked(outer.outer.folderAdapters[outer.outer.selectedIndex].allSelected());
			outer.outer.selectAllBox.setText(outer.outer.selectAllBox.isChecked()?R.string.deselect_all:R.string.select_all);
			outer.outer.selectAllBox.setOnCheckedChangeListener(outer.outer.checkListener);
		}
	}
}
