/*
 * Loads an image file for display, reduced by a power-of-two factor until no side exceeds 1280
 * pixels, and recycles bitmaps that are no longer needed. Loading reads the image bounds first
 * without decoding any pixels, then decodes once at the chosen sample size.
 */
package com.image.bitmap.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap loading for the image preview: a file path or file URI, scaled down to at most 1280 pixels a side.
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    public static Bitmap loadBitmap(String uri) {
        String path = uri != null && uri.startsWith("file://") ? uri.substring(7) : uri;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: a 4000x3000 image gives 4000/1 and then 4000/2 = 2000, both above 1280, so the
        // sample size doubles to 4. Then 4000/4 = 1000 stops the loop, and the decode is about
        // 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static void releaseBitmaps(Bitmap[] bitmaps) {
        // A null array throws, but null entries and bitmaps already recycled are skipped. After
        // this the bitmaps must not be drawn.
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
