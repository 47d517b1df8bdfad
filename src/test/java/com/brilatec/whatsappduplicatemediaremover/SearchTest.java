/*
 * Robolectric tests of the duplicate search. They write small files under a temporary storage
 * root, start the main activity, scan, search, and then read the duplicate groups that are handed
 * on in intent extras or in the completion notification, id 4567. The first test drives the
 * completion dialog through to the results screen. The second removes the search screen before the
 * search ends and checks that the notification still carries the results.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.brilatec.utils.DuplicateStruct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void findDuplicatesGroupsEveryCopyOfAFileTogether() throws Exception {
        // Device.setUp returns the storage root under which the media folders are made.
        File sdcard = Device.setUp(storage.getRoot());
        File pictures = new File(sdcard, "Pictures"), music = new File(sdcard, "Music");
        Device.write(pictures, "a.jpg", "same picture");
        Device.write(pictures, "b.jpg", "same picture");
        // A third copy with the same content, one folder deeper, under the same Pictures tree.
        Device.write(new File(pictures, "old"), "c.jpg", "same picture");
        // The content differs, so this picture belongs to no group; the .jpg check on the group
        // confirms that.
        Device.write(pictures, "d.png", "another picture");
        Device.write(music, "a.mp3", "same song");
        Device.write(music, "b.mp3", "same song");
        Device.write(music, "c.mp3", "another song");
        // The only video, so no video group is expected and the video list ends up empty.
        Device.write(new File(sdcard, "Movies"), "a.mp4", "a film");

        MainActivity activity = Device.startAndScan();
        // Device.search hands back the dialog shown when the search completes.
        AlertDialog done = Device.search(activity);
        assertEquals(activity.getString(R.string.search_complete_title),
                shadowOf(done).getTitle().toString());
        NotificationManager notifications =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(4567));

        // The positive button opens the results screen; the lists are read from the intent it
        // started.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        ArrayList images = shown.getParcelableArrayListExtra("key_imageduplicateslist");
        ArrayList audio = shown.getParcelableArrayListExtra("key_audioduplicateslist");
        assertEquals(1, images.size());
        // The asserted counts are one below the number of identical files written: three pictures
        // give 2, and two songs give 1.
        assertEquals(2, ((DuplicateStruct) images.get(0)).getFileCount());
        assertTrue(((DuplicateStruct) images.get(0)).getFile().getName().endsWith(".jpg"));
        assertEquals(1, audio.size());
        assertEquals(1, ((DuplicateStruct) audio.get(0)).getFileCount());
        assertEquals(0, shown.getParcelableArrayListExtra("key_videoduplicateslist").size());
    }

    @Test
    public void aSearchEndingAfterItsScreenIsGoneStillNotifiesItsResults() throws Exception {
        File pictures = new File(Device.setUp(storage.getRoot()), "Pictures");
        Device.write(pictures, "a.jpg", "same picture");
        Device.write(pictures, "b.jpg", "same picture");
        MainActivity activity = Device.startAndScan();
        // Starts the search without waiting for it, so the screen can be removed while the search
        // is still running.
        activity.findViewById(R.id.find_duplicates).performClick();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.root_frame);
        // commitNow removes the fragment at once, before any queued search work gets to run.
        activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();

        NotificationManager notifications =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs queued work until the notification shows up, since the search now finishes with no
        // screen to report to.
        Device.idleUntil(() -> shadowOf(notifications).getNotification(4567) != null);
        Notification done = shadowOf(notifications).getNotification(4567);
        // Reads the intent that the notification would open, without sending it, to check that the
        // results travel with it.
        Intent shown = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(1, shown.getParcelableArrayListExtra("key_imageduplicateslist").size());
    }
}
