/*
 * Declares the contract between the watchlist screen and its presenter. The presenter deletes or
 * pins a stock, fetches market open status and AIH flags, and reports each outcome back through
 * the view callbacks.
 */
package com.velverio.market.module.portfolio.mvp;

import android.content.Context;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.evdevan.comm.service.reportService.stockdata.StockInList;

import java.util.ArrayList;

public class MyStockContact {

    public interface View extends MvpView {
        void showDeleteMyStockItemState(boolean success);

        void showUpTopMyStockItemState(boolean success);

        void showMarketStateTime(String marketOpenStatusTime);
    }

    interface Presenter {
        void deleteMyStockItem(Context context, StockInList mStockInList);

        void upTopMyStockItem(Context context, StockInList mStockInList);

        void getMarketOpenState();

        void getAIHFlagData(ArrayList<String> codes);
    }

}
