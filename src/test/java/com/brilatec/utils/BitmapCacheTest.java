/*
 * Checks that the bitmap cache evicts the least recently used entry only once the summed sizes
 * pass the limit, using one 10 by 10 bitmap stored under three keys.
 */
package com.brilatec.utils;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
    @Test
    public void putEvictsTheLeastRecentlyUsedOnlyPastTheLimit() {
        BitmapCache cache = new BitmapCache();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The limit holds exactly two such bitmaps, so a third entry forces one eviction.
        cache.setMaxSize(2 * cache.sizeOf(bitmap));
        cache.put("a", bitmap);
        cache.put("b", bitmap);
        assertNotNull(cache.get("a")); // exactly full: nothing evicted, and a is now the most recent
        cache.put("c", bitmap);
        // b is the entry evicted, because it is now the least recently used.
        assertNull(cache.get("b"));
        cache.put("c", bitmap); // a replacement is counted once
        assertNotNull(cache.get("a"));
        assertNotNull(cache.get("c"));
    }
}
