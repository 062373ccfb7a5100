package com.velverio.market.service.market.request;

/**
 * The JSON body of a stock's money-flow columns: the code and the period type.
 */
public class RequestStockMoney_cloumn {
    public String stockcode;
    public int type;

    public RequestStockMoney_cloumn(String stockcode, int type) {
        this.stockcode = stockcode;
        this.type = type;
    }
}
