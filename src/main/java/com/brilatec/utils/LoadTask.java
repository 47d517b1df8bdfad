package com.brilatec.utils;

import android.graphics.Bitmap;

/**
 * A simple runnable class to call loadBitmap in a background thread.
 */

class LoadTask implements Runnable {

    ImageRequest request;
    final ThumbnailLoader loader;

    /**
     * A simple constructor for creating the task
     *
     * @param loader the Loader which is creating the load task
     * @param request the request associated with the load
     */

    LoadTask(ThumbnailLoader loader, ImageRequest request) {
        this.loader = loader;
        this.request = request;
    }

    /**
     * Called by the ThreadPoolExecutor to perform the file system load
     */

    @Override
    public void run() {
        try {
            // Skips the load entirely if the view was rebound while this waited in the queue.
            if (loader.isStale(request))
                return;
            Bitmap bitmap = loader.loadBitmap(request.url);
            // Cached before the second staleness check, so a load that finishes for a rebound view
            // is still reused later.
            loader.memoryCache.put(request.url, bitmap);
            if (loader.isStale(request))
                return;
            BitmapDisplayRunnable runnable = new BitmapDisplayRunnable(loader, bitmap,
                    request);
            loader.handler.post(runnable);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
