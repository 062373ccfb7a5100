package com.evdevan.comm.utils.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The in-memory image cache of the news and list screens' Volley ImageLoader: the most recently
 * used bitmaps, up to an eighth of the heap, measured in KB.
 */
public class NewsBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public NewsBitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
