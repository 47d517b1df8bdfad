/*
 * Tests DuplicateSearchTask's sliced hashing of one media list and its cancellation, calling
 * hashFiles and runSearch directly on the test thread. Each hashing test fills the list of the
 * chosen type and empties the other two. It then checks the hashed and checked counters and which
 * entries hashFiles replaced with null.
 */
package com.brilatec.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brilatec.animation.MessageListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

@RunWith(RobolectricTestRunner.class)
public class DuplicateSearchTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fragment with empty MessageListener callbacks, used as the task's listener.
     */
    public static class Listener extends Fragment implements MessageListener {
        public void showMessages(String... messages) {
        }

        public void showMessage(String message) {
        }

        public void onResultsReady(List a, List b, List c, String d) {
        }
    }

    @Test
    public void hashFilesFiveSlicesHashEveryFileOnce() throws Exception {
        // 5 gives slices of 1; 9 slices of 2 with the fifth holding one file; 12 slices of 3 with
        // an empty fifth; 21 slices of 5 with a fifth of one file
        int[][] cases = {{5, 654}, {9, -23}, {12, 53543}, {21, -23}};
        // The second number picks the list to fill, matching the value passed to hashFiles: 654
        // fills audio, -23 image and 53543 video.
        for (int[] c : cases) {
            DuplicateSearchTask task = new DuplicateSearchTask(new Listener(), c[0]);
            List files = new ArrayList();
            for (int i = 0; i < c[0]; i++) {
                File file = folder.newFile();
                Files.write(file.toPath(), ("file " + i).getBytes());
                files.add(file);
            }
            task.audioFiles = c[1] == 654 ? files : new ArrayList();
            task.imageFiles = c[1] == -23 ? files : new ArrayList();
            task.videoFiles = c[1] == 53543 ? files : new ArrayList();
            // hashFiles increments these counters, so each case starts them at zero.
            task.hashedCount = new AtomicInteger();
            task.checkedCount = new AtomicInteger();
            task.hashFiles(c[1]);
            assertEquals(c[0], task.hashedCount.get());
            assertEquals(c[0], task.checkedCount.get());
            // Each file is replaced with null once it is hashed, so a list of only nulls shows
            // every file was reached.
            assertEquals(Collections.nCopies(c[0], null), files);
        }
    }

    @Test
    public void aFileThatCannotBeReadIsLeftOutOfTheDuplicates() throws Exception {
        // 10 files make slices of 2: the first reads a file, then a missing one; the second
        // starts with a missing one
        DuplicateSearchTask task = new DuplicateSearchTask(new Listener(), 10);
        List files = new ArrayList();
        for (int i = 0; i < 10; i++) {
            File file = new File(folder.getRoot(), i + ".jpg");
            if (i != 1 && i != 2) {
                Files.write(file.toPath(), ("file " + i).getBytes());
            }
            files.add(file);
        }
        task.audioFiles = new ArrayList();
        task.imageFiles = files;
        task.videoFiles = new ArrayList();
        task.hashedCount = new AtomicInteger();
        task.checkedCount = new AtomicInteger();
        // The image duplicate list is set through reflection and starts empty. All file contents
        // differ, so it must still be empty afterwards.
        setField(task, "imageDuplicates", new LinkedList());
        task.hashFiles(-23);
        assertTrue(((List) getField(task, "imageDuplicates")).isEmpty());
        // All ten files count as hashed, but only the eight readable ones count as checked. The
        // missing 1.jpg stays in the list, while readable entries become null.
        assertEquals(10, task.hashedCount.get());
        assertEquals(8, task.checkedCount.get());
        assertNull(files.get(0));
        assertEquals(new File(folder.getRoot(), "1.jpg"), files.get(1));
    }

    @Test
    public void aCancelledSearchPostsNoMoreProgress() throws Exception {
        // The listener is attached to a started activity before onPreExecute runs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Listener listener = new Listener();
        activity.getSupportFragmentManager().beginTransaction().add(listener, null).commitNow();
        DuplicateSearchTask task = new DuplicateSearchTask(listener, 1);
        task.onPreExecute();
        List result = task.runSearch(new ArrayList(), new ArrayList(Arrays.asList(folder.newFile())),
                new ArrayList());
        // After cancelling with the search result, six seconds of main-looper time pass, and no
        // notification may have been posted.
        task.onCancelled(result);
        // past the updaters' 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        NotificationManager notifications =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }
}
