package com.velverio.market.service.stockSocket.protocol;

import org.json.JSONObject;

/**
 * Frame 11000: subscribes (1) or unsubscribes (0) the pushes of one channel of a stock
 * (StockSocketManager.RECEIVE_TYPE_* and ITEM_CHANNEL_*). The server sends no answer.
 */
public class RequestStockProtocol extends JsonFrameProtocol {
    private final int subscribeType;
    private final int channel;

    public RequestStockProtocol(String stockCode, int subscribeType, int channel) {
        super(stockCode);
        this.subscribeType = subscribeType;
        this.channel = channel;
    }

    @Override
    protected String body() {
        try {
            return new JSONObject().put("code", stockCode).put("subscribe", subscribeType)
                    .put("channel", channel).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    @Override
    public int getProtocolType() {
        return 11000;
    }
}
