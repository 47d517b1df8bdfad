package com.brilatec.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;

import com.brilatec.animation.MessageListener;
import com.brilatec.whatsappduplicatemediaremover.DMR;
import com.brilatec.whatsappduplicatemediaremover.DuplicateActivity;
import com.brilatec.whatsappduplicatemediaremover.MainActivity;
import com.brilatec.whatsappduplicatemediaremover.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main task for searching and processing the search results
 */

public class DuplicateSearchTask extends AsyncTask {

    /**
     * Filled from params in runSearch. HashTask sets each hashed entry to null, so after a search
     * these lists hold nulls where the files were.
     */
    List audioFiles;
    List imageFiles;
    List videoFiles;
    /**
     * Both updaters keep rescheduling themselves until hashedCount and checkedCount each equal
     * this value.
     */
    int totalFiles;

    Handler handler;
    /**
     * Incremented from pool threads: once per file attempt in HashTask.hashFile, and once per map
     * entry in findDuplicates.
     */
    AtomicInteger hashedCount;
    AtomicInteger checkedCount;
    /**
     * Last percentage shown in the notification; NotificationUpdater re-notifies only when this
     * changes.
     */
    float progress;

    Context context;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    private Runnable progressUpdater;
    private Runnable notificationUpdater;

    /**
     * The collection fields and counters are created in onPreExecute, so they are null until
     * execute() is called.
     */
    private List results;
    private List audioDuplicates;
    private List imageDuplicates;
    private List videoDuplicates;
    private int totalDuplicates;

    private MessageListener listener;

    private long startTime;

    /**
     * Constructor of the search task.
     *
     * @param fragment Fragment in which the search was started
     */

    public DuplicateSearchTask(Fragment fragment, int totalFiles) {
        // The fragment must implement MessageListener. If the cast fails, the constructor throws
        // ClassCastException before any other field is set.
        boolean converted = true;
        try {
            listener = (MessageListener) fragment;
        } catch (ClassCastException e) {
            converted = false;
        }
        if (converted) {
            progressUpdater = new ProgressUpdater(this);
            notificationUpdater = new NotificationUpdater(this);
            context = fragment.getActivity();
            this.totalFiles = totalFiles;
        } else {
            throw new ClassCastException(fragment.toString()
                    + " must implement OnDuplicateSearchFinishedListener");
        }
    }

    /**
     * Publishes progress messages on behalf of the progress updater
     *
     * @param messages the messages to be published
     */

    void postProgress(String[] messages) {
        // publishProgress is protected in AsyncTask, so the updater classes publish through here.
        // The cast passes the array as the varargs array itself, not as a single element.
        publishProgress((Object[]) messages);
    }

    /**
     * Scans the media files of a type for duplicates using a number of threads
     *
     * @param type the type of media files to examine
     * @throws InterruptedException signals that another thread has interrupted this thread
     * @throws ExecutionException   signals that the callable thread created an exception
     */

    void hashFiles(int type) throws InterruptedException, ExecutionException {

        // 654 denotes audio, -23 images, anything else videos

        int fileListSize;
        switch (type) {
            case 654: fileListSize = audioFiles.size(); break;
            case -23: fileListSize = imageFiles.size(); break;
            default: fileListSize = videoFiles.size(); break;
        }

        if (fileListSize != 0) {

            // Find duplicates for this type only if there are any files

            int portion = (int) Math.ceil(fileListSize / 5.0F);
            ExecutorService pool = Executors.newCachedThreadPool();
            FileHashLock[] locks = new FileHashLock[5];
            HashTask[] tasks = new HashTask[5];
            Future[] results = new Future[5];
            HashMap[] sets = new HashMap[5];
            HashMap resultMap = new HashMap();

            // Divide up the media files list

            int numThreads = 5;
            // Either branch fills all five slots, and slice 4 always ends at fileListSize, so the
            // collection loop below can call get() on every entry.
            if (5%portion > 0) {
                numThreads--;
                locks[4] =
                        new FileHashLock(this);
                tasks[4] =
                        new HashTask(this, 4, type,
                                locks[4],
                                portion*4, fileListSize);
                results[4] =
                        pool.submit(tasks[4]);
            }
            for (int i = 0; i < numThreads; ++i) {
                locks[i] = new FileHashLock(this);
                tasks[i] = new HashTask(this, i, type, locks[i], portion*i,
                        Math.min(portion*(i+1), fileListSize));
                results[i] = pool.submit(tasks[i]);
            }

            // Collect the generated set

            for (int i = 0; i < 5; ++i) {
                // get() blocks until that slice finishes. An exception thrown inside a task
                // reaches the caller as ExecutionException and skips findDuplicates for this type.
                sets[i] = (HashMap) results[i].get();
            }
            for (int i = 0; i < 5; ++i) {
                resultMap.putAll(sets[i]);
            }

            // Identify the duplicates from the hashed set

            findDuplicates(type, resultMap);
        }
    }

