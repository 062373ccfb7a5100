package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a new stock's placing result: the code and the result kind (-1 all).
 */
public class RequestPlacingResult {
    public String stockCode;
    public int type;

    public RequestPlacingResult(String stockCode, int type) {
        this.stockCode = stockCode;
        this.type = type;
    }
}
