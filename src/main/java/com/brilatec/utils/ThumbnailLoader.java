package com.brilatec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.brilatec.whatsappduplicatemediaremover.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A thumbnail loader class which loads thumbnails in a multi-threaded fashion, loading first from
 * cache, and then from SD card.
 */

public class ThumbnailLoader {

    final int loadingImageRes = R.drawable.ic_loading;
    BitmapCache memoryCache = new BitmapCache();
    /**
     * Weak keys let entries disappear with their ImageViews. Synchronized because pool threads
     * read the map through isStale.
     */
    private Map viewUrls;
    private Context context;
    private ExecutorService executor;
    private CacheDirectory diskCache;
    Handler handler = new Handler();
    /**
     * loadBitmap reads the value current when it runs, not the value passed along with a
     * particular request.
     */
    private int type;

    /**
     * Constructor for initializing the loader
     *
     * @param context the context on which to create the loader
     */

    public ThumbnailLoader(Context context) {
        viewUrls = Collections.synchronizedMap(new WeakHashMap());
        this.type = -23;
        this.context = context;
        diskCache = new CacheDirectory(context);
        // At most five loads run at once.
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Reduces memory requirements for loading the thumbnail by sub-sampling. Only the subsampled
     * version is loaded into memory.
     *
     * @param file the image file to be sub-sampled
     * @return the subsampled bitmap
     */

    private Bitmap decodeFile(File file) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            opt.inJustDecodeBounds = true;
            FileInputStream stream = new FileInputStream(file);
            BitmapFactory.decodeStream(stream, null, opt);
            stream.close();

            int size = 85;
            int scale = 1;
            // Halves until either side halved would drop below 85. For example, 1000x600 becomes
            // 500x300, then 250x150, and stops at scale 4. If the bounds are unknown (-1), scale
            // stays 1.
            while (true) {
                if (opt.outWidth / 2 < size || opt.outHeight / 2 < size)
                    break;
                opt.outWidth /= 2;
                opt.outHeight /= 2;
                scale *= 2;
            }

            BitmapFactory.Options opt2 = new BitmapFactory.Options();
            opt2.inSampleSize = scale;
            FileInputStream tempStream = new FileInputStream(file);
            Bitmap returnedBitmap = BitmapFactory.decodeStream(tempStream, null, opt2);
            tempStream.close();
            return returnedBitmap;

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Internal method to load a Bitmap from the SD card
     *
     * @param filePath the path of the file to be loaded
     * @return the loaded bitmap
     */

    Bitmap loadBitmap(final String filePath) {
        Bitmap bitmap;

        // First look for the bitmap in cache

        File file = diskCache.cacheFileFor(filePath);
        bitmap = decodeFile(file);
        if (bitmap == null) {
            try {

                // If not found in cache, create a new one from the full-file

                if (type == -23) {
                    file = new File(filePath);
                    bitmap = decodeFile(file);
                } else if (type == 53543) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                            MediaStore.Images.Thumbnails.MICRO_KIND);
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_audio);
                }
                return bitmap;
            } catch (Throwable th2) {
                th2.printStackTrace();
                if (th2 instanceof OutOfMemoryError) {

                    // On running out of memory, clear the memory cache

                    memoryCache.clear();
                }
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Submits the ImageRequest for an image to the ThreadPoolExecutor
     *
     * @param url the url of the image in the filesystem
     * @param imageView the ImageView in which the image to be loaded
     */

    private void submitLoad(String url, ImageView imageView) {
        ImageRequest r = new ImageRequest(this, url, imageView);
        executor.submit(new LoadTask(this, r));
    }

    /**
     * The method called when image to be displayed.
     *
     * @param url the url of the image in the filesystem
     * @param imageView the ImageView where the image is to be loaded
     * @param type the type of media, whether image, video or audio
     */

    public void display(String url, ImageView imageView, int type) {
        // Recorded before the cache check so isStale sees the newest url for a reused view.
        viewUrls.put(imageView, url);
        this.type = type;
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            submitLoad(url, imageView);
            imageView.setImageResource(R.drawable.ic_loading);
        }
    }

    /**
     * Checks whether an ImageView has been re-assigned to another task
     *
     * @param request the request to check for staleness
     * @return true if the ImageView has been reused
     */

    boolean isStale(ImageRequest request) {
        // Stale when the view has been rebound to another url or its entry is gone.
        String tag = (String) viewUrls.get(request.view);
        return tag == null || !tag.equals(request.url);
    }
}
