package com.brilatec.utils;

import android.graphics.Bitmap;

import com.brilatec.whatsappduplicatemediaremover.R;

/**
 * A runnable class that updates the UI to display a thumbnail, or the loading image.
 */

class BitmapDisplayRunnable implements Runnable {

    ImageRequest request;
    final ThumbnailLoader loader;
    Bitmap bitmap;

    /**
     * Constructor for subsequent UI update tasks
     *
     * @param bitmap the bitmap to be loaded into the ImageView
     * @param request the request for loading the bitmap
     */

    public BitmapDisplayRunnable(ThumbnailLoader loader, Bitmap bitmap,
                                 ImageRequest request) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.request = request;
    }

    /**
     * Called by the UI thread to set the required Bitmap
     */

    public void run() {
        // Checked again on the UI thread because the view may be rebound between post and run. A
        // null bitmap from a failed load shows the loading image again.
        if (loader.isStale(request))
            return;
        if (bitmap != null) {
            request.view.setImageBitmap(bitmap);
        } else {
            request.view.setImageResource(R.drawable.ic_loading);
        }
    }
}
