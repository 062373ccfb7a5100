/*
 * A single shared service object that maps each request onto the base class's call, with an action
 * name, a string-keyed parameter map or null, and the response class to read. Apply and modify
 * share one parameter builder; cancel and detail build their own smaller maps. Relogin handling
 * replaces the base hook with an EventBus post.
 */
package com.ixnelia.eipo.versionB.cmspayers.service;

import com.fennoto.eipo.ipo.BaseResponse;
import com.fennoto.eipo.ipo.EipoDetailResponse;
import com.fennoto.eipo.ipo.MarginInfo;
import com.fennoto.eipo.ipo.MySubscribeStockResponse;
import com.fennoto.eipo.ipo.NewStockListResponse;
import com.fennoto.basebrokers.model.TextHolder;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The CMSPAYERS family's e-IPO back-end: IPO list, my applications, buying power, an IPO's
 * quantity tiers and loan terms, and apply, change and cancel. Replies carry result "1" on
 * success, else errMsg. A session the back-end ended is posted as a TextHolder, as the trade
 * module's e-IPO data does, for the screens' forced exit.
 */
public class CMSPAYERS_EipoDataService extends EipoBaseDataService {
    /**
     * Created on first use by getInstance and then shared by every caller.
     */
    private static CMSPAYERS_EipoDataService instance;

    private CMSPAYERS_EipoDataService() {
        super("cmspayers");
    }

    /**
     * Synchronized so that two threads asking first cannot each build an instance.
     */
    public static synchronized CMSPAYERS_EipoDataService getInstance() {
        if (instance == null) {
            instance = new CMSPAYERS_EipoDataService();
        }
        return instance;
    }

    @Override
    protected void onRelogin(String errMsg) {
        // Goes to the default bus, so only subscribers registered for TextHolder at that moment
        // react.
        EventBus.getDefault().post(new TextHolder(errMsg));
    }

    public NewStockListResponse getIpoListInfo() {
        // The list, mylist and funds calls send no parameters, so null is passed.
        return call("list", null, NewStockListResponse.class);
    }

    public MySubscribeStockResponse getMyIpoListInfo() {
        return call("mylist", null, MySubscribeStockResponse.class);
    }

    public MarginInfo getUsableMoney() {
        return call("funds", null, MarginInfo.class);
    }

    public EipoDetailResponse getIpoDetail(String stockCode) {
        // The one-argument form still sends the stockName key, with an empty value.
        return getIpoDetail(stockCode, "");
    }

    public EipoDetailResponse getIpoDetail(String stockCode, String stockName) {
        Map<String, String> p = new HashMap<>();
        p.put("stockCode", stockCode);
        p.put("stockName", stockName);
        return call("detail", p, EipoDetailResponse.class);
    }

    /** A new application; type "1" is cash, "2" margin. */
    public BaseResponse ipoAdd(String stockCode, String qty, String commission, String loanRate,
                               String loanAmount, String type, String amount) {
        // Apply adds amount to the shared map; modify adds orderId instead and sends no amount.
        Map<String, String> p = order(stockCode, qty, commission, loanRate, loanAmount, type);
        p.put("amount", amount);
        return call("apply", p, BaseResponse.class);
    }

    public BaseResponse ipoUpdate(String stockCode, String orderId, String qty, String commission,
                                  String loanRate, String loanAmount, String type) {
        Map<String, String> p = order(stockCode, qty, commission, loanRate, loanAmount, type);
        // orderId selects the existing application to change.
        p.put("orderId", orderId);
        return call("modify", p, BaseResponse.class);
    }

    public BaseResponse ipoCancel(String stockCode, String qty, String orderId) {
        // Cancel sends only the code, quantity and order id, with no loan or commission fields.
        Map<String, String> p = new HashMap<>();
        p.put("stockCode", stockCode);
        p.put("qty", qty);
        p.put("orderId", orderId);
        return call("cancel", p, BaseResponse.class);
    }

    public void exitTrade() {
        // Delegates straight to the base class's exit.
        exit();
    }

    private static Map<String, String> order(String stockCode, String qty, String commission,
                                             String loanRate, String loanAmount, String type) {
        // Each value is stored as given, and HashMap accepts null values, so absent fields are
        // still sent as keys.
        Map<String, String> p = new HashMap<>();
        p.put("stockCode", stockCode);
        p.put("qty", qty);
        p.put("commission", commission);
        p.put("loanRate", loanRate);
        p.put("loanAmount", loanAmount);
        p.put("type", type);
        return p;
    }
}
