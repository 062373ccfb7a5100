package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: stockcode.
 */
public class RequestMyHotChannels {
    public String stockcode;

    public RequestMyHotChannels(String stockcode) {
        this.stockcode = stockcode;
    }
}
