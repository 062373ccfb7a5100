/*
 * Maps each ABC request to a named action of the shared base service's call. It passes key-value
 * params, or null when there are none, together with the reply class to parse into. Each method
 * returns what call returns for that class.
 */
package com.ixnelia.eipo.versionB.abc.service;

import com.fennoto.eipo.ipo2.AccountBalance;
import com.fennoto.eipo.ipo2.EipoSubmitResponse;
import com.fennoto.eipo.ipo2.IpoDetailResponse;
import com.fennoto.eipo.ipo2.MySubscribeStockResponse;
import com.fennoto.eipo.ipo2.NewStockResponse;
import com.fennoto.eipo.ipo2.ShareMultipleResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The ABC family's e-IPO back-end (its web-order calls): IPO list, my applications, the
 * account balance, an IPO's detail and quantity multiples, and a new application.
 */
public class ABC_EipoDataService extends EipoBaseDataService {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ABC_EipoDataService instance;

    private ABC_EipoDataService() {
        // "abc" is the family key handed to the base service.
        super("abc");
    }

    /**
     * The method is synchronized so that two threads calling it together cannot each build an
     * instance.
     */
    public static synchronized ABC_EipoDataService getInstance() {
        if (instance == null) {
            instance = new ABC_EipoDataService();
        }
        return instance;
    }

    public NewStockResponse getIpoListInfo() {
        return call("list", null, NewStockResponse.class);
    }

    public MySubscribeStockResponse getEIPOMySubscribeStockMain() {
        return call("mylist", null, MySubscribeStockResponse.class);
    }

    public AccountBalance getUsableMoney() {
        return call("funds", null, AccountBalance.class);
    }

    public IpoDetailResponse getEIPOListDetailForWeb(String stockCode) {
        // The stock code goes as the "stockCode" param.
        return call("detail", params("stockCode", stockCode), IpoDetailResponse.class);
    }

    public ShareMultipleResponse getEIPOShareMultipleForWeb(String stockCode) {
        return call("multiples", params("stockCode", stockCode), ShareMultipleResponse.class);
    }

    /** payType "CASH": an application paid in cash. */
    public EipoSubmitResponse getEIPOInsertForweb(String payType, String stockCode, String qty, String amount) {
        // Sends four params under the names payType, stockCode, qty and amount, all as strings the
        // caller has already formatted.
        return call("apply", params("payType", payType, "stockCode", stockCode, "qty", qty, "amount", amount),
                EipoSubmitResponse.class);
    }
}
