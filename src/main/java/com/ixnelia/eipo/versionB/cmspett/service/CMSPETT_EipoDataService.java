/*
 * A single shared service object that passes each request to the base class's call as an action
 * name, key-value argument pairs from params, and the response class. Unlike CMSPAYERS, detail
 * needs an IPO id, and apply carries that id and a version.
 */
package com.ixnelia.eipo.versionB.cmspett.service;

import com.fennoto.eipo.margin.BaseResponse;
import com.fennoto.eipo.margin.EipoDetailResponse;
import com.fennoto.eipo.margin.FinancingRateResponse;
import com.fennoto.eipo.margin.MarginInfo;
import com.fennoto.eipo.margin.MySubscribeStockResponse;
import com.fennoto.eipo.margin.NewStockListResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The CMSPETT family's e-IPO back-end: IPO list, my applications, buying power, an IPO's tiers
 * (by code and IPO id), its financing rates, and apply, change and cancel.
 */
public class CMSPETT_EipoDataService extends EipoBaseDataService {
    /**
     * Built on first use by getInstance and shared afterwards.
     */
    private static CMSPETT_EipoDataService instance;

    private CMSPETT_EipoDataService() {
        super("cmspett");
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized CMSPETT_EipoDataService getInstance() {
        if (instance == null) {
            instance = new CMSPETT_EipoDataService();
        }
        return instance;
    }

    public NewStockListResponse getIpoListInfo() {
        // The list, mylist and funds calls take no parameters, so null is passed.
        return call("list", null, NewStockListResponse.class);
    }

    public MySubscribeStockResponse getMyIpoListInfo() {
        return call("mylist", null, MySubscribeStockResponse.class);
    }

    public MarginInfo getUsableMoney() {
        return call("funds", null, MarginInfo.class);
    }

    public EipoDetailResponse getIpoDetail(String stockCode, String ipoId) {
        // Both the stock code and the IPO id go to the detail call.
        return call("detail", params("stockCode", stockCode, "ipoId", ipoId), EipoDetailResponse.class);
    }

    public FinancingRateResponse getFinancingRate(String stockCode, String amount) {
        // The amount is sent as given, with the code, for the rates that apply to it.
        return call("financing", params("stockCode", stockCode, "amount", amount), FinancingRateResponse.class);
    }

    /** financeType "0" cash; rate is the loan percentage. */
    public BaseResponse ipoAdd(String stockCode, String qty, String totalAmount, String loanRate, String loanAmount,
                               String financeType, String ipoId, String version) {
        // totalAmount goes out under "amount" and financeType under "type". ipoId and version are
        // sent only here, not on modify.
        return call("apply", params("stockCode", stockCode, "qty", qty, "amount", totalAmount, "loanRate", loanRate,
                "loanAmount", loanAmount, "type", financeType, "ipoId", ipoId, "version", version), BaseResponse.class);
    }

    public BaseResponse ipoUpdate(String stockCode, String orderId, String qty, String totalAmount, String loanRate,
                                  String loanAmount, String financeType) {
        // Modify sends the same fields under the same keys as apply, plus orderId, but without
        // ipoId and version.
        return call("modify", params("stockCode", stockCode, "orderId", orderId, "qty", qty, "amount", totalAmount,
                "loanRate", loanRate, "loanAmount", loanAmount, "type", financeType), BaseResponse.class);
    }

    public BaseResponse ipoCancel(String stockCode, String qty, String orderId) {
        // Cancel sends only the code, quantity and order id.
        return call("cancel", params("stockCode", stockCode, "qty", qty, "orderId", orderId), BaseResponse.class);
    }
}
