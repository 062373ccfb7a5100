package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: code, Type, Date, PageSize.
 */
public class RequestHistoryMoney {
    public String code;
    public String Type;
    public String Date;
    public String PageSize;

    public RequestHistoryMoney(String code, String Type, String Date, String PageSize) {
        this.code = code;
        this.Type = Type;
        this.Date = Date;
        this.PageSize = PageSize;
    }
}
