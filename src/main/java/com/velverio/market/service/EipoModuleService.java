/*
 * Implements IEipoModuleService and is registered with ARouter under /eipoA/service, so other
 * modules reach it through that path. getNewStockBriefData fetches issue details through
 * NewStockService and reports every outcome by posting an EipoDataEvent on the default EventBus
 * instead of returning it. getMaxProfitPerHand builds a one-bar daily K-line request from the
 * listing date and hands the caller's callback straight to StockReportLogic. gotoMainTradePage
 * only opens the main activity.
 */
package com.velverio.market.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.event.EipoDataEvent;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.IEipoModuleService;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.reportService.request.RequestReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.logic.StockReportLogic;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockIussueDetails;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/eipoA/service")
public class EipoModuleService implements IEipoModuleService {
    @Override
    public void init(Context context) {
    }

    /**
     * 获取新股详情，用于服务接口信息
     */
    @Override
    public void getNewStockBriefData(Context context, String m_itemcode) {
        // Starts as a failure with an empty message; each callback path fills it in or leaves it,
        // then posts this same object.
        final EipoDataEvent event = new EipoDataEvent(false, "");
        NewStockService.getInstance().getNewStockIssueDetails(AccountUtils.getRequestSmart(context), m_itemcode, new BaseCallBack<ResponseNewStockIussueDetails>() {

            @Override
            protected void onFailure(int retCode, String errStr, String msg) {
                // The server message goes into the event and isSuccess stays false; the event is
                // posted before the log line.
                event.msg = msg;
                EventBus.getDefault().post(event);
                LogUtils.d("mytag getNewStockBriefData fail:" + msg);
            }

            @Override
            public void onSuccess(ResponseNewStockIussueDetails res) {
                // A null response or null data posts the event with isSuccess still false.
                if (res == null || res.getData() == null) {
                    EventBus.getDefault().post(event);
                    return;
                }
                ResponseNewStockIussueDetails.DataBean data = res.getData();
                if (data != null) {
                    EipoModuleService.this.res = new HashMap<>();
                    event.perHand = data.getShares();

                    String pricing = data.getIpopricing();
                    // When the fixed IPO price is null, empty or "--", the text becomes the price
                    // range: floor and ceiling, each passed through JNumber.keepTwoDecimal, joined
                    // by a hyphen.
                    if (pricing == null || "".equals(pricing) || "--".equals(pricing)) {
                        pricing = JNumber.keepTwoDecimal(data.getIpoprice().getFloor()) + "-" + JNumber.keepTwoDecimal(data.getIpoprice().getCeiling());
                    }

                    event.stockPrice = pricing;
                    event.stockName = data.getName();
                    // isSuccess becomes true only on this path, after price, name and perHand are
                    // filled in.
                    event.isSuccess = true;
                    event.startDate = data.getIpodate().getStart();
                    event.endDate = data.getIpodate().getEnd();
                    event.listDate = JDate.getBackslashedDate(data.getListeddate());

                } else {
                    EipoModuleService.this.msg = "获取数据无效";
                }
                // Posted after all fields are set, so subscribers see either a filled-in success
                // or the initial failed event.
                EventBus.getDefault().post(event);
            }
        });
    }

    HashMap<String, String> res = null;

    String msg = "";

    /**
     * 获取新股历史K线数据，用于服务接口信息
     */
    @Override
    public void getMaxProfitPerHand(final Context context, String m_itemcode, String ipolistdate, ReqCallBack<ResponseReportAndKLine> callBack) {
        // Asks for one daily bar (m_count 1) starting at the listing date; AccountUtils.putSession
        // adds the session fields before the request-specific ones are set.
        RequestReportAndKLine request = new RequestReportAndKLine();
        AccountUtils.putSession(context, request);
        request.m_itemcode = m_itemcode;
        request.m_type = "day";
        request.m_count = 1;
        request.m_fq = -1;
        request.min = 1;
        // Hyphens are stripped, so a yyyy-MM-dd listing date becomes yyyyMMdd; a null ipolistdate
        // throws NullPointerException here, before any request is sent.
        request.m_start = ipolistdate.replaceAll("-", "");

        // The caller's callBack receives the result directly; unlike getNewStockBriefData, nothing
        // is posted on EventBus.
        StockReportLogic.getInstance().queryReportAndKLineByOkHttp(request, callBack);
    }

    @Override
    public void gotoMainTradePage(Context context) {
        MarketActivityStartUtils.startMainActivityByWhat(context, 8);
    }
}
