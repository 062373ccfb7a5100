package com.velverio.market.view.chart;

import com.github.mikephil.charting.components.YAxis;

/**
 * A y axis whose labels are spaced around a base value (NaN for none) and that may show a text
 * for its lowest value, as MyYAxisRenderer draws them.
 */
public class MyYAxis extends YAxis {
    private final float baseValue = Float.NaN;
    private final String minValue = "";

    public MyYAxis(AxisDependency position) {
        super(position);
    }

    public float getBaseValue() {
        return baseValue;
    }


    public String getMinValue() {
        return minValue;
    }

}
