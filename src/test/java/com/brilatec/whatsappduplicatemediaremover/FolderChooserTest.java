/*
 * Robolectric tests of the folder chooser shown when MainActivity starts, and of the scan that its
 * Done button starts. rows() renders the chooser's list as names with + or - for the tick, after
 * idling the looper so the list has been redrawn. The first test walks into and out of a folder,
 * clears every tick, checks the guards on Done and on going up from the top, then finishes the
 * scan and checks the home screen. The second test covers the way back to the chooser after a
 * search finds nothing.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FolderChooserTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** The folder names and ticks of the chooser's rows, as "name+" (ticked) or "name-". */
    private static String rows() {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) Device.inDialog(R.id.folders_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CheckBox box = row.findViewById(R.id.selected_file);
            // A row whose checkbox is not visible gets no mark, so the ".." row renders as just
            // "..".
            rows.append(((TextView) row.findViewById(R.id.file_name)).getText())
                    .append(box.getVisibility() != View.VISIBLE ? "" : box.isChecked() ? "+" : "-")
                    .append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void choosingFoldersStartsTheScan() throws Exception {
        File sdcard = Device.setUp(storage.getRoot());
        Device.write(new File(sdcard, "Pictures/old"), "a.jpg", "picture");
        Device.write(new File(sdcard, "Music"), "a.mp3", "song");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idleUntil(() -> Device.inDialog(R.id.done_button) != null);

        Spinner spinner = (Spinner) Device.inDialog(R.id.spinner);
        // The spinner starts on the emulated sdcard folder, and its subfolders start ticked.
        assertEquals(sdcard.getAbsolutePath(), spinner.getSelectedItem());
        assertEquals(".. Music+ Pictures+", rows());

        ListView list = (ListView) Device.inDialog(R.id.folders_list);
        // Clicking row 2, Pictures, enters it, and its subfolder old is shown ticked. Clicking row
        // 0, "..", goes back up with the ticks unchanged.
        list.performItemClick(list.getChildAt(2), 2, 1);
        assertEquals(".. old+", rows());
        list.performItemClick(list.getChildAt(0), 0, -1);
        assertEquals(".. Music+ Pictures+", rows());

        // On this list, where every folder is ticked, select_all clears the ticks.
        Device.inDialog(R.id.select_all).performClick();
        assertEquals(".. Music- Pictures-", rows());
        // Done with nothing ticked only shows the select_one toast, and the chooser stays open.
        Device.inDialog(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());
        assertNotNull(Device.inDialog(R.id.done_button));
        // ".." at the top goes nowhere
        list.performItemClick(list.getChildAt(0), 0, -1);
        assertEquals(activity.getString(R.string.already_root), ShadowToast.getTextOfLatestToast());

        // A second select_all ticks everything again, so Done now closes the chooser and runs the
        // scan.
        Device.inDialog(R.id.select_all).performClick();
        Device.inDialog(R.id.done_button).performClick();
        Device.idleUntil(() -> activity.findViewById(R.id.find_duplicates).isEnabled());
        assertNull(Device.inDialog(R.id.done_button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pie_chart).getVisibility());
        ListView previous = activity.findViewById(R.id.previous_scan_details);
        assertEquals(View.VISIBLE, previous.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The previous-scan list shows a single no_scans_yet row.
        assertEquals(activity.getString(R.string.no_scans_yet),
                ((TextView) previous.getChildAt(0).findViewById(R.id.stat)).getText().toString());
    }

    @Test
    public void aSearchWithoutDuplicatesOffersTheFolderChooserAgain() throws Exception {
        File sdcard = Device.setUp(storage.getRoot());
        // All three files have different contents, so the search finds no duplicates.
        Device.write(new File(sdcard, "Pictures"), "a.jpg", "one picture");
        Device.write(new File(sdcard, "Pictures"), "b.jpg", "another picture");
        Device.write(new File(sdcard, "Music"), "a.mp3", "a song");

        MainActivity activity = Device.startAndScan();
        AlertDialog done = Device.search(activity);
        assertTrue(shadowOf(done).getMessage().toString()
                .startsWith(activity.getString(R.string.no_duplicates_found)));
        // The dialog's positive button reopens the folder chooser.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idleUntil(() -> Device.inDialog(R.id.done_button) != null);
    }
}
