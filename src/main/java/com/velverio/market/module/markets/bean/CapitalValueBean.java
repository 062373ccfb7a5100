package com.velverio.market.module.markets.bean;

/**
 * The largest and smallest value of a money-flow series and its step for the chart axis.
 */
public class CapitalValueBean {
    public double maxValue;
    public double minValue;
    public double averageValue;

    public CapitalValueBean(double maxValue, double minValue, double averageValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.averageValue = averageValue;
    }

    @Override
    public String toString() {
        return "max " + maxValue + " min " + minValue + " step " + averageValue;
    }
}
