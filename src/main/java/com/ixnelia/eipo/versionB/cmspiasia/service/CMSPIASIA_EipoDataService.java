/*
 * Each public method maps one screen operation onto one action of the "cmspiasia" back-end. It
 * does so through the inherited call, which POSTs the named parameters together with broker,
 * account, language and session, then reads the reply into the given legacy bean or gives null
 * when the server cannot be reached or read. The one instance holds no state of its own, since
 * sessions live in the base class's shared map, so the methods can be called in any order.
 */
package com.ixnelia.eipo.versionB.cmspiasia.service;

import com.fennoto.trade.bean.legacy.ApplyResponse;
import com.fennoto.trade.bean.legacy.LegacyEipoDetailResult;
import com.fennoto.trade.bean.legacy.LegacyMarginPurchaseInfo;
import com.fennoto.trade.bean.legacy.LegacyNewStockListResult;
import com.fennoto.trade.bean.legacy.LegacySubscribeStockResult;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The CMSPIASIA family's e-IPO back-end: IPO list, my applications, buying power, the IPOs'
 * details (all of them for an empty code), and apply, change and cancel.
 */
public class CMSPIASIA_EipoDataService extends EipoBaseDataService {
    private static CMSPIASIA_EipoDataService instance;

    private CMSPIASIA_EipoDataService() {
        // The family becomes the URL path segment, so every action here posts to
        // /eipo/cmspiasia/<action>.
        super("cmspiasia");
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized CMSPIASIA_EipoDataService getInstance() {
        if (instance == null) {
            instance = new CMSPIASIA_EipoDataService();
        }
        return instance;
    }

    public LegacyNewStockListResult getIpoListInfo() {
        // A null params map makes the body carry only broker, account, lang and session.
        return call("list", null, LegacyNewStockListResult.class);
    }

    public LegacySubscribeStockResult getMyIpoListInfo() {
        return call("mylist", null, LegacySubscribeStockResult.class);
    }

    public LegacyMarginPurchaseInfo getUsableMoney() {
        return call("funds", null, LegacyMarginPurchaseInfo.class);
    }

    public LegacyEipoDetailResult getIpoDetail(String stockCode) {
        return call("detail", params("stockCode", stockCode), LegacyEipoDetailResult.class);
    }

    /** marginType "1" cash, "2" margin; qty and amount as the screens show them. */
    public ApplyResponse ipoAdd(String stockCode, String qty, String charge, String loanRate, String loanAmount,
                                String marginType) {
        // The margin type is sent under the name "type", and each pair keeps this order in the
        // body because params fills a LinkedHashMap.
        return call("apply", params("stockCode", stockCode, "qty", qty, "charge", charge, "loanRate", loanRate,
                "loanAmount", loanAmount, "type", marginType), ApplyResponse.class);
    }

    public ApplyResponse ipoUpdate(String stockCode, String orderId, String qty, String charge, String loanRate,
                                   String loanAmount, String marginType) {
        // Like apply, plus orderId to name the application being changed.
        return call("modify", params("stockCode", stockCode, "orderId", orderId, "qty", qty, "charge", charge,
                "loanRate", loanRate, "loanAmount", loanAmount, "type", marginType), ApplyResponse.class);
    }

    public ApplyResponse ipoCancel(String stockCode, String amount, String orderId) {
        // Cancel sends the amount instead of qty and carries no loan or margin fields.
        return call("cancel", params("stockCode", stockCode, "amount", amount, "orderId", orderId), ApplyResponse.class);
    }
}
