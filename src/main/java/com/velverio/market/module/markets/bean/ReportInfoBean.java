package com.velverio.market.module.markets.bean;

/**
 * The day's open, previous close, high and low that the kline chart marks.
 */
public class ReportInfoBean {
    public float open;
    public float prevClose;
    public float high;
    public float low;

    public ReportInfoBean(float open, float prevClose, float high, float low) {
        this.open = open;
        this.prevClose = prevClose;
        this.high = high;
        this.low = low;
    }
}
