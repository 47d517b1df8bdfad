/*
 * Ignores every time change; SchedulerDialog installs it while it sets the picker from code.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.TimePicker;

class NoOpTimeListener implements TimePicker.OnTimeChangedListener {
	final SchedulerDialog dialog;

	NoOpTimeListener(final SchedulerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// NO OP
	}
}
