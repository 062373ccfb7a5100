/*
 * A shared service object that passes each request to the base class's call as an action name,
 * key-value argument pairs and the response bean class. Apply sends a commission and a total
 * amount; modify sends the commission but no amount. The constructor is protected so that a
 * subclass can reuse these calls.
 */
package com.ixnelia.eipo.versionB.cmsphunds.service;

import com.fennoto.trade.bean.eipo.EipoDetailResult;
import com.fennoto.trade.bean.eipo.FinancingRateResult;
import com.fennoto.trade.bean.eipo.MarginPurchaseInfo;
import com.fennoto.trade.bean.eipo.MySubscribeStockResult;
import com.fennoto.trade.bean.eipo.NewStockListResult;
import com.fennoto.trade.bean.eipo.ResultBase;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The CMSPHUNDS family's e-IPO back-end: IPO list, my applications, buying power, an IPO's tiers,
 * its financing rates, and apply, change and cancel.
 */
public class CMSPHUNDS_EipoDataService extends EipoBaseDataService {
    /**
     * Created lazily by getInstance. Subclass instances built through the protected constructor
     * are separate from it.
     */
    private static CMSPHUNDS_EipoDataService instance;

    /** Also the HUNDS confirm screen's, which sends the same orders through HUNDS's own call. */
    protected CMSPHUNDS_EipoDataService() {
        super("cmsphunds");
    }

    public static synchronized CMSPHUNDS_EipoDataService getInstance() {
        if (instance == null) {
            // Synchronized so that concurrent first calls share one instance.
            instance = new CMSPHUNDS_EipoDataService();
        }
        return instance;
    }

    public NewStockListResult getIpoListInfo() {
        // The list, mylist and funds calls send no parameters, so null is passed.
        return call("list", null, NewStockListResult.class);
    }

    public MySubscribeStockResult getMyIpoListInfo() {
        return call("mylist", null, MySubscribeStockResult.class);
    }

    public MarginPurchaseInfo getUsableMoney() {
        return call("funds", null, MarginPurchaseInfo.class);
    }

    public EipoDetailResult getIpoDetail(String stockCode) {
        // Detail needs only the stock code here, unlike the CMSPETT call.
        return call("detail", params("stockCode", stockCode), EipoDetailResult.class);
    }

    public FinancingRateResult getFinancingRate(String stockCode, String amount) {
        return call("financing", params("stockCode", stockCode, "amount", amount), FinancingRateResult.class);
    }

    /** isFinancing "1" cash, "2" with a loan; loanRate is a fraction of the amount here. */
    public ResultBase ipoAdd(String stockCode, String qty, String commission, String loanRate, String loanAmount,
                             String isFinancing, String totalAmount) {
        // isFinancing goes out under "type" and totalAmount under "amount".
        return call("apply", params("stockCode", stockCode, "qty", qty, "commission", commission, "loanRate", loanRate,
                "loanAmount", loanAmount, "type", isFinancing, "amount", totalAmount), ResultBase.class);
    }

    public ResultBase ipoUpdate(String stockCode, String orderId, String qty, String commission, String loanRate,
                                String loanAmount, String isFinancing) {
        // Modify sends the same keys as apply, plus orderId, and leaves out "amount".
        return call("modify", params("stockCode", stockCode, "orderId", orderId, "qty", qty, "commission", commission,
                "loanRate", loanRate, "loanAmount", loanAmount, "type", isFinancing), ResultBase.class);
    }

    public ResultBase ipoCancel(String stockCode, String qty, String orderId) {
        // Cancel sends only the code, quantity and order id.
        return call("cancel", params("stockCode", stockCode, "qty", qty, "orderId", orderId), ResultBase.class);
    }
}
