package com.ixnelia.eipo.versionB.hunds.service;

import com.fennoto.ipo.financing.BaseResponse;
import com.fennoto.ipo.financing.MySubscribeResponse;
import com.fennoto.ipo.financing.NewStockListResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The HUNDS family's e-IPO back-end: IPO list, my applications, and one subscribe call that
 * applies, changes or cancels by its operation type.
 */
public class HUNDS_EipoDataService extends EipoBaseDataService {
    private static HUNDS_EipoDataService instance;

    private HUNDS_EipoDataService() {
        super("hunds");
    }

    public static synchronized HUNDS_EipoDataService getInstance() {
        if (instance == null) {
            instance = new HUNDS_EipoDataService();
        }
        return instance;
    }

    public NewStockListResponse getIpoListInfo() {
        return call("list", null, NewStockListResponse.class);
    }

    public MySubscribeResponse getMyIpoListInfo() {
        return call("mylist", null, MySubscribeResponse.class);
    }

    public BaseResponse sendSubscribeRequest(String stockCode, String qty, String amount, String depositRate,
                                             String depositAmount, String applyType, String operType) {
        return call("subscribe", params("stockCode", stockCode, "qty", qty, "amount", amount, "depositRate", depositRate,
                "depositAmount", depositAmount, "applyType", applyType, "operType", operType), BaseResponse.class);
    }
}
