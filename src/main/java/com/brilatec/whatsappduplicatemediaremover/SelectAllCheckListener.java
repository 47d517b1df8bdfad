/*
 * Applies the select-all checkbox to the browser of the current tab, selecting or deselecting
 * every listed subfolder, and switches the box label to the opposite action.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CompoundButton;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final FolderSelectionDialog outer;
	
	SelectAllCheckListener(FolderSelectionDialog d)
	{
		outer = d; 
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if ( isChecked )
		{
			outer.folderAdapters[outer.selectedIndex].selectAllFiles();
			outer.selectAllBox.setText(R.string.deselect_all);
		}
		else
		{
			outer.folderAdapters[outer.selectedIndex].deselectAllFiles();
			outer.selectAllBox.setText(R.string.select_all);
		}
	}

}
