package com.velverio.market.module.markets.listener;

/**
 * Told when the kline chart is scrolled to its left end (older bars are needed) or right end.
 */
public interface OnKlineScrollEndListner {
    void onKlineLeftScrollEnd(boolean isEnd);

    void onKlineRightScrollEnd(boolean isEnd);
}
