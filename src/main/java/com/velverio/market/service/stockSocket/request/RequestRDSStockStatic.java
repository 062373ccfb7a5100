package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The static data of a stock (name, type, lot, currency, ...).
 */
public class RequestRDSStockStatic extends BaseRDSRequestBean {

    public RequestRDSStockStatic(String stockCode, String verify) {
        super(stockCode, verify);
        setStext(RDSPkgTypeMethods.RDS_Method_StockInfoStatic, stockCode);
    }
}
