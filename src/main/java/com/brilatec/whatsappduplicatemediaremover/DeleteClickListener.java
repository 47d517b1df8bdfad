/*
 * Confirms the dialog's folder selection only when at least one folder is selected; with none
 * selected it shows a short toast instead.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.view.View;
import android.widget.Toast;

class DeleteClickListener implements View.OnClickListener
{
	final FolderSelectionDialog outer;
	DeleteClickListener(FolderSelectionDialog d)
	{
		outer = d;
	}
	@Override
	public void onClick(View view)
	{
		if ( outer.selectedFolders.size() > 0 )
		{
			outer.confirmSelection();
		}
		else
		{
			Toast.makeText(outer.getActivity(), R.string.select_one, Toast.LENGTH_SHORT).show();
		}
	}
}
