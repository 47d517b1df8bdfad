package com.brilatec.utils;

import android.support.v4.app.Fragment;

import com.brilatec.animation.MessageListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DuplicateSearchTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
            task.hashedCount = new AtomicInteger();
            task.checkedCount = new AtomicInteger();
            task.hashFiles(c[1]);
            assertEquals(c[0], task.hashedCount.get());
            assertEquals(c[0], task.checkedCount.get());
            assertEquals(Collections.nCopies(c[0], null), files);
        }
    }
}
