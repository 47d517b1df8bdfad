/*
 * Saves the schedule edited in SchedulerDialog. For each of the seven days, an enabled day gets
 * its alarm scheduled and its encoded time stored; a disabled day gets its alarm cancelled and its
 * key removed. All edits are then applied in one batch, the dialog is closed, and a saved message
 * is shown.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.brilatec.utils.AlarmKeys;
import com.brilatec.utils.CustomBroadcastReceiver;
import com.brilatec.utils.DmrUtils;

class SaveClickListener implements View.OnClickListener {
	final SchedulerDialog dialog;

	SaveClickListener(final SchedulerDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		SharedPreferences.Editor editor = dialog.prefs.edit();

		for (int i = 0; i < 7; ++i) {
			if (dialog.alarmEnabled[i]) {
				DmrUtils.scheduleAlarm(dialog.getActivity(), CustomBroadcastReceiver.class,
						null, dialog.alarmTimes[i], AlarmKeys.alarmRequestCodes[i]);
				editor.putInt(AlarmKeys.alarmPrefKeys[i], dialog.alarmTimes[i]);
			} else {
				DmrUtils.cancelAlarm(dialog.getActivity(), CustomBroadcastReceiver.class, AlarmKeys.alarmRequestCodes[i]);
				editor.remove(AlarmKeys.alarmPrefKeys[i]);
			}
		}

		editor.apply();
		dialog.dismiss();
		Toast.makeText(dialog.getActivity(), dialog.getString(R.string.saved), Toast.LENGTH_LONG).show();
	}
}
