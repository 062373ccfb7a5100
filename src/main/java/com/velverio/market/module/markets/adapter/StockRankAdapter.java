package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.view.View;

import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.newstock.view.MyCHScrollView5;

/**
 * The rows of the general rank lists (HK, US, blocks, warrants); the rows of
 * StockRankPanHouAdapter, in the column order the page last chose (updateAsc).
 */
public class StockRankAdapter extends StockRankPanHouAdapter {

    /** The host hears of each horizontally scrolling row and of row taps. */
    public interface returnCallback {
        void retunAddViews(MyCHScrollView5 scrollView);

        void itemOnClick(View view, int position, View itemView);
    }

    private final Context context;
    private final String market;
    private returnCallback callback;
    private int asc;
    private int ascIndex = -1;

    public StockRankAdapter(StockRankActivity context, ResponseBlockSortInfo data, String market) {
        super(context, data, 0);
        this.context = context;
        this.market = market;
    }

    public void setreturnCallback(returnCallback callback) {
        this.callback = callback;
    }

    /** The sorted column and its direction, for the next updates. */
    public void updateAsc(int asc, int ascIndex) {
        this.asc = asc;
        this.ascIndex = ascIndex;
    }

    public void updateData(Context context, ResponseBlockSortInfo newData, int index) {
        updateData(context, newData, index, asc);
    }

    /** The whole list again, already sorted by the page. */
    public void updateData(ResponseBlockSortInfo newData) {
        updateData(context, newData, 0, asc);
    }
}
