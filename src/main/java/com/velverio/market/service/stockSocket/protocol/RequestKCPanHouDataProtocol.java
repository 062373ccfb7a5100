package com.velverio.market.service.stockSocket.protocol;

import org.json.JSONObject;

/**
 * Asks for the after-hours fixed-price trading of a STAR market stock (answer 10095).
 */
public class RequestKCPanHouDataProtocol extends JsonFrameProtocol {

    public RequestKCPanHouDataProtocol(String stockCode) {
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
        return 0x2716;
    }
}
