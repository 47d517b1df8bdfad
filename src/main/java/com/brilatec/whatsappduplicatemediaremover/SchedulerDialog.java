/*
 * Edits a weekly scan schedule using seven day labels, one time picker, and the per-day arrays
 * alarmTimes and alarmEnabled, which are reloaded from preferences each time the view is built. A
 * tap selects a day and loads its time into the picker, and a long press toggles the selected
 * day's alarm. While that day is enabled, SchedulerTimeListener rewrites its value as the picker
 * moves. The arrays and several views are package-visible for SaveClickListener and
 * SchedulerTimeListener, and nothing is stored until save is pressed.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brilatec.utils.AlarmKeys;
import com.brilatec.utils.DmrUtils;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class SchedulerDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Index 0 is Sunday through 6 for Saturday, matching alarmTimes, alarmEnabled, dayViews and
	 * AlarmKeys' arrays.
	 */
	final int[] dayIds = {R.id.sun, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat};
	/**
	 * Each value is (day index + 1) * 10000 + hour * 100 + minute, or -123 for no alarm; for
	 * example, Monday at 07:05 is 2 * 10000 + 700 + 5 = 20705.
	 */
	int[] alarmTimes = new int[7];
	boolean[] alarmEnabled = new boolean[7];
	int selectedDay;
	SharedPreferences prefs;
	TextView alarmStatus;
	Animation glowAnimation;
	private TimePicker timePicker;
	private Locale locale;
	private ColorStateList defaultTextColors;
	private TextView selectedDayLabel;
	private TextView[] dayViews = new TextView[7];
	/**
	 * onClick swaps between timeListener and noOpTimeListener so that setting the picker from code
	 * does not count as a user change.
	 */
	private TimePicker.OnTimeChangedListener timeListener = new SchedulerTimeListener(this);
	private TimePicker.OnTimeChangedListener noOpTimeListener = new NoOpTimeListener(this);
	private View rootView;
	private String[] shortWeekdays;

	/**
	 * Resets every label to the base size before onClick enlarges the chosen one.
	 */
	private void setDayTextSize() {
		int size = DmrUtils.convertUnits(getActivity(), 3, 12);
		TextView[] textViews = dayViews;
		for (TextView textView : textViews) {
			textView.setTextSize(size);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		prefs = getActivity().getSharedPreferences("key_dmrsharedpref", Context.MODE_APPEND);
		rootView = inflater.inflate(R.layout.dialog_scheduler, container, false);
		locale = Locale.getDefault();
		getDialog().setTitle(R.string.action_schedule);

		timePicker = (TimePicker) rootView.findViewById(R.id.time_picker);
		timePicker.setOnTimeChangedListener(timeListener);

		selectedDayLabel = (TextView) rootView.findViewById(R.id.selected_day);
		alarmStatus = (TextView) rootView.findViewById(R.id.alarm_set);
		// Saved so that disabled days and the status text can return to the theme's colours.
		defaultTextColors = selectedDayLabel.getTextColors();

		Button save = (Button) rootView.findViewById(R.id.save),
				cancel = (Button) rootView.findViewById(R.id.cancel);

		// getShortWeekdays is indexed from 1 for Sunday, with element 0 unused, hence i + 1.
		shortWeekdays = new DateFormatSymbols(locale).getShortWeekdays();
		for (int i = 0; i < 7; ++i) {
			dayViews[i] = (TextView) rootView.findViewById(dayIds[i]);
			dayViews[i].setText(shortWeekdays[i + 1].toUpperCase(locale));
		}

		// -123 marks a day without an alarm
		Arrays.fill(alarmTimes, -123);
		Arrays.fill(alarmEnabled, false);

		for (int i = 0; i < 7; ++i) {
			int alarmVal = prefs.getInt(AlarmKeys.alarmPrefKeys[i], -123);

			// Any stored value other than -123 marks the day as enabled and keeps its encoded
			// time.
			if (alarmVal != -123) {
				alarmEnabled[i] = true;
				dayViews[i].setTextColor(getResources().getColor(R.color.darkblue));
				alarmTimes[i] = alarmVal;
			}
		}

		for (int i = 0; i < 7; ++i) {
			dayViews[i].setOnClickListener(this);
			dayViews[i].setOnLongClickListener(this);
		}

		cancel.setText(getString(android.R.string.cancel).toUpperCase(locale));
		cancel.setOnClickListener(new CancelClickListener(this));

		save.setText(getString(R.string.save).toUpperCase(locale));
		save.setOnClickListener(new SaveClickListener(this));

		// Selects Sunday on opening through onClick, so the picker, status and label show a day
		// immediately.
		dayViews[0].performClick();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scheduler_text_glow);
	}

	@Override
	public void onClick(View view) {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		int dayOfWeek;

		// Any unlisted id falls back to Sunday.
		switch (view.getId()) {
			case R.id.sun:
				dayOfWeek = 0;
				break;

			case R.id.mon:
				dayOfWeek = 1;
				break;

			case R.id.tue:
				dayOfWeek = 2;
				break;

			case R.id.wed:
				dayOfWeek = 3;
				break;

			case R.id.thu:
				dayOfWeek = 4;
				break;

			case R.id.fri:
				dayOfWeek = 5;
				break;

			case R.id.sat:
				dayOfWeek = 6;
				break;

			default:
				dayOfWeek = 0;
				break;
		}

		setDayTextSize();
		dayViews[dayOfWeek].setTextSize(DmrUtils.convertUnits(getActivity(), 3, 14));
		// selectedDay still holds the previous day here, so with timeListener attached, the picker
		// updates below would overwrite that day's stored time.
		timePicker.setOnTimeChangedListener(noOpTimeListener);

		if (alarmTimes[dayOfWeek] != -123) {
			timePicker.setIs24HourView(true);
			// Decodes 20705 as hour 20705 / 100 % 100 = 7 and minute 20705 % 100 = 5.
			timePicker.setCurrentHour(alarmTimes[dayOfWeek] / 100 % 100);
			timePicker.setCurrentMinute(alarmTimes[dayOfWeek] % 100);
			timePicker.setIs24HourView(false);

			alarmStatus.setText(getString(R.string.alarm_set).toUpperCase(locale));
			alarmStatus.setTextColor(getResources().getColor(R.color.darkblue));
		} else {
			timePicker.setIs24HourView(true);
			// A day without an alarm shows the current time.
			timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
			timePicker.setIs24HourView(false);

			alarmStatus.setText(getString(R.string.alarm_not_set).toUpperCase(locale));
			alarmStatus.setTextColor(defaultTextColors);
		}

		timePicker.setOnTimeChangedListener(timeListener);
		// Set only after timeListener is back, so later user changes apply to the new day.
		selectedDay = dayOfWeek;
		selectedDayLabel.setText(shortWeekdays[selectedDay + 1].toUpperCase(locale));

	}

	@Override
	public boolean onLongClick(View view) {
		view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

		// Acts on selectedDay, set by the last tap.
		if (!alarmEnabled[selectedDay]) {
			alarmEnabled[selectedDay] = true;
			// For example, Wednesday (index 3) at 18:30 becomes 4 * 10000 + 1800 + 30 = 41830.
			alarmTimes[selectedDay] = ((selectedDay + 1) * 10000) + (timePicker.getCurrentHour() * 100)
					+ (timePicker.getCurrentMinute());
			dayViews[selectedDay].setTextColor(getResources().getColor(R.color.darkblue));
			alarmStatus.setText(getString(R.string.alarm_set).toUpperCase(locale));
			alarmStatus.setTextColor(getResources().getColor(R.color.darkblue));
			alarmStatus.startAnimation(glowAnimation);
		} else {
			alarmEnabled[selectedDay] = false;
			alarmTimes[selectedDay] = -123;
			dayViews[selectedDay].setTextColor(defaultTextColors);
			alarmStatus.setText(getString(R.string.alarm_not_set).toUpperCase(locale));
			alarmStatus.setTextColor(defaultTextColors);
		}
		// Returning true consumes the press, so no click follows it.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a screen view under this class's simple name.
		DMR.getTracker().setScreenName(this.getClass().getSimpleName());
		DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
