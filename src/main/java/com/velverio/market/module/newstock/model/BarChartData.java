package com.velverio.market.module.newstock.model;

/**
 * One bar of a bar chart: its position, its value and the x label value (e.g. a date).
 */
public class BarChartData {
    public float xValue;
    public float yValue;
    public int xLabel;

    public BarChartData(float xValue, float yValue, int xLabel) {
        this.xValue = xValue;
        this.yValue = yValue;
        this.xLabel = xLabel;
    }
}
