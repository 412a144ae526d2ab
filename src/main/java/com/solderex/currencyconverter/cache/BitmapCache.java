/*
 * Keeps one process-wide LruCache of bitmaps keyed by string; getInstance is synchronized, so the
 * lazy creation happens only once. The capacity and each entry's size are both measured in
 * kilobytes, so with a 256 MB heap the cache holds 32768 KB, and least recently used entries are
 * dropped beyond that.
 */
package com.solderex.currencyconverter.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The flag bitmaps drawn for the lists, kept while memory allows (an eighth of the heap). */
public class BitmapCache {

    private static BitmapCache instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division makes a bitmap under 1 KB count as zero.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
