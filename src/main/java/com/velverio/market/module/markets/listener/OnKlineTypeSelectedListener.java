package com.velverio.market.module.markets.listener;

/**
 * Told the chart type picked (ol, 5_ol, day, week, month, minute) and the minute period.
 */
public interface OnKlineTypeSelectedListener {
    void onKlineTypeSelected(String klineType, int minutePeriod);
}
