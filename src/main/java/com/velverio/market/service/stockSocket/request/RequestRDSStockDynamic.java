package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The dynamic data of a stock (change, market value, volume, 52-week range).
 */
public class RequestRDSStockDynamic extends BaseRDSRequestBean {

    public RequestRDSStockDynamic(String stockCode, String verify) {
        super(stockCode, verify);
        setStextWithVolUnit(RDSPkgTypeMethods.RDS_Method_StockInfoDynamic, stockCode);
    }
}
