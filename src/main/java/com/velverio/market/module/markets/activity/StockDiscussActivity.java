package com.velverio.market.module.markets.activity;

import android.content.Context;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.velverio.market.module.home.utils.HomeUtils;

/**
 * The discussion of a stock (a reply or a push about it opens it): the stock's trade ring.
 */
public class StockDiscussActivity {

    public static void intentMe(Context context, ItemBaseInfo stockInfo) {
        HomeUtils.goToNewStockRingActivity(context, stockInfo == null ? "" : stockInfo.m_itemcode);
    }
}
