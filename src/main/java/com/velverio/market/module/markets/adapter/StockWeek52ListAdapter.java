package com.velverio.market.module.markets.adapter;

import android.content.Context;

import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.velverio.market.module.markets.activity.StockRankActivity;

/**
 * The rows of the 52-week high and low lists; the rows of StockRankPanHouAdapter, in the order
 * the request asks (its m_asc).
 */
public class StockWeek52ListAdapter extends StockRankPanHouAdapter {

    public StockWeek52ListAdapter(StockRankActivity context, ResponseBlockSortInfo data, RequestBlockSortInfo request) {
        super(context, data, ascOf(request));
    }

    public void updateData(Context context, ResponseBlockSortInfo newData, int index, RequestBlockSortInfo request) {
        updateData(context, newData, index, ascOf(request));
    }

    private static int ascOf(RequestBlockSortInfo request) {
        return request != null && "1".equals(String.valueOf(request.m_asc)) ? 1 : 0;
    }
}
