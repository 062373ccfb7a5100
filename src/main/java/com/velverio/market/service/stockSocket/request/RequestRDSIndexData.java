package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * An index's quote with its rising, falling and unchanged members.
 */
public class RequestRDSIndexData extends BaseRDSRequestBean {

    public RequestRDSIndexData(String stockCode, String verify) {
        super(stockCode, verify);
        setStext(RDSPkgTypeMethods.RDS_Method_StockIndexData, stockCode);
    }
}
