package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: code, date, length.
 */
public class RequestFundsFlow {
    public String code;
    public String date;
    public int length;

    public RequestFundsFlow(String code, String date) {
        this.code = code;
        this.date = date;
    }

    public RequestFundsFlow(String code, int length, String date) {
        this.code = code;
        this.length = length;
        this.date = date;
    }
}
