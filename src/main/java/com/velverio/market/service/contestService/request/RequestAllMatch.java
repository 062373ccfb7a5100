package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: matchType, start, length.
 */
public class RequestAllMatch {
    public String matchType;
    public int start;
    public int length;

    public RequestAllMatch(String matchType, int start, int length) {
        this.matchType = matchType;
        this.start = start;
        this.length = length;
    }
}