    /**
     * Finds duplicate media files from a list of MD5 hashes of media files
     *
     * @param type the type of media files examined
     * @param mediaFilesHashed the list of hashes computed from media files
     */

    private void findDuplicates(int type, HashMap mediaFilesHashed) {
        File file;
        HashMap tempMediaFiles = new HashMap();
        // tempMediaFiles maps each hash to the last file seen with it. For files A, B and C
        // sharing one hash: at B a new struct is made with B and the list [A]; at C that struct
        // gets setFile(C) and addFile(B, true).
        for (Object entryObject : mediaFilesHashed.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            file = (File) entry.getKey();
            String mediaFileHash = (String) entry.getValue();
            // put returns the file previously stored under this hash, or null on its first
            // occurrence.
            File duplicate = (File) tempMediaFiles.put(mediaFileHash, file);
            if (duplicate != null) {

                // A duplicate has been found

                boolean matched = false;
                // Each duplicates list is written only by the worker thread of its own type. The
                // loop does not stop at a match, but a label has at most one struct, since one is
                // created only when none matched.
                if (type == 654) {
                    List tempAudioDuplicates = audioDuplicates;
                    for (Object audioDuplicateObject : tempAudioDuplicates) {
                        DuplicateStruct audioDuplicate = (DuplicateStruct) audioDuplicateObject;
                        if (mediaFileHash.equals(audioDuplicate.getLabel())) {
                            audioDuplicate.setFile(file);
                            audioDuplicate.addFile(duplicate, true);
                            matched = true;
                        }
                    }
                } else if (type == -23) {
                    List tempImageDuplicates = imageDuplicates;
                    for (Object imageDuplicateObject : tempImageDuplicates) {
                        DuplicateStruct imageDuplicate = (DuplicateStruct) imageDuplicateObject;
                        if (mediaFileHash.equals(imageDuplicate.getLabel())) {
                            matched = true;
                            imageDuplicate.setFile(file);
                            imageDuplicate.addFile(duplicate, true);
                        }
                    }
                } else {
                    List tempVideoDuplicates = videoDuplicates;
                    for (Object videoDuplicateObject : tempVideoDuplicates) {
                        DuplicateStruct videoDuplicate = (DuplicateStruct) videoDuplicateObject;
                        if (mediaFileHash.equals(videoDuplicate.getLabel())) {
                            matched = true;
                            videoDuplicate.setFile(file);
                            videoDuplicate.addFile(duplicate, true);
                        }
                    }
                }
                if (!matched) {
                    List fileSet = new ArrayList();
                    fileSet.add(duplicate);
                    DuplicateStruct mediaFileDuplicate =
                            new DuplicateStruct(file, mediaFileHash, fileSet, type);
                    if (type == 654) {
                        audioDuplicates.add(mediaFileDuplicate);
                    } else if (type == -23) {
                        imageDuplicates.add(mediaFileDuplicate);
                    } else {
                        videoDuplicates.add(mediaFileDuplicate);
                    }
                }
            }
            // Counted for every entry, duplicate or not, so checkedCount ends equal to the number
            // of files hashed for this type.
            checkedCount.getAndIncrement();
        }
    }

    /**
     * The main method which runs in a background thread and launches the media type specific
     * search threads, initiating the scanning for duplicates
     *
     * @param params the list of files in the three categories
     * @return the list of duplicates in the filesystem
     */

