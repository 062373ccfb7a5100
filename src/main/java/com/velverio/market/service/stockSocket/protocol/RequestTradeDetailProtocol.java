package com.velverio.market.service.stockSocket.protocol;

import org.json.JSONObject;

/**
 * Frame 11039: the latest count trade ticks of a stock (answer 11040, like the tick pushes).
 */
public class RequestTradeDetailProtocol extends JsonFrameProtocol {
    private final int count;

    public RequestTradeDetailProtocol(String stockCode, int count) {
        super(stockCode);
        this.count = count;
    }

    @Override
    protected String body() {
        try {
            return new JSONObject().put("code", stockCode).put("count", count).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    @Override
    public int getProtocolType() {
        return 11039;
    }
}
