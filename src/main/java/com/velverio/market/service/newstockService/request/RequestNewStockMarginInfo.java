package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: stockCode, marginRatio.
 */
public class RequestNewStockMarginInfo {
    public String stockCode;
    public float marginRatio;

    public RequestNewStockMarginInfo(String stockCode, float marginRatio) {
        this.stockCode = stockCode;
        this.marginRatio = marginRatio;
    }
}
