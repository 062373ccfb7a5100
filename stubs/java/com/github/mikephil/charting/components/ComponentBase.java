// Stand-in for com.github.mikephil.charting.components.ComponentBase (MPAndroidChart 3.x, not served):
// enabled flag, offsets and text style shared by axes, labels and lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mXOffset = Utils.convertDpToPixel(5f);
    protected float mYOffset = Utils.convertDpToPixel(5f);
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setXOffset(float xOffsetDp) { mXOffset = Utils.convertDpToPixel(xOffsetDp); }
    public float getXOffset() { return mXOffset; }
    public void setYOffset(float yOffsetDp) { mYOffset = Utils.convertDpToPixel(yOffsetDp); }
    public float getYOffset() { return mYOffset; }
    public void setTextSize(float sizeDp) { mTextSize = Utils.convertDpToPixel(Math.max(6f, Math.min(24f, sizeDp))); }
    public float getTextSize() { return mTextSize; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
}
