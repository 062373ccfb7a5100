package com.velverio.market.module.markets.adapter;

import android.content.Context;

import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;

/**
 * The volume by price of the full tick page: the rows of StockTradeFenjiaAdapter.
 */
public class StockTradeSplitPriceAdapter extends StockTradeFenjiaAdapter {

    public StockTradeSplitPriceAdapter(Context context, RDSItemPriceStatisticsDataBean data, int maxTotal, float prevClose, String code) {
        super(context, data, maxTotal, prevClose, code);
    }
}
