package com.velverio.market.module.markets.stock.listener;

/**
 * Told which tab of a sticky tab strip was picked.
 */
public interface OnTitleTabSelectListener {
    void onTitleTabSelect(int position);
}
