package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: matchCode, size, from.
 */
public class RequestStockPoolList {
    public String matchCode;
    public int size;
    public int from;

    public RequestStockPoolList(String matchCode, int size, int from) {
        this.matchCode = matchCode;
        this.size = size;
        this.from = from;
    }
}
