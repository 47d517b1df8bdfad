/*
 * Helpers that give Robolectric tests an emulated device and drive the app through its screens.
 * setUp points the shadow Environment at a temporary folder and reports it mounted, and write and
 * storeOtherObjects put files into it. Tests call setUp before building MainActivity, and
 * startAndScan, search and showDuplicates must run in that order because each waits on the screen
 * state the one before it leaves. All waiting goes through idleUntil, and inDialog finds views in
 * whichever dialog is on screen.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The emulated device shared by the start and the tests: the /storage mount and an external
 * storage folder holding sdcard/, where the media go in subfolders.
 */
final class Device {
    private Device() {
    }

    /** Lays out the device on the given external storage folder and returns its sdcard/. */
    static File setUp(File storage) {
        new File("/storage").mkdirs();
        File sdcard = new File(storage, "sdcard");
        sdcard.mkdirs();
        // The shadow Environment now reports the given folder as external storage and, on the next
        // line, reports it mounted, so the app finds sdcard/ under it.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return sdcard;
    }

    /** Writes a media file with the given content, making its folders. */
    static File write(File folder, String name, String content) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Content is written as UTF-8 bytes, so two files written with the same string get
            // identical bytes and count as duplicates.
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** Stores, under this name in the app's folder, a list holding something other than duplicates. */
    static void storeOtherObjects(File storage, String name) throws IOException {
        // The folder sits directly under the storage folder, beside sdcard/, and keeps the name
        // the app loads its stored lists from.
        File folder = new File(storage, "DuplicateMediaRemover");
        folder.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, name)))) {
            // The list holds a Date rather than duplicate groups, so a reader that checks element
            // types has something to reject.
            out.writeObject(new ArrayList<>(Collections.singletonList(new Date())));
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (at most 20 s). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, not the looper's virtual clock, because background
        // work runs in real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the main looper's clock on by 50 ms so posted and delayed work runs.
            // The short real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** The view with this id in the newest showing dialog that has one, or null. */
    static View inDialog(int id) {
        // The loop walks from newest to oldest, because dismissed dialogs stay in the shown list
        // and an older one may hold a view with the same id.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Starts MainActivity, presses Done in the folder chooser and waits for the folder scan. */
    static MainActivity startAndScan() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The folder chooser is shown after start-up, so the loop waits until its Done button
        // exists.
        idleUntil(() -> inDialog(R.id.done_button) != null);
        inDialog(R.id.done_button).performClick();
        // FIND DUPLICATES becomes enabled only after the scan has finished, which makes it the
        // signal that the scan is done.
        idleUntil(() -> activity.findViewById(R.id.find_duplicates).isEnabled());
        return activity;
    }

    /** Presses FIND DUPLICATES and waits for the search's closing dialog, which it returns. */
    static AlertDialog search(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.find_duplicates).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Searches, presses the closing dialog's button and opens the duplicates screen it starts. */
    static DuplicateActivity showDuplicates(MainActivity main) throws InterruptedException {
        // The positive button starts DuplicateActivity. Idling the looper lets that start be
        // recorded before it is read back as the next started activity.
        search(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DuplicateActivity duplicates = Robolectric.buildActivity(DuplicateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen is ready once all three tabs exist.
        idleUntil(() -> duplicates.getSupportActionBar().getTabCount() == 3);
        return duplicates;
    }
}
