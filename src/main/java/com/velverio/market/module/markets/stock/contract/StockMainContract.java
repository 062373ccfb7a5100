/*
 * Pairs the stock page's view callbacks with its presenter's requests; the presenter also extends
 * BasePresenter. Quote and intraday data come over HTTP or the socket, klines over the socket or
 * HTTP, including minute and five-minute variants, and trading signals, AIH messages and service
 * packages are fetched separately. Registering and unregistering a stock's push info go by item
 * code. getServicePkgs answers through onHttpServicePkgsSuccess with the user's pt and isOpenPT,
 * echoing back the isReportAndOL flag that was passed in.
 */
package com.velverio.market.module.markets.stock.contract;

import com.evdevan.comm.service.reportService.request.RequestReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.ResponseTradingSignal;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.evdevan.comm.service.response.Response;
import com.velverio.market.module.base.mvp.BasePresenter;
import com.velverio.market.service.market.response.ResponseAIH;

/**
 * The stock page (StockMainFragment) and its presenter: quote, intraday and kline loads over the
 * quote socket or HTTP, pushes, trading signals, Connect notices and the user's quote rights.
 */
public interface StockMainContract {

    interface View {
        /**
         * is5OLFS tells the view which kind of intraday answer this is.
         */
        void onHttpOLSuccess(ResponseReportAndOL reportAndOL, boolean is5OLFS);

        void onHttpOlFailure(Response rsp);

        void onHttpKLineSuccess(ResponseReportAndKLine reportAndKLine, String klineType);

        void onHttpKLineFailure(Response rsp, String klineType);

        void onHttpTradingSignalSuccess(ResponseTradingSignal rsp);

        void onHttpAIHMessageSuccess(ResponseAIH responseAIH);

        /**
         * isReportAndOL is the flag that was given to getServicePkgs, returned so the view knows
         * which load asked for it.
         */
        void onHttpServicePkgsSuccess(int pt, boolean isOpenPT, boolean isReportAndOL);

        /** Whether the page is resumed, so answers may be drawn. */
        boolean isActive();
    }

    interface Presenter extends BasePresenter {
        void getOLDataByHttp(String itemCode, boolean isRefresh);

        void getOLDataByRDS(String itemCode, boolean isRefresh);

        void getKlineDataByRDS(String itemCode, String klineType, int count, String accessToken, String endTime);

        /**
         * Should be paired with unRegisterStockInfo for the same item code.
         */
        void registerStockInfo(String itemCode, String name, boolean isHasSnapIndex, MarketStates states);

        void unRegisterStockInfo(String itemCode);

        void getUSStockByRDS(String itemCode);

        void getStockInfoByRDS(String itemCode);

        void getFiveMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean isReportMinute);

        void getKlineMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean isReportMinute);

        void getKlineDataByHttp(RequestReportAndKLine reportAndKLine, boolean isAdd);

        void getTradingSignal(String itemCode);

        void getAIHMessage(String itemCode);

        /**
         * The answer arrives through onHttpServicePkgsSuccess.
         */
        void getServicePkgs(boolean isReportAndOL);
    }
}
