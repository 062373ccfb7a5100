package com.velverio.market.module.markets.listener;

/**
 * Told the price adjustment the user picked (1 forward, -1 none, 2 backward).
 */
public interface OnFuQuanClickListener {
    void onFuQuanClick(int type);
}
