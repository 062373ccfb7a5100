package com.velverio.market.service.payService.request;

/**
 * The JSON body of a request: ordersn.
 */
public class RequestVerifyPay {
    public String ordersn;

    public RequestVerifyPay(String ordersn) {
        this.ordersn = ordersn;
    }
}
