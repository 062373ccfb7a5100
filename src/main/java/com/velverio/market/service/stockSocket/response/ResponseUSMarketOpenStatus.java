package com.velverio.market.service.stockSocket.response;

import com.google.gson.JsonObject;

/**
 * RDS ItemsStatus: the trading status of a code's market; stext holds {result, msg, data} as sent.
 */
public class ResponseUSMarketOpenStatus extends BaseRDSResponse {
    public JsonObject stext;
}
