package com.velverio.market.service.stockSocket.protocol;

import org.json.JSONObject;

/**
 * Asks for the ten price levels of a stock (answer 11041; US five levels 11022).
 */
public class RequestStockTenDangProtocol extends JsonFrameProtocol {

    public RequestStockTenDangProtocol(String stockCode) {
        super(stockCode);
    }

    @Override
    protected String body() {
        try {
            return new JSONObject().put("code", stockCode).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    @Override
    public int getProtocolType() {
        return 11040;
    }
}
