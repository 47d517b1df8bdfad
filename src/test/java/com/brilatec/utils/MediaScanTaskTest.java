/*
 * Builds a small folder tree of five-byte files and runs MediaScanTask.computeStats on it, with
 * one root listed more than once. It checks which files land in the audio, image and video lists,
 * and the file count and audio size.
 */
package com.brilatec.utils;

import android.support.v4.app.Fragment;

import com.brilatec.animation.ItemListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaScanTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static class Listener extends Fragment implements ItemListener {
        public void onItem(ScanResult item) {
        }
    }

    private File write(String path) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "12345".getBytes());
        return file;
    }

    @Test
    public void computeStatsSortsMediaByExtensionAndScansARepeatedRootOnce() throws Exception {
        // album.mp3 is a directory, so it is walked into rather than counted, and its track.wav
        // counts as audio.
        File song = write("b/song.mp3"), wav = write("b/album.mp3/track.wav");
        File photo = write("b/photo.jpg"), film = write("a/film.mp4");
        write("b/notes.txt");
        // The .nomedia directory is not entered, so hidden.jpg stays out of the image list.
        write("b/.nomedia/hidden.jpg");
        File a = new File(folder.getRoot(), "a"), b = new File(folder.getRoot(), "b");

        // b appears three times. fileCount 4 (song, track, photo, film) and audioSize 10 (two
        // files of 5 bytes) hold only if b is scanned once; notes.txt is not counted.
        ScanResult result = new MediaScanTask(new Listener()).computeStats(
                new LinkedList<>(Arrays.asList(b, a, b, b)), new LinkedList<String>(),
                RuntimeEnvironment.getApplication());
        assertEquals(set(song, wav), new HashSet<>(result.audioFiles));
        assertEquals(set(photo), new HashSet<>(result.imageFiles));
        assertEquals(set(film), new HashSet<>(result.videoFiles));
        assertEquals(4, result.stats.fileCount);
        assertEquals(10, result.stats.audioSize);
    }

    private static HashSet<File> set(File... files) {
        return new HashSet<>(Arrays.asList(files));
    }
}
