package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: code, investorCode.
 */
public class RequestNewStockDetailsBrief2 {
    public String code;
    public String investorCode;

    public RequestNewStockDetailsBrief2(String code, String investorCode) {
        this.code = code;
        this.investorCode = investorCode;
    }
}
