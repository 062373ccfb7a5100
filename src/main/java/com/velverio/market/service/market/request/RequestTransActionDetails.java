package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: code, page, Type.
 */
public class RequestTransActionDetails {
    public String code;
    public String page;
    public String Type;

    public RequestTransActionDetails(String code, String page, String Type) {
        this.code = code;
        this.page = page;
        this.Type = Type;
    }
}
