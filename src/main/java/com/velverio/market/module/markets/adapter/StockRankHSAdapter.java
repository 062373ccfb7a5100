package com.velverio.market.module.markets.adapter;

import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.velverio.market.module.markets.activity.StockRankActivity;

/**
 * The rows of the A-share and Connect rank lists (name, last price, the sorted column); the
 * rows of StockRankPanHouAdapter.
 */
public class StockRankHSAdapter extends StockRankPanHouAdapter {

    public StockRankHSAdapter(StockRankActivity context, ResponseBlockSortInfo data, int mAsc) {
        super(context, data, mAsc);
    }
}
