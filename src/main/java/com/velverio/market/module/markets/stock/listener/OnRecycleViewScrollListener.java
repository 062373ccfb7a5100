package com.velverio.market.module.markets.stock.listener;

/**
 * Told whether the stock page list is scrolling, so pushes are not drawn meanwhile.
 */
public interface OnRecycleViewScrollListener {
    void onScroll(boolean scrolling);
}
