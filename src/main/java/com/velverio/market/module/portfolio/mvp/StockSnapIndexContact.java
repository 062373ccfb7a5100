package com.velverio.market.module.portfolio.mvp;

/** The index pop-up of the watchlist: its presenter asks RDS for one index. */
public interface StockSnapIndexContact {

    interface View {
        void showSnapIndex(String stockCode);
    }

    interface Presenter {
        void getStockInfoByRDS(String stockCode);
    }
}
