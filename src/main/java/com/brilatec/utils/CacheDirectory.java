package com.brilatec.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * A class which abstracts away the external SD card cache directory creation.
 */

public class CacheDirectory {

    private File cacheDir;

    /**
     * Constructor for initializing the cache directory
     *
     * @param context the Context which created the CacheDirectory object
     */

    public CacheDirectory(Context context) {
        boolean externalStorageAvailable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Falls back to the app's internal cache directory when external storage is not mounted.
        // DuplicateSearchTask writes its serialized results to the same external directory.
        if (externalStorageAvailable) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "DuplicateMediaRemover");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Returns a file with a unique name generated from the input String for caching thumbnails
     *
     * @param url the String from which to create a unique name
     * @return the unique File object
     */

    public File cacheFileFor(String url) {
        // The name is the decimal String.hashCode and may start with a minus sign. Distinct paths
        // with equal hash codes map to the same cache file.
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }
}
