package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a simulated order: the match, the trade type ("DS" contest, "MN" simulation),
 * the stock, the side (1 buy, 2 sell), the price (empty: the last price) and the quantity.
 */
public class RequestSimulateOrder {
    public String matchCode;
    public String tradeType;
    public String code;
    public String oside;
    public String price;
    public String vol;

    public RequestSimulateOrder(String matchCode, String tradeType, String code, String oside, String price, String vol) {
        this.matchCode = matchCode;
        this.tradeType = tradeType;
        this.code = code;
        this.oside = oside;
        this.price = price;
        this.vol = vol;
    }
}
