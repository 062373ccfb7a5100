package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of the CBBC proportion of an underlying: the code, the type, the range and the side.
 */
public class RequestCBBCData {
    public String stockCode;
    public String type;
    public String range;
    public String side;

    public RequestCBBCData(String stockCode, String type, String range, String side) {
        this.stockCode = stockCode;
        this.type = type;
        this.range = range;
        this.side = side;
    }
}
