package com.velverio.market.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap helpers for shared screenshots.
 */
public class BitmapHelper {

    /** The bitmap without its top topDp density-independent pixels (e.g. a status bar). */
    public static Bitmap cropBitmap(Context context, Bitmap bitmap, int topDp) {
        if (bitmap == null) {
            return null;
        }
        int top = (int) (topDp * context.getResources().getDisplayMetrics().density);
        if (top <= 0 || top >= bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
    }
}
