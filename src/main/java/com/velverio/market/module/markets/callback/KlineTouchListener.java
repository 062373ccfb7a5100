package com.velverio.market.module.markets.callback;

/**
 * Told whether the kline chart is being touched (long press shows its cross line), so taps
 * on the chart are ignored meanwhile.
 */
public interface KlineTouchListener {
    void look_klinetouch(boolean canclick);
}
