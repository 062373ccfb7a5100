/*
 * Presents the full-size stock chart. Each request method fetches one kind of market data, either
 * over HTTP through StockReportLogic or over the socket feed through RDSRequestUtils and the
 * StockSocketManager obtained in the constructor. HTTP replies come back through ReqCallBack and
 * are forwarded to the view's onHttp callbacks. Socket requests only send, and their replies do
 * not pass through this class. Several socket helpers return a boolean that setOlFailure turns
 * into an empty failure response for the view. Live item updates start with registerStockInfo and
 * stop with unRegisterStockInfo for the same code.
 */
package com.velverio.market.module.markets.stock.presenter;

import android.os.SystemClock;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.request.RequestReportAndKLine;
import com.evdevan.comm.service.reportService.request.RequestReportAndOL;
import com.evdevan.comm.service.reportService.request.RequestTradingSignal;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.ResponseTradingSignal;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JDate;
import com.velverio.market.module.markets.logic.StockReportLogic;
import com.velverio.market.module.markets.stock.contract.StockBigChartContract;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;

public class StockBigChartPresenter implements StockBigChartContract.Presenter {

    private StockBigChartContract.View view;
    private final StockSocketManager stockSocketManager;

    public StockBigChartPresenter(StockBigChartContract.View view) {
        this.view = view;
        stockSocketManager = StockSocketManager.getInstance(BaseApplication.baseApplication);
    }

    @Override
    public void start() {

    }

    @Override
    public void getOLDataByHttp(final String m_itemcode, final boolean isRefresh) {
        RequestReportAndOL reportAndOL = new RequestReportAndOL();
        // putSession fills the request's session fields from the stored account before the item
        // code is set and the request is sent. isRefresh is captured and handed back to the view
        // unchanged on success.
        AccountUtils.putSession(BaseApplication.baseContext, reportAndOL);
        reportAndOL.m_itemcode = m_itemcode;
        StockReportLogic.getInstance().queryReportAndOLByOkhttp(reportAndOL, new ReqCallBack<ResponseReportAndOL>() {
            @Override
            public void success(ResponseReportAndOL response) {
                view.onHttpOLSuccess(response, isRefresh);
            }

            @Override
            public void fail(Response response) {
                view.onHttpOlFailure(response);
            }
        });
    }

    @Override
    public void getOLDataByRDS(String itemCode, final boolean isRefresh) {
        // Passes false as the third argument, where StockMainPresenter passes true for non-US
        // codes. A true result from the helper makes setOlFailure send the view an empty failure
        // response.
        setOlFailure(RDSRequestUtils.getInstance().requestOlDataByRDS(stockSocketManager, itemCode, false));
    }

    @Override
    public void getKlineDataByRDS(String itemCode, String klineType, int count, String accessToken, String endTime) {
        // The socket request is built from the item code, K-line type, count and end time, and a
        // true return from the helper goes to setOlFailure.
        setOlFailure(RDSRequestUtils.getInstance().requestKlineByRDS(stockSocketManager, itemCode, klineType, count, endTime));
    }

    @Override
    public void getKlineDataByHttp(final RequestReportAndKLine reportAndKLine, final boolean isAdd) {
        StockReportLogic.getInstance().queryReportAndKLineByOkHttp(reportAndKLine, new ReqCallBack<ResponseReportAndKLine>() {
            @Override
            public void success(ResponseReportAndKLine response) {
                // On success the view gets the original request along with isAdd. On failure only
                // the request's m_type identifies which K-line failed.
                view.onHttpKLineSuccess(response, reportAndKLine, isAdd);
            }

            @Override
            public void fail(Response response) {
                view.onHttpKLineFailure(response, reportAndKLine.m_type);
            }
        });
    }

