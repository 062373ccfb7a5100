package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: optimization, code, updateTime.
 */
public class RequestNewsDiscuss {
    public int optimization;
    public String code;
    public String updateTime;

    public RequestNewsDiscuss(int optimization, String code, String updateTime) {
        this.optimization = optimization;
        this.code = code;
        this.updateTime = updateTime;
    }
}
