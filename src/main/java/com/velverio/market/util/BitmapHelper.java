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

    /** The drawable as a bitmap: a BitmapDrawable's own bitmap, else the drawable drawn at its size (at least 1x1). */
    public static android.graphics.Bitmap drawableToBitmap(android.graphics.drawable.Drawable d) {
        if (d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap() != null) {
            return ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        }
        int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas c = new android.graphics.Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }
}
