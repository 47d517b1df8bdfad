/*
 * Closes the scheduler dialog without writing preferences or touching alarms, so any edits made in
 * it are dropped.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SchedulerDialog dialog;

	CancelClickListener(final SchedulerDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
