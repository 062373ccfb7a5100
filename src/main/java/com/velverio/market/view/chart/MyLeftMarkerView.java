/*
 * Marker for the chart's left side: the TextView R.id.marker_tv in the given layout shows the
 * entry's y value to two decimals, followed by the unit string.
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
 * @Description 左侧Marker显示
 */
public class MyLeftMarkerView extends MarkerView {
    private TextView markerTv;
    private DecimalFormat mFormat;
    private String fix;

    public MyLeftMarkerView(Context context, String unit, int layoutResource) {
        super(context, layoutResource);
        // The #0.00 pattern keeps at least one integer digit, so 0.5 shows as 0.50.
        this.mFormat = new DecimalFormat("#0.00");
        this.markerTv = (TextView) this.findViewById(R.id.marker_tv);
        // The colour follows the skin setting at construction time only.
        this.markerTv.setTextColor(ChartUtils.getTextColor333());
        this.markerTv.setTextSize(10f);
        fix = unit;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerTv.setText(mFormat.format(e.getY()) + fix);
    }
}
