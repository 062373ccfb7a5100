// Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart 3.x, not served): an
// axis's range, label positions (mEntries), label text and line/grid style.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    public float[] mEntries = new float[0];
    public int mEntryCount;
    public float mAxisMinimum, mAxisMaximum, mAxisRange;
    protected boolean mCustomAxisMin, mCustomAxisMax;
    private int labelCount = 6;
    private boolean forceLabels, centerAxisLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int gridColor = Color.GRAY, axisLineColor = Color.GRAY;
    private float gridLineWidth = 1f, axisLineWidth = 1f;
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
    private DashPathEffect gridDashPathEffect;
    private IAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setLabelCount(int count) { labelCount = Math.max(2, Math.min(25, count)); forceLabels = false; }
    public void setLabelCount(int count, boolean force) { setLabelCount(count); forceLabels = force; }
    public int getLabelCount() { return labelCount; }
    public boolean isForceLabelsEnabled() { return forceLabels; }
    public void setGranularity(float granularity) { this.granularity = granularity; granularityEnabled = true; }
    public float getGranularity() { return granularity; }
    public boolean isGranularityEnabled() { return granularityEnabled; }
    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return centerAxisLabels; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setGridLineWidth(float widthDp) { gridLineWidth = Utils.convertDpToPixel(widthDp); }
    public float getGridLineWidth() { return gridLineWidth; }
    public DashPathEffect getGridDashPathEffect() { return gridDashPathEffect; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineWidth(float widthDp) { axisLineWidth = Utils.convertDpToPixel(widthDp); }
    public float getAxisLineWidth() { return axisLineWidth; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void addLimitLine(LimitLine line) { limitLines.add(line); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

    public IAxisValueFormatter getValueFormatter() {
        // With no formatter set, this stub builds a new one on each call, with one decimal when
        // the range is under 10 and none otherwise. The library derives the digits from the
        // computed label spacing.
        return valueFormatter != null ? valueFormatter : new DefaultValueFormatter(mAxisRange < 10 ? 1 : 0);
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) return "";
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; mAxisRange = Math.abs(mAxisMaximum - min); }
    public void setAxisMaximum(float max) { mCustomAxisMax = true; mAxisMaximum = max; mAxisRange = Math.abs(max - mAxisMinimum); }
    /** Older name of setAxisMinimum. */
    public void setAxisMinValue(float min) { setAxisMinimum(min); }
    /** Older name of setAxisMaximum. */
    public void setAxisMaxValue(float max) { setAxisMaximum(max); }

    /** Sets the range from the data's minimum and maximum, keeping custom ends. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (max == min) {
            max += 1f;
            min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
