/*
 * Runs the whole app on an emulated device with Robolectric's native graphics and writes what the
 * screen shows to an image file. Device.setUp prepares the storage, then MainActivity is built and
 * the looper advanced. Finally the activity window and every visible dialog are drawn into one
 * bitmap.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -B test -Dtest=AppLaunch [-Dstorage=DIR]`. Lays out the emulated device, starts
 * MainActivity, runs the main looper for a few seconds, prints each dialog's title and saves a
 * screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {
    @Test
    public void start() throws Exception {
        String storage = System.getProperty("storage", "");
        // An empty or absent storage property falls back to target/device.
        Device.setUp(new File(storage.isEmpty() ? "target/device" : storage).getAbsoluteFile());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs already dismissed stay in the shown list, so only those still showing are
            // drawn.
            if (!dialog.isShowing()) {
                continue;
            }
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres each dialog over the screen: a 400-pixel-wide dialog on a 480-pixel screen
            // shifts 40 pixels. save and restore keep the shifts from adding up across dialogs.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
                    (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
