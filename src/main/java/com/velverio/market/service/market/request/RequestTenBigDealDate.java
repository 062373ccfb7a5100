package com.velverio.market.service.market.request;

/**
 * The JSON body of the ten biggest deals of a stock: the code, the start, the direction and the type.
 */
public class RequestTenBigDealDate {
    public String StockCode;
    public String start;
    public String direction;
    public String type;

    public RequestTenBigDealDate(String StockCode, String start, String direction, String type) {
        this.StockCode = StockCode;
        this.start = start;
        this.direction = direction;
        this.type = type;
    }
}
