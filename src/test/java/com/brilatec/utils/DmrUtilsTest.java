/*
 * Tests DmrUtils under Robolectric: byte and duration formatting, unit conversion, the choice of
 * the next weekly trigger time, weekly alarm scheduling and the listing of storage roots. Tests
 * that change the time zone or locale restore it in a finally block, except the byte test, which
 * leaves Locale.US set.
 */
package com.brilatec.utils;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DmrUtilsTest {
    /**
     * One week in milliseconds, 604,800,000, which is small enough for the int cast of the zone
     * offset below.
     */
    private static final long WEEK = 7 * 24 * 3600 * 1000L;

    @Test
    public void formatBytesMovesUpAUnitAt1024UpToGB() {
        // A US locale makes the decimal separator a point, as the expected strings use.
        Locale.setDefault(Locale.US);
        assertEquals("1023.00 bytes", DmrUtils.formatBytes(1023));
        assertEquals("1.50 kB", DmrUtils.formatBytes(1536));
        assertEquals("1.00 MB", DmrUtils.formatBytes(1 << 20));
        assertEquals("1.00 GB", DmrUtils.formatBytes(1 << 30));
        // 1024 to the fourth power stays in GB, the largest unit, and shows as 1024.00 GB.
        assertEquals("1024.00 GB", DmrUtils.formatBytes(Math.pow(1024, 4)));
    }

    @Test
    public void formatDurationShowsMinutesFrom60SecondsWithPaddedSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        // 1999 ms shows as 01 second: the fraction is dropped, the number is padded to two digits,
        // and the unit is singular.
        assertEquals("01 second", DmrUtils.formatDuration(context, 1999));
        assertEquals("59 seconds", DmrUtils.formatDuration(context, 59999));
        assertEquals("1 minute 00 seconds", DmrUtils.formatDuration(context, 60000));
        assertEquals("2 minutes 05 seconds", DmrUtils.formatDuration(context, 125000));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void convertUnitsTruncatesEachConversion() {
        // The expected values match 7 divided by 1.5 (4.67, kept as 4), 7 times 1.5 (10.5, kept as
        // 10), 7 divided by 3 (2.33, kept as 2), 7 times 3 (21), and 7 unchanged.
        RuntimeEnvironment.setFontScale(2f);
        Context context = RuntimeEnvironment.getApplication();
        // density 1.5, scaled density 3
        assertEquals(4, DmrUtils.convertUnits(context, 0, 7));
        assertEquals(10, DmrUtils.convertUnits(context, 1, 7));
        assertEquals(2, DmrUtils.convertUnits(context, 2, 7));
        assertEquals(21, DmrUtils.convertUnits(context, 3, 7));
        assertEquals(7, DmrUtils.convertUnits(context, 4, 7));
    }

    @Test
    public void nextOccurrenceMovesOnlyEarlierTimesOfTheWeekOn() {
        TimeZone zone = TimeZone.getDefault();
        // A zone in which now is a Wednesday at 12:20 (as 2024-01-03 12:20 UTC), so that an hour
        // or a day either side stays in the same week whenever the test runs.
        long offset = Math.floorMod(1704284400000L - System.currentTimeMillis(), WEEK);
        // floorMod keeps the offset between zero and one week. Now plus the offset therefore falls
        // on the same weekday and time as the fixed instant, a whole number of weeks away, in a
        // zone with no daylight saving.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Wednesday"));
        try {
            // Times later than now, even by one minute, are kept as they are; earlier times move
            // on by exactly one week.
            assertNext(0, 0, 1, 0);
            assertNext(0, 0, -1, WEEK);
            assertNext(0, 1, 0, 0);
            assertNext(0, -1, 0, WEEK);
            assertNext(-1, 0, 0, WEEK);
            assertNext(1, 0, 0, 0);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Builds a trigger at now shifted by the given days, hours and minutes, and expects
     * nextOccurrence to return that time plus moved milliseconds.
     */
    private static void assertNext(int days, int hours, int minutes, long moved) {
        Calendar trigger = Calendar.getInstance();
        trigger.add(Calendar.DAY_OF_MONTH, days);
        trigger.add(Calendar.HOUR_OF_DAY, hours);
        trigger.add(Calendar.MINUTE, minutes);
        long time = trigger.getTimeInMillis();
        assertEquals(time + moved, DmrUtils.nextOccurrence(trigger).getTimeInMillis());
    }

    @Test
    public void scheduleAlarmSetsEachWeekdayWithinTheComingWeekInAMondayFirstLocale() {
        Locale locale = Locale.getDefault();
        // In France the week starts on Monday. Each alarm is encoded as weekday times 10000 plus
        // 1200 for 12:00, so Tuesday (3) gives 31200.
        Locale.setDefault(Locale.FRANCE);
        Context context = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        try {
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                DmrUtils.scheduleAlarm(context, CustomBroadcastReceiver.class, null,
                        day * 10000 + 1200, AlarmKeys.alarmRequestCodes[day - 1]);
            }
        } finally {
            Locale.setDefault(locale);
        }
        long after = System.currentTimeMillis();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(7, shadowOf(alarms).getScheduledAlarms().size());
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // the seconds of the current minute stay in the trigger
            assertTrue(alarm.getTriggerAtMs() > before - 60000 && alarm.getTriggerAtMs() <= after + WEEK);
        }
    }

    @Test
    public void findStorageRootsLeavesOutAStorageThatCannotBeListed() {
        // External storage points at a path that does not exist, and every root returned must
        // still lie under /storage/.
        ShadowEnvironment.setExternalStorageDirectory(new File("/no/such/storage").toPath());
        for (String root : DmrUtils.findStorageRoots()) {
            assertTrue(root, root.startsWith("/storage/"));
        }
    }
}
