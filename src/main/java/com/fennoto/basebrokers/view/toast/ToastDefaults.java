/*
 * Starting values that FloatToast copies in loadDefaults: a wrap-content translucent window at the
 * bottom of the screen, raised 45 pixels.
 */
package com.fennoto.basebrokers.view.toast;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class ToastDefaults {
    public static int defaultSize = 72;
    public static int defaultXOffset = 0;
    public static int defaultYOffset = 45;
    public static int defaultHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    public static int defaultWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    public static int defaultFormat = PixelFormat.TRANSLUCENT;
    /**
     * -1 means no custom animation; initLayoutParams sets windowAnimations only for other values.
     */
    public static int defaultAnimations = -1;
    public static int defaultGravity = Gravity.BOTTOM;
}
