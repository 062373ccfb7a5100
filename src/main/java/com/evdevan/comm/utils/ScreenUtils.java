/*
 * Reads size and density from Resources.getSystem(), so none of these helpers needs a context.
 */
package com.evdevan.comm.utils;

import android.content.res.Resources;

/**
 * Screen size and dp conversion from the system's display metrics.
 */
public class ScreenUtils {

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel like DensityUtil: 4dp at density 1.5 gives 6 + 0.5, so 6.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
