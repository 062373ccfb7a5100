package com.velverio.market.module.markets.view.kline;

/**
 * Told when the kline chart is dragged to its oldest bar (more are needed) or to its newest.
 */
public interface OnScrollEndListener {
    void onScrollLeftEnd();

    void onScrollRightEnd(boolean isEnd);
}
