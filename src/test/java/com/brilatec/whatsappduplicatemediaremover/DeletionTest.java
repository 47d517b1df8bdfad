/*
 * Drives the full deletion flow through MainActivity and DuplicateActivity on an emulated device.
 * Files are written, the app searches, the duplicates screen deletes, and the intent it sends is
 * handed back to MainActivity. The helpers run in that order, with deleteMedia calling
 * showDuplicates and then delete, and the field main carries the started MainActivity to the
 * assertions and to figuresShown. The tests check the files left on disk, the figures in the
 * key_dmrsharedpref preferences, the stats sharing and tab, and the file-based path taken by more
 * than 200 groups.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatec.utils.AlarmKeys;
import com.brilatec.utils.DuplicateStruct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeletionTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Indexed by group modulo 3, so groups cycle through image, audio and video; group 4, for
     * example, is 4.mp3.
     */
    private static final String[] TYPES = {"jpg", "mp3", "mp4"};
    private MainActivity main;

    @Test
    public void deletingRemovesTheCheckedDuplicatesAndFilesTheFiguresPerType() throws Exception {
        Intent deletion = deleteMedia();
        File sdcard = new File(storage.getRoot(), "sdcard");

        ArrayList<DuplicateStruct> groups = new ArrayList<>();
        for (String type : new String[]{"audio", "image", "video"}) {
            // The groups travel in the intent per type, under keys built as key_ plus the type
            // plus duplicateslist.
            groups.addAll(deletion.getParcelableArrayListExtra("key_" + type + "duplicateslist"));
        }
        // There are three groups: the three .jpg pictures, the two songs and the two films. d.png
        // has other content and is in no group.
        assertEquals(3, groups.size());
        for (DuplicateStruct group : groups) {
            assertTrue(group.getFile().exists());
            for (File copy : group.getFiles()) {
                assertFalse(copy.exists());
            }
        }
        // Pictures keeps one of a, b and c, plus d.png.
        assertEquals(2, new File(sdcard, "Pictures").list().length);
        assertEquals(1, new File(sdcard, "Music").list().length);
        assertEquals(1, new File(sdcard, "Movies").list().length);
        SharedPreferences prefs = main.getSharedPreferences("key_dmrsharedpref", Context.MODE_PRIVATE);
        // Each size is removed copies times content length: 2 × 7 bytes of "picture" is 14, 1 × 20
        // for the song, and 1 × 33 for the film.
        assertEquals(2, prefs.getInt("key_imageremoved", -1));
        assertEquals(14, prefs.getLong("key_imagesize", -1));
        assertEquals(1, prefs.getInt("key_audioremoved", -1));
        assertEquals(20, prefs.getLong("key_audiosize", -1));
        assertEquals(1, prefs.getInt("key_videoremoved", -1));
        assertEquals(33, prefs.getLong("key_videosize", -1));
    }

    @Test
    public void aDeletionOfManyGroupsStopsItsProgressTickerAndShowsItsFigures() throws Exception {
        // 30 groups of 3 copies remove 2 copies each, 60 in all.
        writeGroups(30, 3);
        delete(showDuplicates());
        // Past several 250 ms ticks: none may throw, and the ticker must not post itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A zero next task time means no task is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        SharedPreferences prefs = main.getSharedPreferences("key_dmrsharedpref", Context.MODE_PRIVATE);
        assertEquals(60, prefs.getInt("key_duplicatesremoved", -1));
    }

    @Test
    public void moreThan200GroupsGoThroughFilesAndAreAllDeleted() throws Exception {
        // 201 groups, one more than 200, make the deletion intent carry key_storedasfile.
        File sdcard = writeGroups(201, 2);
        Intent deletion = delete(showDuplicates());
        assertTrue(deletion.getBooleanExtra("key_storedasfile", false));

        for (int group = 0; group < 201; group++) {
            String name = group + "." + TYPES[group % 3];
            // Exactly one copy of each group survives, in either m0 or m1.
            assertTrue(new File(sdcard, "m0/" + name).exists() ^ new File(sdcard, "m1/" + name).exists());
        }
        // The stored list files are removed afterwards, leaving the folder empty or gone.
        String[] left = new File(storage.getRoot(), "DuplicateMediaRemover").list();
        assertTrue(left == null || left.length == 0);
        assertEquals(201, main.getSharedPreferences("key_dmrsharedpref", Context.MODE_PRIVATE)
                .getInt("key_duplicatesremoved", -1));
    }

    @Test
    public void storedListsHoldingOtherObjectsDeleteNothing() throws Exception {
        // One group of two copies is written. After the deletion, both copies must still exist and
        // no task may be left queued.
        File sdcard = writeGroups(1, 2);
        main = Device.startAndScan();
        Device.storeOtherObjects(storage.getRoot(), "audio_duplicates_to_delete.ser");
        // The deletion is started directly, with the intent saying the lists were stored as files.
        main.onNewIntent(new Intent().putExtra("key_commencedeletion", true)
                .putExtra("key_storedasfile", true));
        Device.idleUntil(this::figuresShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertEquals(2, new File(sdcard, "m0").list().length + new File(sdcard, "m1").list().length);
    }

    @Test
    public void theFiguresCanBeSharedAsAJpegAndTheSearchStartedAgain() throws Exception {
        deleteMedia();

        // Sharing goes through a chooser that wraps an ACTION_SEND of a JPEG kept in the
        // DuplicateMediaRemover folder.
        main.findViewById(R.id.share_stats).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(storage.getRoot(), "DuplicateMediaRemover"), image.getParentFile());
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(image)) {
            assertEquals(3, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);

        // Before a new search the find_duplicates button is absent. Once scan_again is clicked and
        // the done button appears in a dialog, that button shows and share_stats is gone.
        assertNull(main.findViewById(R.id.find_duplicates));
        main.findViewById(R.id.scan_again).performClick();
        Device.idleUntil(() -> Device.inDialog(R.id.done_button) != null);
        assertTrue(main.findViewById(R.id.find_duplicates).isShown());
        assertNull(main.findViewById(R.id.share_stats));
    }

    @Test
    public void theStatsTabListsScansRemovalsAndTheScheduledDays() throws Exception {
        deleteMedia();
        // Tomorrow at 10:30 and the day after at 20:05, stored as the scheduler stores them.
        Calendar tomorrow = Calendar.getInstance(), after = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        after.add(Calendar.DATE, 2);
        // Each day is stored under alarmPrefKeys[weekday - 1] as weekday × 10000 + hour × 100 +
        // minute, so a Tuesday (3) at 10:30 is 31030.
        main.getSharedPreferences("key_dmrsharedpref", Context.MODE_PRIVATE).edit()
                .putInt(AlarmKeys.alarmPrefKeys[tomorrow.get(Calendar.DAY_OF_WEEK) - 1],
                        tomorrow.get(Calendar.DAY_OF_WEEK) * 10000 + 1030)
                .putInt(AlarmKeys.alarmPrefKeys[after.get(Calendar.DAY_OF_WEEK) - 1],
                        after.get(Calendar.DAY_OF_WEEK) * 10000 + 2005).apply();

        // Navigation item 1 is the Stats tab, and idling lets its list lay out.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = main.findViewById(R.id.stats_listview);
        assertTrue(rows.isShown());
        assertEquals(7, rows.getCount());
        String[] labels = {"SCANS", "AVERAGE SCAN TIME", "AUDIO REMOVED", "IMAGES REMOVED",
                "VIDEOS REMOVED", "SCHEDULED SCANS", "NEXT SCAN"};
        String[] values = new String[7];
        for (int row = 0; row < 7; row++) {
            View view = rows.getAdapter().getView(row, null, rows);
            assertEquals(labels[row], ((TextView) view.findViewById(R.id.stat_label)).getText().toString());
            values[row] = ((TextView) view.findViewById(R.id.stat)).getText().toString();
        }
        // One scan so far, and each removal row shows its count with its bytes in the formatBytes
        // style.
        assertEquals("1", values[0]);
        assertTrue(values[1], values[1].matches("\\d\\d seconds?"));
        assertEquals("1 [20.00 bytes]", values[2]);
        assertEquals("2 [14.00 bytes]", values[3]);
        assertEquals("1 [33.00 bytes]", values[4]);
        assertTrue(values[5], values[5].contains(occurrence(tomorrow, "10:30 am"))
                && values[5].contains(occurrence(after, "20:05 pm")));
        // NEXT SCAN shows only the nearer day, tomorrow, followed by a line break.
        assertEquals(occurrence(tomorrow, "10:30 am") + "\n", values[6]);
    }

    /** A scheduled day as the Stats tab writes it, for example "10:30 am - Tue - 07 Jan, 2025". */
    private static String occurrence(Calendar day, String time) {
        // Uses the default locale's short weekday and month names, a two-digit day and a
        // four-digit year.
        DateFormatSymbols symbols = new DateFormatSymbols();
        return String.format("%s - %s - %02d %s, %04d", time,
                symbols.getShortWeekdays()[day.get(Calendar.DAY_OF_WEEK)], day.get(Calendar.DATE),
                symbols.getShortMonths()[day.get(Calendar.MONTH)], day.get(Calendar.YEAR));
    }

    /**
     * Writes three identical pictures, two identical songs and two identical films among a unique
     * picture, searches, deletes from the duplicates screen and waits for the figures; returns the
     * intent that started the deletion.
     */
    private Intent deleteMedia() throws Exception {
        File sdcard = Device.setUp(storage.getRoot());
        File pictures = new File(sdcard, "Pictures");
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            Device.write(pictures, name, "picture");
        }
        // Different content keeps d.png out of every group.
        Device.write(pictures, "d.png", "another picture");
        for (String name : new String[]{"a", "b"}) {
            // The song content is 20 bytes and the film 33, the sizes the figures test expects.
            Device.write(new File(sdcard, "Music"), name + ".mp3", "a song, a bit longer");
            Device.write(new File(sdcard, "Movies"), name + ".mp4", "a film of thirty-three bytes long");
        }
        return delete(showDuplicates());
    }

    /** Starts the app, searches and opens the duplicates screen as the search dialog's button does. */
    private DuplicateActivity showDuplicates() throws Exception {
        main = Device.startAndScan();
        return Device.showDuplicates(main);
    }

    /**
     * Deletes from the duplicates screen, hands the intent it sends to MainActivity as Android
     * would, waits for the figures and returns that intent.
     */
    private Intent delete(DuplicateActivity duplicates) throws Exception {
        shadowOf(duplicates).clickMenuItem(R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idleUntil(() -> shadowOf(duplicates).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue before it is passed on.
        Intent deletion = shadowOf(duplicates).getNextStartedActivity();
        main.onNewIntent(deletion);
        Device.idleUntil(this::figuresShown);
        return deletion;
    }

    /** Writes groups of identical files, of the three types in turn, one copy in each of sdcard/m0, m1... */
    private File writeGroups(int groups, int copies) throws Exception {
        File sdcard = Device.setUp(storage.getRoot());
        // Content of "file " plus the group number makes the copies of one group identical and
        // different groups distinct.
        for (int group = 0; group < groups; group++) {
            for (int copy = 0; copy < copies; copy++) {
                Device.write(new File(sdcard, "m" + copy), group + "." + TYPES[group % 3], "file " + group);
            }
        }
        return sdcard;
    }

    private boolean figuresShown() {
        // Null until the figures layout is in place, and visible only once it is shown.
        View share = main.findViewById(R.id.share_stats);
        return share != null && share.getVisibility() == View.VISIBLE;
    }
}
