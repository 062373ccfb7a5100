package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: code, manageId.
 */
public class RequestNewStockDetailsBrief {
    public String code;
    public int manageId;

    public RequestNewStockDetailsBrief(String code) {
        this.code = code;
    }

    public RequestNewStockDetailsBrief(String code, int manageId) {
        this.code = code;
        this.manageId = manageId;
    }
}
