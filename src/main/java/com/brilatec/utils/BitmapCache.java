/*
 * Caches bitmaps by string key in an access-ordered map and keeps the sum of their pixel-byte
 * sizes under a limit. put adds to a running total and then drops least recently used entries
 * until the total fits, while get refreshes an entry's place in that order.
 */
package com.brilatec.utils;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {

    // access-ordered map, so iteration starts at the least recently used entry
    private Map cache = Collections.synchronizedMap(
    		new LinkedHashMap(10, 1.5f, true));
    private long currentSize = 0, maxSize = 1000000;

    public BitmapCache() {
        // The limit becomes a quarter of the maximum heap, e.g. 64 MB when the runtime allows 256
        // MB; a later setMaxSize call takes effect only at the next put.
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }
    
    private void evictIfNeeded() {
        Iterator iterator;
        if (currentSize > maxSize) {
            iterator = cache.entrySet().iterator();
            do {
                if (!iterator.hasNext())
                    return;
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator
                        .next();
                currentSize -= sizeOf((Bitmap) entry.getValue());
                iterator.remove();
            } while (currentSize > maxSize);
        }
    }

    /**
     * Bytes per row times rows, e.g. 400 × 100 = 40000; a null bitmap counts as zero.
     */
    long sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        else
            return bitmap.getRowBytes() * bitmap.getHeight();
    }
    
	public Bitmap get(String key) {
		Bitmap cachedBitmap = null;
        try {
                if (!cache.containsKey(key))
                    return null;
                cachedBitmap = (Bitmap) cache.get(key);
        }
        catch(NullPointerException e) {
        	e.printStackTrace();
        }
    
        return cachedBitmap;
	}
    
	public void clear() {
		 try {
             cache.clear();
             currentSize = 0;
    		}
		 	catch (NullPointerException npe) {
		 		npe.printStackTrace();
		 	}
	   }
	
    public void setMaxSize(long i) {
        maxSize = i;
    }
    
	public void put(String key, Bitmap bitmap) {
        try {
                // Subtracting the old bitmap first keeps each key counted once: putting 40000
                // bytes and then 10000 under the same key leaves 10000.
                if (cache.containsKey(key))
                    currentSize -= sizeOf((Bitmap) cache.get(key));
                cache.put(key, bitmap);
                currentSize += sizeOf(bitmap);
                evictIfNeeded();
        }
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
