/*
 * Turns the two money-flow answers of MarketService into calls on the StockF10MoneyContract view.
 * getStockMoney hands the zjlx part of its answer to showF10Money, and getStockMoney_column hands
 * the inflow and outflow lists to setMoneyCloumnData. The two requests run independently, each
 * with its own callback. Both send a failed request to showEmptyView with the failure code and
 * reason, so either one failing calls showEmptyView whatever the other returned.
 */
package com.velverio.market.module.markets.stock.presenter;

import android.content.Context;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.service.base.RequestSmart;
import com.velverio.market.module.markets.stock.contract.StockF10MoneyContract;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseStockMoney;
import com.velverio.market.service.market.response.ResponseStockMoney_cloumn;

/**
 * Loads a stock's money flow (/jybapp/f10/zj/brief) and its flow by order size
 * (/jybapp/price/StockMFByLevel) for StockF10MoneyView; a failure shows the empty view.
 */
public class StockF10MoneyPresenter implements StockF10MoneyContract.Presenter {
    /**
     * The one view that every callback reports to, fixed at construction.
     */
    private final StockF10MoneyContract.View view;

    public StockF10MoneyPresenter(StockF10MoneyContract.View view) {
        this.view = view;
    }

    @Override
    public void getStockMoney(Context context, RequestSmart smart, String code) {
        MarketService.getInstance().getStockMoney(smart, code, new BaseCallBack<ResponseStockMoney>() {
            @Override
            public void onSuccess(ResponseStockMoney response) {
                // A reply without data or without zjlx counts as empty, and the view gets the
                // server's own result code and message rather than a failure code.
                if (response.getData() != null && response.getData().getZjlx() != null) {
                    view.showF10Money(response.getData().getZjlx());
                } else {
                    view.showEmptyView(response.getResult(), response.getMsg());
                }
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
                view.showEmptyView(code, reason);
            }
        });
    }

    @Override
    public void getStockMoney_column(RequestSmart smart, String code) {
        MarketService.getInstance().getStockMoney_column(smart, code, new BaseCallBack<ResponseStockMoney_cloumn>() {
            @Override
            public void onSuccess(ResponseStockMoney_cloumn response) {
                // A reply without data is dropped here, unlike in getStockMoney, and the view is
                // not called at all.
                if (response.getData() != null) {
                    view.setMoneyCloumnData(response.getData().getMFIN(), response.getData().getMFOUT());
                }
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
                view.showEmptyView(code, reason);
            }
        });
    }
}
