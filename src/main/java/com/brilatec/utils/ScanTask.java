/*
 * Deletes the files the user marked in image, video and audio duplicate groups and reports the
 * freed bytes and counts to a StatsListener. runScan takes the three group lists and a Context. It
 * starts one thread per media type, each running processGroups, and joins all three before
 * returning the shared StatsStruct. Meanwhile ProgressTicker posts percentage updates every 250 ms
 * through the handler made in onPreExecute. Each thread writes only its own media fields of stats,
 * and the threads share only the atomic processed counter.
 */
package com.brilatec.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.brilatec.animation.StatsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanTask extends AsyncTask {
    private ArrayList imageGroups;
    AtomicInteger processed;
    Handler handler;
    private Context context;
    private Runnable progressTicker = new ProgressTicker(this);
    StatsStruct stats;
    private Thread imageThread = new Thread(new ImageGroupRunner(this));
    private Thread videoThread = new Thread(new VideoGroupRunner(this));
    private Thread audioThread = new Thread(new AudioGroupRunner(this));
    int total;
    private ArrayList videoGroups;
    private ArrayList audioGroups;
    private StatsListener listener;

    /**
     * The fragment must implement StatsListener, or the cast throws ClassCastException.
     */
    public ScanTask(Fragment statsFragment) {
        listener = (StatsListener) statsFragment;
    }

    /**
     * Returns the bytes freed, which is 0 when the file is missing or the delete fails.
     */
    private long deleteAndMeasure(File file) {
        long j = 0;
        if (file.exists()) {
            // The length is read before deleting, because File.length reports 0 for a file that no
            // longer exists.
            j = file.length();
            if (!file.delete()) {
                j = 0;
            }
        }
        return j;
    }

    // 654 handles the image groups, -23 the video groups, anything else the audio groups
    void processGroups(int type) {
        if (type == 654) {
            if (imageGroups != null) {
                for (Object groupObject : imageGroups) {
                    DuplicateStruct duplicateStruct = (DuplicateStruct) groupObject;
                    // The main file counts only when the group is selected, and each checked
                    // member file is deleted as well.
                    if (duplicateStruct.isSelected()) {
                        stats.imageSize += deleteAndMeasure(duplicateStruct.getFile());
                        stats.imageRemoved++;
                    }

                    for (Object fileObject : duplicateStruct.getFiles()) {
                        File file = (File) fileObject;
                        if (duplicateStruct.isFileChecked(file)) {
                            stats.imageSize += deleteAndMeasure(file);
                            stats.imageRemoved++;
                        }
                    }
                    // The count rises once per group, however many files the group held, so
                    // progress is measured in groups.
                    processed.incrementAndGet();
                }
            }
        } else if (type == -23) {
            // Same steps as the image branch, applied to the video fields of stats.
            if (videoGroups != null) {
                for (Object groupObject : videoGroups) {
                    DuplicateStruct duplicateStruct = (DuplicateStruct) groupObject;
                    if (duplicateStruct.isSelected()) {
                        stats.videoSize += deleteAndMeasure(duplicateStruct.getFile());
                        stats.videoRemoved++;
                    }

                    for (Object fileObject : duplicateStruct.getFiles()) {
                        File file = (File) fileObject;
                        if (duplicateStruct.isFileChecked(file)) {
                            stats.videoSize += deleteAndMeasure(file);
                            stats.videoRemoved++;
                        }
                    }
                    processed.incrementAndGet();
                }
            }
        } else {
            // Same steps as the image branch, applied to the audio fields of stats.
            if (audioGroups != null) {
                for (Object groupObject : audioGroups) {
                    DuplicateStruct duplicateStruct = (DuplicateStruct) groupObject;
                    if (duplicateStruct.isSelected()) {
                        stats.audioSize += deleteAndMeasure(duplicateStruct.getFile());
                        stats.audioRemoved++;
                    }

                    for (Object fileObject : duplicateStruct.getFiles()) {
                        File file = (File) fileObject;
                        if (duplicateStruct.isFileChecked(file)) {
                            stats.audioSize += deleteAndMeasure(file);
                            stats.audioRemoved++;
                        }
                    }
                    processed.incrementAndGet();
                }
            }
        }
    }

    protected StatsStruct runScan(Object... objs) {
        imageGroups = (ArrayList) objs[0];
        videoGroups = (ArrayList) objs[1];
        audioGroups = (ArrayList) objs[2];
        context = (Context) objs[3];
        // Publishing 0 first gives the listener a starting value even when total turns out to be
        // 0.
        publishProgress(new Integer[]{0});
        // A null list throws here. With a total of 0, no thread or ticker starts and the zeroed
        // stats are returned.
        total = imageGroups.size() + videoGroups.size() + audioGroups.size();
        if (total > 0) {
            // The ticker publishes until processed reaches total. Ticks that come after
            // deliverResult has cleared the listener are dropped in reportProgress.
            handler.postDelayed(progressTicker, 250);
            imageThread.start();
            videoThread.start();
            audioThread.start();

            // The joins block the background thread until the deletion threads end. On an
            // interrupt, the remaining joins are skipped and the stats gathered so far are
            // returned.
            try {
                imageThread.join();
                videoThread.join();
                audioThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return stats;
    }

    // Lets the progress ticker publish progress from outside this AsyncTask subclass
    void postProgress(Integer... progress) {
        publishProgress(progress);
    }

    /**
     * The listener is cleared after this single delivery, so later progress updates are ignored
     * and the fragment is no longer held.
     */
    public void deliverResult(StatsStruct result) {
        listener.onStatsReady(result);
        listener = null;
    }

    protected void reportProgress(Integer... progress) {
        if (listener != null) {
            listener.onProgress(progress[0]);
        }
    }


    @Override
    protected Object doInBackground(Object[] objs) {
        return runScan(objs);
    }

    @Override
    public void onPostExecute(Object obj) {
        StatsStruct stats = (StatsStruct) obj;
        deliverResult(stats);

    }

    @Override
    protected void onPreExecute() {
        // Runs on the thread that called execute, before doInBackground, so the handler binds to
        // that thread's Looper and ticker updates run there. Stats and the counter are reset here
        // rather than in the constructor.
        handler = new Handler();
        stats = new StatsStruct();
        processed = new AtomicInteger(0);
        total = 0;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // Each update is a one-element Integer array holding a percentage from 0 to 100.
        Integer[] integers = (Integer[]) values;
        reportProgress(integers);
    }
}
