/*
 * Pairs the money-flow panel's view with its presenter: the presenter fetches a stock's money data
 * and its column data, and the view shows the flow figures, the column inflow and outflow lists,
 * or an empty state with a result code and hint.
 */
package com.velverio.market.module.markets.stock.contract;

import android.content.Context;

import com.evdevan.comm.service.base.RequestSmart;
import com.velverio.market.service.market.response.ResponseStockMoney;
import com.velverio.market.service.market.response.ResponseStockMoney_cloumn;

import java.util.List;

/**
 * The money-flow panel of the stock page (StockF10MoneyView) and its presenter.
 */
public interface StockF10MoneyContract {

    interface View {
        void showF10Money(ResponseStockMoney.DataBean.ZjlxBean zjlxBean);

        /**
         * resultCode and emptyHint are shown in place of data when a load yields nothing.
         */
        void showEmptyView(int resultCode, String emptyHint);

        /**
         * Inflow and outflow lists arrive together in one call.
         */
        void setMoneyCloumnData(List<ResponseStockMoney_cloumn.DataBean.MFINBean> mfin,
                                List<ResponseStockMoney_cloumn.DataBean.MFOUTBean> mfout);
    }

    interface Presenter {
        void getStockMoney(Context context, RequestSmart smart, String code);

        void getStockMoney_column(RequestSmart smart, String code);
    }
}