    protected List runSearch(Object... params) {
        // The three values are the text, the hashed count and the checked count. The updaters and
        // onSearchFinished publish the same layout.
        publishProgress(new String[]{context.getString(R.string.search_content1)+" "+totalFiles+" "+
                context.getString(R.string.search_content2), "0", "0"});
        // The params order is fixed: audio, image, then video lists.
        audioFiles = (List) params[0];
        imageFiles = (List) params[1];
        videoFiles = (List) params[2];

        // Initiate hashing for all the files of the three types

        Thread audioHashing = new Thread(new AudioSearchWorker(this));
        Thread imageHashing = new Thread(new ImageSearchWorker(this));
        Thread videoHashing = new Thread(new VideoSearchWorker(this));

        // The three types hash concurrently, and each spreads its files over five pool tasks.
        audioHashing.start();
        imageHashing.start();
        videoHashing.start();

        // Once we have started scanning, start the regular progress updates

        handler.postDelayed(progressUpdater, 5000L);
        handler.postDelayed(notificationUpdater, 5000L);

        // Wait till all the files have been completely processed

        try {
            // All three are joined before the duplicate lists are read, so the lists are complete.
            // If interrupted, the lists are combined as they stand.
            audioHashing.join();
            imageHashing.join();
            videoHashing.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Combine the results from all the three file types

        results.addAll(audioDuplicates);
        results.addAll(imageDuplicates);
        results.addAll(videoDuplicates);

        // totalDuplicates sums getFileCount over all groups. numDuplicates in onSearchFinished
        // counts groups instead.
        for (int i = 0; i < results.size(); ++i) {
            totalDuplicates += ((DuplicateStruct) results.get(i)).getFileCount();
        }
        return results;
    }

    /**
     * Stops the regular progress updates
     */

    public void stopProgressUpdates() {
        // Removes only the progress callback; the notification callback stays scheduled.
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Cancels the ongoing progress notification
     *
     * @param result the resulting list of duplicates at the point when cancellation was done
     */

    protected void cancelNotifications(List result) {
        // cancelAll removes every notification this app has posted, not only the ongoing one with
        // id 1234.
        notificationManager.cancelAll();
    }

    /**
     * Publishes progress to the registered MessageListener
     *
     * @param message the list of messages to be published
     */

    protected void updateProgress(String... message) {
        // listener is null once onSearchFinished has run, so later progress is dropped. Each
        // message array must have at least three entries.
        if (listener != null) {
            listener.showMessages(message[0], message[1], message[2]);
        }
    }

    /**
     * Starts the regular progress updates
     */

    public void startProgressUpdates() {
        handler.post(progressUpdater);
    }

    /**
     * Performs the required processing when the search is finished
     *
     * @param result the list of duplicates identified
     */

    public void onSearchFinished(List result) {
        // Both callbacks are removed first so no periodic update follows the final one.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(notificationUpdater);
        publishProgress(new String[]{null, totalFiles + "", totalFiles+""});
        long endTime = System.currentTimeMillis();

        // Update the tracking information

        DMR.getTracker().enableExceptionReporting(true);
        DMR.getTracker().enableAdvertisingIdCollection(true);
        DMR.getTracker().enableAutoActivityTracking(true);
        DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.TimingBuilder()
                        .setCategory("scan_complete")
                        .setValue(endTime - startTime)
                        .setVariable("scan_time_for_completion")
                        .setLabel("scan_time_for_completion")
                        .build()
        );

        // Update the previous scan information

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "key_dmrsharedpref", Context.MODE_APPEND);
        // Running mean of scan time: (avg * n + t) / (n + 1). With 180000 ms over 2 scans and a
        // new 60000 ms scan, (360000 + 60000) / 3 = 140000. The 180000 default is weighted by
        // zero, so the first scan stores its own time. Long division truncates.
        int numScans = sharedPreferences.getInt("key_numscans", 0);
        long avgScanTime = sharedPreferences.getLong("key_avgscantime",
                180000L);
        avgScanTime = (avgScanTime*numScans + (endTime - startTime))/(numScans + 1);
        sharedPreferences.edit().putLong("key_avgscantime", avgScanTime).apply();
        sharedPreferences.edit().putInt("key_numscans", numScans + 1).apply();

        Intent intent = new Intent(context, DuplicateActivity.class);
        String Message1 = context.getString(R.string.search_complete_content1)+" "+
                totalDuplicates+" "+context.getString(R.string.search_complete_content2);
        String Message2 = context.getString(R.string.search_complete_big_content1)+" "+
                DmrUtils.formatDuration(context, endTime - startTime)+" "+
                context.getString(R.string.search_complete_big_content2)+" "+
                totalDuplicates+" "+
                context.getString(R.string.search_complete_big_content3);
        String Message = Message1+"\n"+Message2;

        // If there are 200 duplicates or fewer, put them as parcelables in the intent, otherwise
        // save them as a serialized file in the external SD card

        int numDuplicates = audioDuplicates.size()+imageDuplicates.size()+videoDuplicates.size();
        // The limit counts groups, not files. The lists are copied into ArrayLists because
        // putParcelableArrayListExtra takes an ArrayList.
        if (numDuplicates <= 200) {
            intent.putParcelableArrayListExtra("key_audioduplicateslist",
                    new ArrayList(audioDuplicates));
            intent.putParcelableArrayListExtra("key_imageduplicateslist",
                    new ArrayList(imageDuplicates));
            intent.putParcelableArrayListExtra("key_videoduplicateslist",
                    new ArrayList(videoDuplicates));
            // The listener receives the task's own lists, not the copies placed in the intent.
            listener.onResultsReady(audioDuplicates, imageDuplicates, videoDuplicates, Message);
        } else {
            intent.putExtra("key_storedasfile", true);
            try {
                File file = new File(Environment.getExternalStorageDirectory()+ File.separator
                        + "DuplicateMediaRemover");
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(Environment.getExternalStorageDirectory()+ File.separator
                        + "DuplicateMediaRemover"
                        + File.separator + "audio_duplicates.ser");
                // createNewFile does nothing if the file exists, and FileOutputStream then
                // overwrites it, so each scan replaces the previous files.
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                // Every DuplicateStruct in the list must be Serializable; otherwise writeObject
                // throws an IOException, which is caught below.
                objectOutputStream.writeObject(new ArrayList(audioDuplicates));
                objectOutputStream.close();

                file = new File(Environment.getExternalStorageDirectory()+ File.separator
                        + "DuplicateMediaRemover"
                        + File.separator + "image_duplicates.ser");
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(new ArrayList(imageDuplicates));
                objectOutputStream.close();

                file = new File(Environment.getExternalStorageDirectory()+ File.separator
                        + "DuplicateMediaRemover"
                        + File.separator + "video_duplicates.ser");
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(new ArrayList(videoDuplicates));
                objectOutputStream.close();
                fileOutputStream.close();

            } catch (FileNotFoundException e) {
                // Errors are only logged. The intent still carries key_storedasfile, and files
                // after the failing one are not written.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Show a single message instead, since duplicates cannot be showed

            listener.showMessage(Message);
        }
        // Dropping the listener stops any further calls into the fragment from updateProgress.
        listener = null;

        // Create and show the finished notification

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 1234 is the ongoing search notification from onPreExecute; the result uses a separate
        // id, 4567.
        notificationManager.cancel(1234);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(context.getString(R.string.search_complete_title));
        notificationBuilder.setContentText(context.getString(R.string.search_complete_content1)+
                " "+totalDuplicates+" "+context.getString(R.string.search_complete_content2));
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .setBigContentTitle(context.getString(R.string.search_complete_title))
                .bigText(Message));
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setTicker(context.getString(R.string.search_complete_title));
        notificationBuilder.setCategory("event");
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setAutoCancel(false);
        notificationManager.notify(4567, notificationBuilder.build());
    }

