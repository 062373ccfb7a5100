// Stand-in for com.github.mikephil.charting.data.ChartData (MPAndroidChart 3.x, not served): the data
// sets of a chart, their combined ranges, and settings applied to every set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public List<T> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }

    public int getEntryCount() {
        int n = 0;
        for (T set : mDataSets) n += set.getEntryCount();
        return n;
    }

    private boolean hasEntries(T set) {
        return set.getEntryCount() > 0;
    }

    /**
     * Each range is recomputed on every call, so edits to the sets show at once. The library
     * caches the ranges and needs notifyDataChanged() after the data changes.
     */
    public float getXMin() { float m = Float.MAX_VALUE; for (T s : mDataSets) if (hasEntries(s)) m = Math.min(m, s.getXMin()); return m == Float.MAX_VALUE ? 0 : m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (T s : mDataSets) if (hasEntries(s)) m = Math.max(m, s.getXMax()); return m == -Float.MAX_VALUE ? 0 : m; }
    public float getYMin() { float m = Float.MAX_VALUE; for (T s : mDataSets) if (hasEntries(s)) m = Math.min(m, s.getYMin()); return m == Float.MAX_VALUE ? 0 : m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (T s : mDataSets) if (hasEntries(s)) m = Math.max(m, s.getYMax()); return m == -Float.MAX_VALUE ? 0 : m; }

    /** The entry of the highlight's data set at the highlight's x (the closest one). */
    public Entry getEntryForHighlight(Highlight highlight) {
        // Only the highlight's x is matched here, while the library also passes the highlight's y
        // to choose among entries that share that x.
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= mDataSets.size()) return null;
        return mDataSets.get(highlight.getDataSetIndex()).getEntryForXValue(highlight.getX());
    }

    public void setValueFormatter(IValueFormatter formatter) { for (T s : mDataSets) s.setValueFormatter(formatter); }
    public void setValueTextSize(float sizeSp) { for (T s : mDataSets) s.setValueTextSize(sizeSp); }
    public void setDrawValues(boolean enabled) { for (T s : mDataSets) s.setDrawValues(enabled); }
    public void setHighlightEnabled(boolean enabled) { for (T s : mDataSets) s.setHighlightEnabled(enabled); }
}
