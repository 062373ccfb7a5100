/*
 * Sends a new application or a change to one as named actions of the shared base service's call.
 * Both carry the same pricing fields, and the change also carries the order id.
 */
package com.ixnelia.eipo.versionB.abx.service;

import com.fennoto.trade.bean.legacy.ApplyResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The broker abx's applications on its CMSPIASIA back-end, which also take the commission and
 * the application's reference fee.
 */
public class ABX_EipoDataService extends EipoBaseDataService {
    /**
     * Built lazily by getInstance; one per process.
     */
    private static ABX_EipoDataService instance;

    private ABX_EipoDataService() {
        // The base service is keyed "cmspiasia", not by this broker's own key.
        super("cmspiasia");
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ABX_EipoDataService getInstance() {
        if (instance == null) {
            instance = new ABX_EipoDataService();
        }
        return instance;
    }

    /** marginCategory "1" cash, "2" margin. */
    public ApplyResponse ipoAdd(String stockCode, String qty, String commission, String loanRate, String loanAmount,
                                String marginCategory, String applyCharge) {
        // marginCategory goes out under the param name "type", and applyCharge under "charge".
        return call("apply", params("stockCode", stockCode, "qty", qty, "commission", commission, "loanRate", loanRate,
                "loanAmount", loanAmount, "type", marginCategory, "charge", applyCharge), ApplyResponse.class);
    }

    /**
     * Takes the same fields as ipoAdd plus orderId, which names the application to change.
     */
    public ApplyResponse ipoUpdate(String stockCode, String orderId, String qty, String commission, String loanRate,
                                   String loanAmount, String marginCategory, String applyCharge) {
        // Sent as the "modify" action, with orderId between the stock code and the quantity in the
        // params.
        return call("modify", params("stockCode", stockCode, "orderId", orderId, "qty", qty, "commission", commission,
                "loanRate", loanRate, "loanAmount", loanAmount, "type", marginCategory, "charge", applyCharge), ApplyResponse.class);
    }
}