    @Override
    public void registerStockInfo(final String stockCode, String stockName, boolean isHasSnapIndex, final MarketStates states) {
        // Codes that ReportBase.isSubscribeRDS rejects are never subscribed, and the socket
        // connection is only requested after this check passes.
        if (!ReportBase.isSubscribeRDS(stockCode)) {
            return;
        }
        stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean connect) {
                // A failed connect is dropped here with no retry and nothing reported to the view.
                if (!connect) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The subscription runs on a fresh thread that sleeps 500 ms first, so the
                        // connect callback returns at once and the type 8 channel request goes out
                        // half a second later.
                        SystemClock.sleep(500);
                        LogUtils.d("开始订阅:" + stockCode);
                        stockSocketManager.requestItemChannel(stockCode, 1, 8);
                    }
                }).start();
            }
        });
    }

    @Override
    public void unRegisterStockInfo(String code) {
        if (stockSocketManager != null) {
            // Sends the same code and type 8 as registerStockInfo, with 0 in place of 1. Unlike
            // StockMainPresenter, no snap-index codes are released here.
            stockSocketManager.requestItemChannel(code, 0, 8);
        }
    }

    @Override
    public void getUSStockByRDS(final String itemCode) {
        // The ten-report request is sent, then the view is told of a failure without waiting for
        // any reply. The failure carries result 800 and the localized stock_no_us_power_tips
        // message.
        RDSRequestUtils.getInstance().requestTenReportInfoByRDS(itemCode);
        ResponseReportAndOL rao = new ResponseReportAndOL();
        rao.m_result = 800;
        rao.m_msg = BaseApplication.context_language.getString(R.string.stock_no_us_power_tips);
        view.onHttpOlFailure(rao);
    }

    @Override
    public void getStockInfoByRDS(String itemCode) {
        // Stock info is requested before the ten-report data, both on the calling thread, the
        // reverse order of StockMainPresenter.
        RDSRequestUtils.getInstance().requestStockInfoByRDS(stockSocketManager, itemCode, true);
        RDSRequestUtils.getInstance().requestTenReportInfoByRDS(itemCode);
    }

    @Override
    public void getKlineMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean isReportMinute) {
        // Passes the request's m_itemcode, min, m_start, endMin and m_count (as a string) to the
        // helper, and its boolean result goes to setOlFailure.
        setOlFailure(RDSRequestUtils.getInstance().requestKlineMinute(reportAndKLine.m_itemcode, reportAndKLine.min, reportAndKLine.m_start, reportAndKLine.endMin, String.valueOf(reportAndKLine.m_count)));
    }


    @Override
    public void getFiveMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean isReportMinute) {
        setOlFailure(RDSRequestUtils.getInstance().requestFiveMinute(reportAndKLine.m_itemcode, reportAndKLine.min, reportAndKLine.m_start, reportAndKLine.endMin, String.valueOf(reportAndKLine.m_count)));
    }


    /**
     * Shared sink for the socket helpers' boolean results. When true, the view receives a fresh,
     * empty ResponseReportAndOL through onHttpOlFailure; when false, nothing happens.
     */
    private void setOlFailure(boolean isSubscribe) {
        if (isSubscribe) {
            ResponseReportAndOL rao = new ResponseReportAndOL();
            view.onHttpOlFailure(rao);
        }
    }

    @Override
    public void getTradingSignal(String itemCode) {
        String todayDate = JDate.getTodayDate();
        // Signals are asked for over a fixed range, from 20150101 to the date returned by
        // JDate.getTodayDate.
        final RequestTradingSignal rts = new RequestTradingSignal(itemCode, "20150101", todayDate);
        AccountUtils.putSession(BaseApplication.baseContext, rts);
        StockReportLogic.getInstance().queryTradingSignal(rts, new ReqCallBack<ResponseTradingSignal>() {
            @Override
            public void success(ResponseTradingSignal response) {
                // Null or empty signal lists are dropped, so the view is only called when at least
                // one signal exists. Failures are ignored as well.
                if (response.m_datas != null && response.m_datas.size() > 0) {
                    view.onHttpTradingSignalSuccess(response);
                }
            }

            @Override
            public void fail(Response response) {
            }
        });
    }
}
