package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The snapshot of a market index with its market's status.
 */
public class RequestRDSMarketStaticData extends BaseRDSRequestBean {

    public RequestRDSMarketStaticData(String stockCode, String verify) {
        super(stockCode, verify);
        setStext(RDSPkgTypeMethods.RDS_Method_MarketStaticData, stockCode);
    }
}
