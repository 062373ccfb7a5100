package com.velverio.market.module.markets.adapter;

import android.content.Context;

import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.velverio.market.module.markets.activity.StockRankActivity;

/**
 * The rows of the A+H list; the rows of StockRankPanHouAdapter in the server's order.
 */
public class StockRankAhAdapter extends StockRankPanHouAdapter {

    public StockRankAhAdapter(StockRankActivity context, ResponseBlockSortInfo data) {
        super(context, data, 0);
    }

    public void updateData(Context context, ResponseBlockSortInfo newData, int index) {
        updateData(context, newData, index, 0);
    }
}
