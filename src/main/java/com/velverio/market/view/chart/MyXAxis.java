package com.velverio.market.view.chart;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

/**
 * An x axis whose labels stand at chosen entry indices (index to text), drawn by
 * MyXAxisRenderer instead of at evenly spaced values.
 */
public class MyXAxis extends XAxis {
    private final SparseArray<String> labels = new SparseArray<>();

    public SparseArray<String> getXLabels() {
        return labels;
    }

}
