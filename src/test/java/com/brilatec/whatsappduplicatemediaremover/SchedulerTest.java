/*
 * Robolectric tests of the weekly scheduler dialog, which is opened from the main activity's
 * options menu. Each day switched on and saved becomes one preference, "key_alarm" plus the day's
 * name, holding (day index + 1) * 10000 + hour * 100 + minute, and one inexact RTC alarm repeating
 * every week. The boot broadcast registers the stored days again, and a fired alarm posts
 * notification 123, which opens MainActivity. Pressing cancel stores nothing, and switching a day
 * off removes both its preference and its alarm.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TimePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    /**
     * One week in milliseconds, 604,800,000; every alarm must repeat at exactly this interval.
     */
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;
    /**
     * The day buttons, with Sunday at index 0, so an index from today() picks its button directly.
     */
    private static final int[] DAYS = {R.id.sun, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat};
    /**
     * Key suffixes, in the same order as DAYS; index 1 gives the key "key_alarmmon".
     */
    private static final String[] NAMES = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    /**
     * A fresh folder for each test, handed to Device.setUp as the device's storage.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void aDaySwitchedOffLosesItsAlarmAndItsTime() throws Exception {
        MainActivity activity = start();
        openScheduler(activity);
        // An hour of -1 leaves the picker untouched, so Monday is switched on at whatever time the
        // picker shows.
        toggle(R.id.mon, -1, -1);
        press(R.id.save);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertTrue(prefs().contains("key_alarmmon"));

        openScheduler(activity);
        // The same long press on the same day switches it off again.
        toggle(R.id.mon, -1, -1);
        press(R.id.save);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
        assertFalse(prefs().contains("key_alarmmon"));
    }

    @Test
    public void saveSetsAWeeklyInexactAlarmPerDayOnAndCancelStoresNothing() throws Exception {
        // Two and four days ahead, so neither day is today and each alarm falls on a later weekday
        // of this week or the next. If today is Friday (5), day is 0 (Sunday) and later is 2
        // (Tuesday).
        int day = (today() + 2) % 7, later = (today() + 4) % 7;
        MainActivity activity = start();
        // The first pass presses cancel, and the checks at the top of the second pass prove that
        // cancel saved nothing. The second pass repeats the same choices and saves them.
        for (int button : new int[]{R.id.cancel, R.id.save}) {
            assertEquals(0, alarmPrefs());
            assertTrue(alarms().getScheduledAlarms().isEmpty());
            openScheduler(activity);
            toggle(DAYS[day], 9, 0);
            setTime(14, 30); // changed once on, so kept
            toggle(DAYS[later], 7, 5);
            press(button);
        }
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals(2, alarmPrefs());
        // For a Sunday (0) at 14:30 this is 1 * 10000 + 1430 = 11430.
        assertEquals((day + 1) * 10000 + 1430, prefs().getInt("key_alarm" + NAMES[day], 0));
        assertEquals((later + 1) * 10000 + 705, prefs().getInt("key_alarm" + NAMES[later], 0));
        assertWeekly(alarms().getScheduledAlarms(), day, 14, 30, later, 7, 5);
    }

    @Test
    public void bootSetsStoredDaysAgainAndTheAlarmPostsANotificationOpeningHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int day = (today() + 2) % 7, later = (today() + 4) % 7;
        // The stored values are written straight to preferences, in the format that saving
        // produces, so only the boot path can create the alarms.
        prefs().edit().putInt("key_alarm" + NAMES[day], (day + 1) * 10000 + 1015)
                .putInt("key_alarm" + NAMES[later], (later + 1) * 10000 + 2300).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued broadcast, so the receivers have finished before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertWeekly(set, day, 10, 15, later, 23, 0);

        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Absent before the alarm fires, so the later lookup shows that firing the alarm is what
        // posts the notification.
        assertNull(shadowOf(notifications).getNotification(123));
        alarms().fireAlarm(set.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(123);
        assertEquals(app.getString(R.string.schedule_content),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sends the notification's PendingIntent; idling then lets the activity start be recorded.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    private MainActivity start() {
        // Storage is set up before the activity is built; setup() then takes the activity through
        // create, start and resume, so its options menu exists.
        Device.setUp(storage.getRoot());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void openScheduler(MainActivity activity) {
        // performIdentifierAction returns false when no item handles the id, so a missing or
        // unhandled menu entry fails here.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_schedule, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the day, sets the picker unless hour is -1, and long-presses the day on or off. */
    private static void toggle(int day, int hour, int minute) {
        Device.inDialog(day).performClick();
        if (hour != -1) {
            setTime(hour, minute);
        }
        Device.inDialog(day).performLongClick();
    }

    private static void setTime(int hour, int minute) {
        TimePicker picker = (TimePicker) Device.inDialog(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    private static void press(int button) {
        Device.inDialog(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today's index, Sunday first. */
    private static int today() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; subtracting 1 gives the 0 to 6 index
        // that DAYS and NAMES use.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static long alarmPrefs() {
        // Counts only the alarm keys, so other preferences the app stores do not affect the count.
        return prefs().getAll().keySet().stream().filter(k -> k.startsWith("key_alarm")).count();
    }

    /** Checks the alarms are two inexact weekly RTC ones, at these days (Sunday 0) and times. */
    private static void assertWeekly(List<ScheduledAlarm> set, int... dayHourMinute) {
        assertEquals(2, set.size());
        boolean[] found = new boolean[2];
        for (ScheduledAlarm alarm : set) {
            assertEquals(AlarmManager.RTC, alarm.getType());
            assertEquals(WEEK, alarm.getIntervalMs());
            // The shadow records the heuristic window for inexact alarms, so an exact alarm would
            // fail here.
            assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
            assertEquals("brilatec.intent.action.SCHEDULED_SEARCH",
                    shadowOf(alarm.operation).getSavedIntent().getAction());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            for (int i = 0; i < 2; i++) {
                // Adding 1 turns the Sunday-first index back into Calendar's numbering. A mark is
                // set if any alarm matches that triple; with two alarms and two different days,
                // both marks mean exactly one alarm per day.
                found[i] |= at.get(Calendar.DAY_OF_WEEK) == dayHourMinute[3 * i] + 1
                        && at.get(Calendar.HOUR_OF_DAY) == dayHourMinute[3 * i + 1]
                        && at.get(Calendar.MINUTE) == dayHourMinute[3 * i + 2];
            }
        }
        assertTrue(found[0] && found[1]);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
    }

    private static SharedPreferences prefs() {
        // Must be the same file name that the app writes, or every preference check here reads an
        // empty file.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("key_dmrsharedpref", Context.MODE_PRIVATE);
    }
}
