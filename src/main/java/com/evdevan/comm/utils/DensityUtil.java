/*
 * Converts between dp and pixels by multiplying or dividing by the context's display density and
 * rounding, and judges screen width in dp from the pixel width.
 */
package com.evdevan.comm.utils;

import android.content.Context;

/**
 * dp and pixel conversion with a context's display metrics.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.625 gives 26.25 + 0.5, so 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2Px_ll(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True for screens at least 360dp wide. */
    public static boolean isNomarlScreenWidth(Context context) {
        // A 1080-pixel-wide screen at density 3 gives 360dp and counts as normal; at density 3.5
        // it gives 309dp and does not.
        return px2dip(context, getWindowsWidth(context)) >= 360;
    }
}
