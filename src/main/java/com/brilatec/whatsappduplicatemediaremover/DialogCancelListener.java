/*
 * Dialog button handler that cancels its dialog whichever button triggered it, so the dialog's own
 * cancel handling runs.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final DuplicateActivity outer;
	
	DialogCancelListener(DuplicateActivity outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
