package com.velverio.market.service.payService.request;

/**
 * The JSON body naming an order: its number, and for a paid order the token, source and extra.
 */
public class RequestOutSn {
    public String orderSn;
    public String aes_token;
    public String source;
    public String extra;

    public RequestOutSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public RequestOutSn(String orderSn, String aes_token, String source, String extra) {
        this.orderSn = orderSn;
        this.aes_token = aes_token;
        this.source = source;
        this.extra = extra;
    }
}
