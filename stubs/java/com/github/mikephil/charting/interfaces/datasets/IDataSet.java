// Stand-in for com.github.mikephil.charting.interfaces.datasets.IDataSet (MPAndroidChart 3.x, not
// served): what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {
    String getLabel();
    int getEntryCount();
    T getEntryForIndex(int index);
    /** The entry whose x is closest to the given x, or null when empty. */
    T getEntryForXValue(float x);
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
    int getColor(int index);
    int getHighLightColor();
    boolean isDrawValuesEnabled();
    boolean isHighlightEnabled();
    IValueFormatter getValueFormatter();
    int getValueTextColor();
    float getValueTextSize();
    void setValueFormatter(IValueFormatter formatter);
    void setValueTextSize(float sizeSp);
    void setDrawValues(boolean enabled);
    void setHighlightEnabled(boolean enabled);
}
