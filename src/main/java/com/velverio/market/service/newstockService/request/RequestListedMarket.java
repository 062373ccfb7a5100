package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: marketType, pageNo, orderType, pageSize.
 */
public class RequestListedMarket {
    public String marketType;
    public int pageNo;
    public int orderType;
    public int pageSize;

    public RequestListedMarket(String marketType, int pageNo, int orderType, int pageSize) {
        this.marketType = marketType;
        this.pageNo = pageNo;
        this.orderType = orderType;
        this.pageSize = pageSize;
    }
}
