/*
 * While the selected day's alarm is enabled, rewrites that day's encoded value from the new hour
 * and minute and replays the glow; changes on a disabled day are ignored.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.TimePicker;

class SchedulerTimeListener implements TimePicker.OnTimeChangedListener {
	final SchedulerDialog dialog;

	SchedulerTimeListener(final SchedulerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (dialog.alarmEnabled[dialog.selectedDay]) {
			dialog.alarmTimes[dialog.selectedDay] = ((dialog.selectedDay + 1) * 10000) + (hourOfDay * 100) + (minute);
			dialog.alarmStatus.startAnimation(dialog.glowAnimation);
		}
	}
}
