/*
 * Backs Volley's ImageLoader with an in-memory LRU map of bitmaps keyed by request string. Entries
 * are weighed in kilobytes, so the size passed to the constructor is a budget in KB.
 */
package com.pelrivex.Extras;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int size) {
        super(size);
    }

    @Override
    public Bitmap getBitmap(String key) {
        // Getting the bitmap
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Putting the bitmap
        put(key, bitmap);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Size in KB, for example a bitmap 200 pixels high with 800 bytes per row counts as
        // 800*200/1024 = 156.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
