/*
 * Pairs the callbacks the full-screen chart view receives with the requests its presenter makes;
 * the presenter also extends BasePresenter. Quote and intraday data can be asked for over HTTP or
 * over the socket, and klines over either as well, including minute and five-minute variants.
 * Registering and unregistering a stock's push info go by stock code, and trading signals are
 * fetched separately.
 */
package com.velverio.market.module.markets.stock.contract;

import com.evdevan.comm.service.reportService.request.RequestReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.ResponseTradingSignal;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.evdevan.comm.service.response.Response;
import com.velverio.market.module.base.mvp.BasePresenter;

/**
 * The full-screen chart (StockBigChartActivity) and its presenter.
 */
public interface StockBigChartContract {

    interface View {
        void onHttpOLSuccess(ResponseReportAndOL reportAndOL, boolean isRefresh);

        void onHttpOlFailure(Response rsp);

        /**
         * The request is passed back with the answer, together with isAdd as given to
         * getKlineDataByHttp, so the view can match the answer to what it asked for.
         */
        void onHttpKLineSuccess(ResponseReportAndKLine reportAndKLine, RequestReportAndKLine request, boolean isAdd);

        /**
         * klineType tells the view which kline type failed.
         */
        void onHttpKLineFailure(Response rsp, String klineType);

        void onHttpTradingSignalSuccess(ResponseTradingSignal rsp);
    }

    interface Presenter extends BasePresenter {
        void getOLDataByHttp(String itemCode, boolean isRefresh);

        void getOLDataByRDS(String itemCode, boolean isRefresh);

        /**
         * Asks klines over the socket, given a type, a count, a token and an end time.
         */
        void getKlineDataByRDS(String itemCode, String klineType, int count, String accessToken, String endTime);

        void getKlineDataByHttp(RequestReportAndKLine reportAndKLine, boolean isAdd);

        /**
         * Should be paired with unRegisterStockInfo for the same code.
         */
        void registerStockInfo(String stockCode, String stockName, boolean isHasSnapIndex, MarketStates states);

        void unRegisterStockInfo(String code);

        void getUSStockByRDS(String itemCode);

        void getStockInfoByRDS(String itemCode);

        void getKlineMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean isReportMinute);

        void getFiveMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean isReportMinute);

        void getTradingSignal(String itemCode);
    }
}
