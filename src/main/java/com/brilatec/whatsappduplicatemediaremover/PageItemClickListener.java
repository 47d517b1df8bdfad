/*
 * Handles taps in the folder browser of the dialog's selected tab. Row 0 goes up, first letting
 * deselectDirectory fold the current folder's selection back into it; any other row opens
 * children[index-1]. Afterwards the select-all box is set from allSelected with its listener
 * detached, so the update changes no selection.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements AdapterView.OnItemClickListener
{
	final FolderSelectionDialog outer;
	
	PageItemClickListener(FolderSelectionDialog d)
	{
		outer = d;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long longIndex)
	{
		DirectoryState dirState = (DirectoryState) outer.folderAdapters[outer.selectedIndex].getItem(index);
		
		if ( index == 0 )
		{
			outer.folderAdapters[outer.selectedIndex].deselectDirectory(dirState.current);
			outer.folderAdapters[outer.selectedIndex].changeDirectory(dirState.parent);
		}
		else
		{
			outer.folderAdapters[outer.selectedIndex].changeDirectory(dirState.children[index-1]);
		}
		
		outer.selectAllBox.setOnCheckedChangeListener(null);
		outer.selectAllBox.setChecked(outer.folderAdapters[outer.selectedIndex].allSelected());
		outer.selectAllBox.setText(outer.selectAllBox.isChecked()?R.string.deselect_all:R.string.select_all);
		outer.selectAllBox.setOnCheckedChangeListener(outer.checkListener);
	}

}
