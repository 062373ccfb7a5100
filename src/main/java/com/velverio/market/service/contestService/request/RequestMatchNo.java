package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: matchCode.
 */
public class RequestMatchNo {
    public String matchCode;

    public RequestMatchNo(String matchCode) {
        this.matchCode = matchCode;
    }
}
