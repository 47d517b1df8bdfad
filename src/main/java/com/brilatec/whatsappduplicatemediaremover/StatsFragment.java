/*
 * Builds two parallel lists, titles and values, for StatsListAdapter. They cover the scan count,
 * the average scan time, removed counts and sizes for audio, images and videos from shared
 * preferences, the next date of each stored weekly alarm, and the soonest of those dates.
 * refreshStats rebuilds both lists from scratch, and it only notifies the adapter after
 * onCreateView has made it. Alarm values use the scheduler's encoding, day * 10000 + hour * 100 +
 * minute with Sunday as 1, or -123 for none.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatec.utils.AlarmKeys;
import com.brilatec.utils.DmrUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class StatsFragment extends Fragment {
	/**
	 * Aligned by index: each refresh adds seven titles and seven values in the same order.
	 */
	ArrayList<String> titles, values;
	private Locale locale;
	private StatsListAdapter adapter;

	public static StatsFragment newInstance() {
		StatsFragment fragment = new StatsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_stats, container, false);
		TextView yourStatsTitle = (TextView) rootView.findViewById(R.id.your_stats_title);
		// locale was set by refreshStats from onAttach or onCreate, both of which run before
		// onCreateView.
		yourStatsTitle.setText(getString(R.string.your_stats_title).toUpperCase(locale));
		ListView statsList = (ListView) rootView.findViewById(R.id.stats_listview);
		adapter = new StatsListAdapter(this);
		statsList.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		refreshStats();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshStats();
	}

	public void refreshStats() {
		SharedPreferences prefs = getActivity().getSharedPreferences("key_dmrsharedpref",
				Context.MODE_APPEND);
		Calendar today = Calendar.getInstance();
		titles = new ArrayList<String>();
		values = new ArrayList<String>();
		locale = Locale.getDefault();
		DateFormatSymbols sdfs = new DateFormatSymbols(locale);
		String[] months = sdfs.getShortMonths();
		String[] days = sdfs.getShortWeekdays();
		// Starts at the largest long so that the first future occurrence always becomes the
		// minimum.
		long minWait = Long.MAX_VALUE;
		int alarmVal;
		String nextOccurrence = "", allOccurrences = "";

		for (int x = 0; x < 7; ++x) {
			Calendar cal;
			// -123 marks a day without an alarm
			alarmVal = prefs.getInt(AlarmKeys.alarmPrefKeys[x], -123);

			if (alarmVal != -123) {
				cal = Calendar.getInstance();
				// A week from Sunday to Saturday, so weekday numbers follow the dates as
				// nextOccurrence expects, in every locale.
				cal.setFirstDayOfWeek(Calendar.SUNDAY);
				// For 20705, this sets DAY_OF_WEEK 2 (Calendar.MONDAY), hour 207 % 100 = 7 and
				// minute 5.
				cal.set(Calendar.DAY_OF_WEEK, alarmVal / 10000);
				cal.set(Calendar.HOUR_OF_DAY, (alarmVal / 100) % 100);
				cal.set(Calendar.MINUTE, alarmVal % 100);
				cal = DmrUtils.nextOccurrence(cal);
				String ampm;

				if (cal.get(Calendar.AM_PM) == Calendar.AM) {
					ampm = "am";
				} else {
					ampm = "pm";
				}

				// days[] takes DAY_OF_WEEK directly because getShortWeekdays is indexed from 1 for
				// Sunday, and months[] takes the 0-based MONTH; each entry ends with a newline.
				allOccurrences += String.format("%02d:%02d %s - %s - %02d %s, %04d\n",
						cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
						ampm, days[cal.get(Calendar.DAY_OF_WEEK)],
						cal.get(Calendar.DATE), months[cal.get(Calendar.MONTH)],
						cal.get(Calendar.YEAR));

				// The soonest occurrence still to come is the next one.
				long wait = cal.getTimeInMillis() - today.getTimeInMillis();
				// Occurrences at or before now are skipped, and on equal waits the strict
				// comparison keeps the day found first, Sunday before Saturday.
				if (wait > 0) {
					if (wait < minWait) {
						minWait = wait;
						nextOccurrence = String.format("%02d:%02d %s - %s - %02d %s, %04d\n",
								cal.get(Calendar.HOUR_OF_DAY),
								cal.get(Calendar.MINUTE), ampm,
								days[cal.get(Calendar.DAY_OF_WEEK)],
								cal.get(Calendar.DATE), months[cal.get(Calendar.MONTH)],
								cal.get(Calendar.YEAR));
					}
				}
			}
		}

		titles.add(getString(R.string.num_scans_label).toUpperCase(locale));
		values.add("" + prefs.getInt("key_numscans", 0));
		titles.add(getString(R.string.avg_scan_time_label).toUpperCase(locale));
		// Falls back to 180000 ms when no average has been stored.
		values.add(DmrUtils.formatDuration(getActivity(),
				prefs.getLong("key_avgscantime",
						180000L))
		);
		titles.add(getString(R.string.num_audio_label).toUpperCase(locale));
		values.add(String.format("%d [%s]",
						prefs.getInt("key_audioremoved", 0),
						DmrUtils.formatBytes(prefs.getLong("key_audiosize", 0)))
		);
		titles.add(getString(R.string.num_images_label).toUpperCase(locale));
		values.add(String.format("%d [%s]",
						prefs.getInt("key_imageremoved", 0),
						DmrUtils.formatBytes(prefs.getLong("key_imagesize", 0)))
		);
		titles.add(getString(R.string.num_videos_label).toUpperCase(locale));
		values.add(String.format("%d [%s]",
						prefs.getInt("key_videoremoved", 0),
						DmrUtils.formatBytes(prefs.getLong("key_videosize", 0)))
		);
		titles.add(getString(R.string.schedules_label).toUpperCase(locale));

		// With no alarms, a single space is added so the substring below has a character to drop,
		// giving an empty value.
		if (allOccurrences.length() == 0) {
			allOccurrences += " ";
		}

		// Removes the trailing newline of the last entry.
		values.add(allOccurrences.substring(0, allOccurrences.length() - 1));
		titles.add(getString(R.string.next_scan_label).toUpperCase(locale));
		// Keeps its own trailing newline, and stays empty when no occurrence lies in the future.
		values.add(nextOccurrence);

		// adapter is null when refreshStats runs from onAttach or onCreate before onCreateView has
		// built the list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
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
