/*
 * Chainable setters that FloatToast.Builder implements: each one returns the Builder and changes
 * the shared FloatToast at once instead of collecting values for build.
 */
package com.fennoto.basebrokers.view.toast;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

public interface ToastSettings {
    FloatToast.Builder setMessage(String message);

    /**
     * The new params take effect on the next display unless a context change makes
     * updateLayoutType rebuild them first.
     */
    FloatToast.Builder setLayoutParams(WindowManager.LayoutParams params);

    FloatToast.Builder setDuration(long duration);

    FloatToast.Builder setGravity(int gravity);

    FloatToast.Builder setOffset(int xOffset, int yOffset);

    FloatToast.Builder setAnimations(int animations);

    FloatToast.Builder setTextSize(float size);

    FloatToast.Builder setTextGravity(int gravity);

    FloatToast.Builder setTextColor(int color);

    FloatToast.Builder setTextColorList(ColorStateList colors);

    FloatToast.Builder setPadding(int left, int top, int right, int bottom);

    FloatToast.Builder setBackground(Drawable background);

    FloatToast.Builder setBackgroundColor(int color);

    FloatToast.Builder setBackgroundResource(int resId);
}
