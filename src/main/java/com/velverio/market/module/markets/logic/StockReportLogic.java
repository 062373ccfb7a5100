/*
 * Each of the four query methods picks a path on the price server and a reply class, then hands
 * off to post. Post builds the URL, appending the request when it is a Request, and runs the
 * blocking call on a new thread. It then posts the outcome to the main thread. A reply without
 * result 1, or a thrown error, arrives as a plain Response and goes to the callback's fail; a null
 * callback drops the reply.
 */
package com.velverio.market.module.markets.logic;

import android.os.Handler;
import android.os.Looper;

import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.newsService.RequestStockNoticeList;
import com.evdevan.comm.service.newsService.ResponseStockNoticeList;
import com.evdevan.comm.service.reportService.request.RequestReportAndKLine;
import com.evdevan.comm.service.reportService.request.RequestReportAndOL;
import com.evdevan.comm.service.reportService.request.RequestTradingSignal;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.ResponseTradingSignal;

/**
 * The quote HTTP requests of the stock page, for codes the quote socket does not serve: the
 * quote with its intraday line, the quote with klines, the trading signals and the stock's
 * notices. Same envelope as MarketsLogic; callbacks run on the main thread.
 */
public class StockReportLogic {
    private static StockReportLogic instance;
    /**
     * Bound to the main looper, so deliver runs callbacks on the UI thread although the call
     * itself runs on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized StockReportLogic getInstance() {
        if (instance == null) {
            instance = new StockReportLogic();
        }
        return instance;
    }

    public void queryReportAndOLByOkhttp(RequestReportAndOL request, ReqCallBack<ResponseReportAndOL> callBack) {
        post("/jybapp/price/reportandol", request, ResponseReportAndOL.class, callBack);
    }

    public void queryReportAndKLineByOkHttp(RequestReportAndKLine request, ReqCallBack<ResponseReportAndKLine> callBack) {
        post("/jybapp/price/reportandkline", request, ResponseReportAndKLine.class, callBack);
    }

    public void queryTradingSignal(RequestTradingSignal request, ReqCallBack<ResponseTradingSignal> callBack) {
        post("/jybapp/price/tradingsignal", request, ResponseTradingSignal.class, callBack);
    }

    public void queryStockNoticeList(RequestStockNoticeList request, ReqCallBack<ResponseStockNoticeList> callBack) {
        post("/jybapp/price/stocknotice", request, ResponseStockNoticeList.class, callBack);
    }

    /**
     * cls is both the parse target and the callback's type T; only a failure comes back as another
     * type, a Response, which deliver sends to fail.
     */
    private <T> void post(String path, final Object request, final Class<T> cls, final ReqCallBack<T> callBack) {
        // The URL is built on the calling thread, before the worker starts.
        final String url = MarketsLogic.url(path, request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MarketsLogic.deliver(handler, MarketsLogic.call(url, request, cls), callBack);
            }
        }).start();
    }
}
