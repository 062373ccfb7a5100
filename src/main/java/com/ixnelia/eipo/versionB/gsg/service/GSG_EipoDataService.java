/*
 * Wraps the gsg broker's new and changed IPO applications as two calls on the inherited base
 * service, and each call returns its reply as a BaseResponse.
 */
package com.ixnelia.eipo.versionB.gsg.service;

import com.fennoto.eipo.ipo.BaseResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The broker gsg's applications on its CMSPAYERS back-end, which also take the cash amount and
 * the IPO's sequence number.
 */
public class GSG_EipoDataService extends EipoBaseDataService {
    private static GSG_EipoDataService instance;

    /**
     * The key given to the base service picks the back-end path, so every call in this class goes
     * under "cmspayers" rather than a "gsg" path.
     */
    private GSG_EipoDataService() {
        super("cmspayers");
    }

    /**
     * Builds the one shared instance on first use; synchronized so that two threads calling at
     * once cannot create two instances.
     */
    public static synchronized GSG_EipoDataService getInstance() {
        if (instance == null) {
            instance = new GSG_EipoDataService();
        }
        return instance;
    }

    /** type "1" cash, "2" margin. */
    public BaseResponse ipoAdd(String stockCode, String qty, String commission, String loanRate, String loanAmount,
                               String type, String amount, String seqNo) {
        return call("apply", params("stockCode", stockCode, "qty", qty, "commission", commission, "loanRate", loanRate,
                "loanAmount", loanAmount, "type", type, "amount", amount, "seqNo", seqNo), BaseResponse.class);
    }

    public BaseResponse ipoUpdate(String stockCode, String orderId, String qty, String commission, String loanRate,
                                  String loanAmount, String type) {
        // Changes the application named by orderId; unlike a new application, it sends neither
        // amount nor seqNo.
        return call("modify", params("stockCode", stockCode, "orderId", orderId, "qty", qty, "commission", commission,
                "loanRate", loanRate, "loanAmount", loanAmount, "type", type), BaseResponse.class);
    }
}