    /**
     * Overridden to call runSearch to find duplicates
     *
     * @param params the list of files to scan for duplicates
     * @return the list of duplicates
     */

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the AsyncTask background thread; onPostExecute receives the returned list.
        return runSearch(params);
    }

    /**
     * Overridden to cancel any ongoing notifications when search is cancelled
     *
     * @param result the duplicates found when search was cancelled
     */

    @Override
    protected void onCancelled(Object result) {
        // Runs instead of onPostExecute when the task is cancelled, with whatever doInBackground
        // returned. The updaters stop first, so none posts the progress notification again.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(notificationUpdater);
        cancelNotifications((List) result);
    }

    /**
     * Overridden to perform post-search processing
     *
     * @param result the duplicates found when search is complete
     */

    @Override
    public void onPostExecute(Object result) {
        onSearchFinished((List) result);
    }

    /**
     * Overridden to initialize variables and the ongoing search notification
     */

    @Override
    public void onPreExecute() {
        // Runs on the thread that calls execute(), and the Handler created here binds to that
        // thread's looper.
        startTime = System.currentTimeMillis();
        handler = new Handler();
        results = new LinkedList();
        audioDuplicates = new LinkedList();
        imageDuplicates = new LinkedList();
        videoDuplicates = new LinkedList();
        totalDuplicates = 0;
        hashedCount = new AtomicInteger(0);
        checkedCount = new AtomicInteger(0);

        // Display start of search notification

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // With both flags, tapping the notification returns to an existing MainActivity rather
        // than stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager
                = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(context.getString(R.string.search_title));
        notificationBuilder.setContentText(context.getString(R.string.search_content1)+" "+
                totalFiles+" "+context.getString(R.string.search_content2));
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setTicker(context.getString(R.string.search_title));
        notificationBuilder.setCategory("progress");
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setProgress(100, 0, false);
        // NotificationUpdater and onSearchFinished both use this id 1234, so keep them in step.
        notificationManager.notify(1234, notificationBuilder.build());
    }

    /**
     * Overridden to publish progress
     *
     * @param message the list of messages to be published
     */

    @Override
    protected void onProgressUpdate(Object[] message) {
        // The cast holds because every publishProgress call in this class passes a String[].
        updateProgress((String[]) message);
    }
}
