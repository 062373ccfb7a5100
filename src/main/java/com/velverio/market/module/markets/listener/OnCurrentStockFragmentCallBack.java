package com.velverio.market.module.markets.listener;

/**
 * Told by StockDetailLoadingFragment which stock page style (1 chart, 2 teletext) it loads for which code.
 */
public interface OnCurrentStockFragmentCallBack {
    void onCurrentStockLoad(int stockStyle, String stockCode);
}
