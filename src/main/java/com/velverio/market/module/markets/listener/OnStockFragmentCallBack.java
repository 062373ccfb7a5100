package com.velverio.market.module.markets.listener;

import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;

/**
 * The host of a stock page (StockDetailsViewPagerActivity) hears from it: the loaded quote, title
 * refreshes and scrolling to the top.
 */
public interface OnStockFragmentCallBack {
    void onStockDataLoad(ResponseReportAndOL rsp, ItemReport report, MarketStates marketStates,
                         ItemBaseInfo itemBaseInfo, boolean isRefresh);

    void onRefreshTopTitle(ItemReport report, ItemBaseInfo itemBaseInfo, MarketStates marketStates, boolean isRefresh);

    void onRefreshTopTitleTitle(int type, String title, int status);

    void onRefreshTopJNZFlag(ItemReport report, ItemReport currentReport);

    void onScrollToTop(boolean isTop);
}
