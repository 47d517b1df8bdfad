/*
 * Robolectric tests of the duplicates screen, run on a storage folder holding two identical PNG
 * pictures and two pairs of identical songs. start() builds that storage and walks the app from
 * the folder chooser to DuplicateActivity. page() finds the fragment the pager currently shows,
 * and rows() and counts() turn that page into short strings the tests compare. The tests cover
 * listing, ticking and counting groups in both views, row thumbnails, a recycled details row, and
 * a stored list that holds the wrong kind of object.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatec.utils.DuplicateStruct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DuplicateActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * The result is one image group (a.png, b.png) and two audio groups (a.mp3 with b.mp3, and
     * c.mp3 with d.mp3), with no videos.
     */
    private DuplicateActivity start() throws Exception {
        File sdcard = Device.setUp(storage.getRoot());
        // The picture is 400 by 1000 pixels so the thumbnail test can check how it is subsampled.
        // Both files get the same PNG bytes.
        Bitmap picture = Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        File pictures = new File(sdcard, "Pictures");
        pictures.mkdirs();
        for (String name : new String[] {"a.png", "b.png"}) {
            Files.write(new File(pictures, name).toPath(), png.toByteArray());
        }
        Device.write(new File(sdcard, "Music"), "a.mp3", "same song");
        Device.write(new File(sdcard, "Music"), "b.mp3", "same song");
        Device.write(new File(sdcard, "Music"), "c.mp3", "other song");
        Device.write(new File(sdcard, "Music"), "d.mp3", "other song");
        return Device.showDuplicates(Device.startAndScan());
    }

    /** The page the pager shows. */
    private static View page(DuplicateActivity activity) {
        // Idling 100 ms first lets a tab change or view switch finish before the page is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = activity.findViewById(R.id.pager);
        // The lookup uses the tag FragmentPagerAdapter gives its fragments,
        // "android:switcher:<pager id>:<position>".
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem()).getView();
    }

    /** The shown list's groups, each its files' names sorted, then the rows' ticks in order. */
    private static String rows(View page) {
        ViewGroup list = page.findViewById(R.id.expandable_list_view);
        List<String> groups = new ArrayList<>();
        StringBuilder ticks = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean original = row.findViewById(R.id.original_name) != null;
            TextView name = row.findViewById(original ? R.id.original_name : R.id.duplicate_name);
            CheckBox box = row.findViewById(original ? R.id.original_checkbox : R.id.duplicate_checkbox);
            if (original) {
                groups.add("");
            }
            // Each original row opens a new group, and every row adds its file name to the newest
            // group. Rows a.mp3, b.mp3, c.mp3, d.mp3 with ticks off, on, off, on give "[a.mp3
            // b.mp3, c.mp3 d.mp3] O-D+O-D+".
            String[] files = (groups.remove(groups.size() - 1) + " " + name.getText()).trim().split(" ");
            Arrays.sort(files);
            groups.add(String.join(" ", files));
            ticks.append(original ? 'O' : 'D').append(box.isChecked() ? '+' : '-');
        }
        // Groups are sorted so the result does not depend on the order the groups are listed in,
        // while the ticks stay in row order.
        Collections.sort(groups);
        return groups + " " + ticks;
    }

    private static String counts(View page) {
        TextView counts = page.findViewById(R.id.duplicate_number_textview);
        // Every run of non-digits becomes one space, leaving only the numbers in the text, such as
        // "2 1 0".
        return counts.getText().toString().replaceAll("[^0-9]+", " ").trim();
    }

    private static Bitmap bitmap(View row, int id) {
        Drawable drawable = ((ImageView) row.findViewById(id)).getDrawable();
        // Returns null while the view holds a drawable that is not a bitmap, so callers can keep
        // polling.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void theDuplicatesScreenListsCountsAndSelectsTheGroups() throws Exception {
        DuplicateActivity activity = start();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("AUDIO IMAGES VIDEOS", bar.getTabAt(0).getText() + " " + bar.getTabAt(1).getText()
                + " " + bar.getTabAt(2).getText());
        View page = page(activity);
        // In each audio group the original starts unticked and the duplicate starts ticked.
        assertEquals("[a.mp3 b.mp3, c.mp3 d.mp3] O-D+O-D+", rows(page));
        ViewGroup list = page.findViewById(R.id.expandable_list_view);
        // Row 1 is the first group's duplicate, so clicking it clears that tick.
        list.getChildAt(1).findViewById(R.id.duplicate_checkbox).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_change_view);
        page = page(activity);
        GridView grid = page.findViewById(R.id.grid_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The list from the earlier page is now hidden, while the grid and the counts line are
        // shown.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.duplicate_number_textview).getVisibility());
        assertEquals("2 1 0", counts(page));
        // Grid cell 1 opens the details dialog for the second group, whose duplicate is still
        // ticked. Unticking it moves the middle count from 1 to 0, and ticking it again restores
        // 1.
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView details = (ListView) Device.inDialog(R.id.duplicate_listview);
        CheckBox duplicate = details.getChildAt(0).findViewById(R.id.duplicate_delete);
        assertTrue(duplicate.isChecked());
        duplicate.performClick();
        assertEquals("2 0 0", counts(page));
        duplicate.performClick();
        assertEquals("2 1 0", counts(page));
        Device.inDialog(R.id.close).performClick();

        // Pressing select_duplicates changes the counts to "2 0 0". Returning to the list and
        // pressing select_originals gives "2 0 2", with every group marked selected and its
        // element 0 unchecked.
        page.findViewById(R.id.select_duplicates).performClick();
        assertEquals("2 0 0", counts(page));
        shadowOf(activity).clickMenuItem(R.id.action_change_view);
        page(activity).findViewById(R.id.select_originals).performClick();
        assertEquals("2 0 2", counts(page));
        for (Object group : activity.audioDuplicates) {
            assertTrue(((DuplicateStruct) group).isSelected());
            assertFalse(((DuplicateStruct) group).isChecked(0));
        }
        // In the list the originals now show as ticked and the duplicates as unticked.
        assertEquals("[a.mp3 b.mp3, c.mp3 d.mp3] O+D-O+D-", rows(page(activity)));

        // The images tab has the single PNG group, and the videos tab shows only the
        // no_duplicates_found text.
        bar.selectTab(bar.getTabAt(1));
        assertEquals("[a.png b.png] O-D+", rows(page(activity)));
        bar.selectTab(bar.getTabAt(2));
        assertEquals(activity.getString(R.string.no_duplicates_found),
                ((TextView) page(activity).findViewById(R.id.duplicate_number_textview)).getText());
    }

    @Test
    public void rowsShowASubsampledPictureAndTheAudioIcon() throws Exception {
        DuplicateActivity activity = start();
        // ic_loading is the placeholder a row shows until its thumbnail loads, so each wait lasts
        // until the image is no longer it.
        Bitmap loading = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_loading);
        View song = ((ViewGroup) page(activity).findViewById(R.id.expandable_list_view)).getChildAt(0);
        Device.idleUntil(() -> !loading.sameAs(bitmap(song, R.id.original_imageview)));
        // An audio row ends up showing the ic_audio icon, not a thumbnail of the file.
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_audio)
                .sameAs(bitmap(song, R.id.original_imageview)));

        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
        // Row 1 of the image list is the duplicate b.png.
        View picture = ((ViewGroup) page(activity).findViewById(R.id.expandable_list_view)).getChildAt(1);
        Device.idleUntil(() -> !loading.sameAs(bitmap(picture, R.id.duplicate_imageview)));
        // The 400 by 1000 picture comes back as 100 by 250, a quarter of each side.
        assertEquals(100, bitmap(picture, R.id.duplicate_imageview).getWidth());
        assertEquals(250, bitmap(picture, R.id.duplicate_imageview).getHeight());
    }

    @Test
    public void aRecycledDetailsRowKeepsEachFilesTick() throws Exception {
        // Three identical songs make one group with two duplicates, and the details dialog lists
        // the duplicates.
        File music = new File(Device.setUp(storage.getRoot()), "Music");
        for (String name : new String[] {"a.mp3", "b.mp3", "c.mp3"}) {
            Device.write(music, name, "same song");
        }
        DuplicateActivity activity = Device.showDuplicates(Device.startAndScan());
        shadowOf(activity).clickMenuItem(R.id.action_change_view);
        ((GridView) page(activity).findViewById(R.id.grid_view)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView details = (ListView) Device.inDialog(R.id.duplicate_listview);
        View row = details.getChildAt(0);
        // Clears the tick of the first duplicate (group index 0) while row 0 shows it.
        row.findViewById(R.id.duplicate_delete).performClick();
        // Passing row 0 as the recycled view for position 1 reuses its checkbox. The group must
        // still hold index 0 unticked and index 1 ticked, so rebinding must not copy the old tick
        // onto the new file.
        details.getAdapter().getView(1, row, details); // the row now shows the ticked second file
        DuplicateStruct group = (DuplicateStruct) activity.audioDuplicates.get(0);
        assertFalse(group.isChecked(0));
        assertTrue(group.isChecked(1));
    }

    @Test
    public void aStoredListHoldingOtherObjectsIsNotLoaded() throws Exception {
        Device.setUp(storage.getRoot());
        // The audio list file holds a Date list. The activity is started with key_storedasfile
        // set, so it reads its lists from files and must leave the audio list empty.
        Device.storeOtherObjects(storage.getRoot(), "audio_duplicates.ser");
        DuplicateActivity activity = Robolectric.buildActivity(DuplicateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DuplicateActivity.class)
                        .putExtra("key_storedasfile", true)).setup().get();
        Device.idleUntil(() -> activity.getSupportActionBar().getTabCount() == 3);
        assertTrue(activity.audioDuplicates.isEmpty());
    }
}
