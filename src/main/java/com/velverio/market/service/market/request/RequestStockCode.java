package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: code.
 */
public class RequestStockCode {
    public String code;

    public RequestStockCode(String code) {
        this.code = code;
    }
}
