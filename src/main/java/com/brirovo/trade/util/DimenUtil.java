/*
 * Converts dimension resources to whole pixels or to whole sp.
 */
package com.brirovo.trade.util;

import android.content.Context;

public class DimenUtil {

    public static int getDimensionPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** The dimension in sp, as TextView.setTextSize(float) takes it. */
    public static int getTextSize(Context context, int dimenRes) {
        float px = context.getResources().getDimension(dimenRes);
        // Dividing pixels by scaledDensity gives sp: 42 px at 3.0 gives 14, rounded to an int.
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
