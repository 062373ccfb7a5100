/*
 * Requests data for one index code. The code is first recorded in
 * MyStockUtils.currentSnapIndexCode, then index data and Ol data are requested through
 * RDSRequestUtils on an RxJava io thread. Each instance captures the StockSocketManager singleton
 * once and reuses it for the Ol request.
 */
package com.velverio.market.module.portfolio.mvp;

import com.evdevan.comm.base.BaseApplication;
import com.velverio.market.module.portfolio.logic.MyStockUtils;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StockSnapIndexPresenter implements StockSnapIndexContact.Presenter {

    private final StockSocketManager stockSocketManager;

    {
        // Runs before any constructor body, so the field is set before getStockInfoByRDS can be
        // called. It uses BaseApplication.baseApplication, not a caller's context.
        stockSocketManager = StockSocketManager.getInstance(BaseApplication.baseApplication);
    }


    @Override
    public void getStockInfoByRDS(final String stockCode) {
        Observable.create(new ObservableOnSubscribe<Void>() {

            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                MyStockUtils.currentSnapIndexCode = stockCode;
                RDSRequestUtils.getInstance().requestIndexDataByRDS(stockCode);
                RDSRequestUtils.getInstance().requestOlDataByRDS(stockSocketManager, stockCode,true);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Void>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Void aLong) throws Exception {

            }
        });

    }
}
