package com.velverio.market.view.chart.margin.utils;

/**
 * Told which slice of a pie was tapped.
 */
public interface OnPieSelectedListener {
    void onPieSelected(EntyExpenses entyExpenses, int position);
}
