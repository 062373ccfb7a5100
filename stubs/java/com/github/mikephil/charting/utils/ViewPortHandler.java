// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart 3.x, not served):
// the chart's size and the content rectangle inside its offsets.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF content = new RectF();
    private float chartWidth, chartHeight;

    /**
     * This stub only stores the size: the content rectangle keeps its old bounds until
     * restrainViewPort runs. The library re-applies the current offsets to the new size at once.
     */
    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        content.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    public float contentLeft() { return content.left; }
    public float contentTop() { return content.top; }
    public float contentRight() { return content.right; }
    public float contentBottom() { return content.bottom; }
    public float contentWidth() { return content.width(); }
    public float contentHeight() { return content.height(); }
    public float offsetLeft() { return content.left; }
    public float offsetTop() { return content.top; }
    public float offsetRight() { return chartWidth - content.right; }
    public float offsetBottom() { return chartHeight - content.bottom; }

    public boolean isInBoundsX(float x) {
        return x >= content.left - 1 && x <= content.right + 1;
    }

    public boolean isInBoundsY(float y) {
        return y >= content.top - 1 && y <= content.bottom + 1;
    }

    public boolean isInBounds(float x, float y) {
        return isInBoundsX(x) && isInBoundsY(y);
    }
}
