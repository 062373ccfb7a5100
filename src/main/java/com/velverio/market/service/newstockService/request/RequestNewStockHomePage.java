package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: marketType, applyCode.
 */
public class RequestNewStockHomePage {
    public String marketType;
    public int applyCode;

    public RequestNewStockHomePage(String marketType, int applyCode) {
        this.marketType = marketType;
        this.applyCode = applyCode;
    }
}
