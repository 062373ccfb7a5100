package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: stockCode.
 */
public class RequestBearBullData {
    public String stockCode;

    public RequestBearBullData(String stockCode) {
        this.stockCode = stockCode;
    }
}
