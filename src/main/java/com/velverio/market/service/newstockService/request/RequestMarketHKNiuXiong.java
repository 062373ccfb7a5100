package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: value.
 */
public class RequestMarketHKNiuXiong {
    public String value;

    public RequestMarketHKNiuXiong(String value) {
        this.value = value;
    }
}
