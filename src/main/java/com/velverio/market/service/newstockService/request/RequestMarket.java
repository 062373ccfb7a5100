package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: marketType.
 */
public class RequestMarket {
    public String marketType;

    public RequestMarket(String marketType) {
        this.marketType = marketType;
    }
}
