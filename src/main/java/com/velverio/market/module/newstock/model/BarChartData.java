package com.velverio.market.module.newstock.model;

/**
 * One bar of a bar chart: its position on the x axis, its value and the raw x value it came from.
 */
public class BarChartData {
    public float xValue;
    public float yValue;
    public int xAxisValue;

    public BarChartData(float xValue, float yValue, int xAxisValue) {
        this.xValue = xValue;
        this.yValue = yValue;
        this.xAxisValue = xAxisValue;
    }
}
