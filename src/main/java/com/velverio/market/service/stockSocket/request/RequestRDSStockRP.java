package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The real-time trading data ("rp") of a stock.
 */
public class RequestRDSStockRP extends BaseRDSRequestBean {

    public RequestRDSStockRP(String stockCode, String verify) {
        super(stockCode, verify);
        setStext(RDSPkgTypeMethods.RDS_Method_StockInfoRP, stockCode);
    }
}
