/*
 * Marker for the chart's right side: the TextView R.id.marker_tv in the given layout shows a value
 * to two decimals with no unit, in the 333 text colour chosen at construction.
 */
package com.velverio.market.view.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.velverio.market.R;

import java.text.DecimalFormat;

/**
 * @Description 右侧Marker显示
 */
public class MyRightMarkerView extends MarkerView {
    private TextView markerTv;
    private DecimalFormat mFormat;

    public MyRightMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The #0.00 pattern always prints two decimals and at least one integer digit, so 3
        // becomes 3.00.
        this.mFormat = new DecimalFormat("#0.00");
        this.markerTv = (TextView) this.findViewById(R.id.marker_tv);
        this.markerTv.setTextColor(ChartUtils.getTextColor333());
        this.markerTv.setTextSize(10f);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text comes from highlight.getY() formatted to two decimals, not from the entry's value.
        markerTv.setText(mFormat.format(highlight.getY()));
    }
}
