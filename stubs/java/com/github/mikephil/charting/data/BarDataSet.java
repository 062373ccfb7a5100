// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart 3.x, not served): a data
// set drawn as bars, with an optional border.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float barBorderWidth;
    private int barBorderColor = Color.BLACK;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setBarBorderWidth(float width) { barBorderWidth = width; }
    @Override public float getBarBorderWidth() { return barBorderWidth; }
    public void setBarBorderColor(int color) { barBorderColor = color; }
    @Override public int getBarBorderColor() { return barBorderColor; }
}
