package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: code, pageNo.
 */
public class RequestNewStockNews {
    public String code;
    public int pageNo;

    public RequestNewStockNews(String code, int pageNo) {
        this.code = code;
        this.pageNo = pageNo;
    }
}
