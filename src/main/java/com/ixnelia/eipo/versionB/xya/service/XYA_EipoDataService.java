/*
 * One shared instance holds the chosen account (AE id). account() returns it when set and the base
 * account otherwise, so isConnect and getAEId reflect either. getAccountList supplies ids a caller
 * can pass to setAEId. The other methods each send one named action through the base call with
 * key-value parameters.
 */
package com.ixnelia.eipo.versionB.xya.service;

import android.text.TextUtils;

import com.fennoto.trade.bean.eipo.EipoDetailResult;
import com.fennoto.trade.bean.eipo.FinancingRateResult;
import com.fennoto.trade.bean.eipo.MarginPurchaseInfo;
import com.fennoto.trade.bean.eipo.ResultBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import java.util.ArrayList;

/**
 * XYA's e-IPO back-end (a CMSPHUNDS one whose loan ratio is a percentage): the user's trading
 * accounts and the one in use (AE id), its buying power, an IPO's tiers and financing rates, and
 * apply and change for the account in use. Lists and cancels go through CMSPHUNDS_EipoDataService.
 */
public class XYA_EipoDataService extends EipoBaseDataService {
    private static XYA_EipoDataService instance;
    /**
     * Empty means no account is chosen; setAEId with "" or null restores the base account.
     */
    private String aeId = "";

    private XYA_EipoDataService() {
        super("xya");
    }

    public static synchronized XYA_EipoDataService getInstance() {
        if (instance == null) {
            instance = new XYA_EipoDataService();
        }
        return instance;
    }

    @Override
    protected String account() {
        // Because this overrides account(), base-class code that calls account() also sees the
        // chosen id.
        return TextUtils.isEmpty(aeId) ? super.account() : aeId;
    }

    /** Whether an account has entered e-IPO. */
    public boolean isConnect() {
        return !TextUtils.isEmpty(account());
    }

    public String getAEId() {
        return account();
    }

    public void setAEId(String id) {
        aeId = id;
    }

    public ArrayList<String> getAccountList() {
        ArrayList<String> list = new ArrayList<>();
        // The reply is read as raw JSON. A null reply, or one without accountList, yields an empty
        // list, never null.
        JsonObject reply = call("accounts", null, JsonObject.class);
        if (reply != null && reply.has("accountList")) {
            for (JsonElement e : reply.getAsJsonArray("accountList")) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    public MarginPurchaseInfo getUsableMoney() {
        return call("funds", null, MarginPurchaseInfo.class);
    }

    public EipoDetailResult getIpoDetail(String stockCode) {
        return call("detail", params("stockCode", stockCode), EipoDetailResult.class);
    }

    public FinancingRateResult getFinancingRate(String stockCode, String amount) {
        return call("financing", params("stockCode", stockCode, "amount", amount), FinancingRateResult.class);
    }

    public ResultBase ipoAdd(String stockCode, String qty, String commission, String loanRate, String loanAmount,
                             String marginCode, String totalAmount, String useMargin) {
        // marginCode goes under the key type and totalAmount under amount; useMargin is sent as
        // its own field.
        return call("apply", params("stockCode", stockCode, "qty", qty, "commission", commission, "loanRate", loanRate,
                "loanAmount", loanAmount, "type", marginCode, "amount", totalAmount, "useMargin", useMargin), ResultBase.class);
    }

    public ResultBase ipoUpdate(String stockCode, String orderId, String qty, String commission, String loanRate,
                                String loanAmount, String marginCode) {
        // orderId names the application to change. Unlike ipoAdd, no total amount or useMargin is
        // sent.
        return call("modify", params("stockCode", stockCode, "orderId", orderId, "qty", qty, "commission", commission,
                "loanRate", loanRate, "loanAmount", loanAmount, "type", marginCode), ResultBase.class);
    }
}
