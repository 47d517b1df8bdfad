package com.brilatec.utils;

import android.widget.ImageView;

/**
 * A simple class to encapsulate all the details of a  bitmap load request.
 */

class ImageRequest {
    /**
     * Serves as the file path, the memory-cache key, and the value compared with viewUrls to
     * detect stale requests.
     */
    public String url;
    public ImageView view;
    final ThumbnailLoader loader;

    /**
     * Constructor for initializing the bitmap load request
     *
     * @param url the file path of the bitmap being loaded
     * @param view the ImageView where the bitmap is to be loaded
     */

    public ImageRequest(ThumbnailLoader loader, String url, ImageView view) {
        this.loader = loader;
        this.url = url;
        this.view = view;
    }
}
