package com.velverio.market.service.stockSocket.response;

import com.google.gson.JsonObject;

/**
 * RDS MinuteKLine: minute bars [HHmm, open, high, low, close, volume]; stext holds {result, msg, data} as sent.
 */
public class RDSKlineMinuteResponse extends BaseRDSResponse {
    public JsonObject stext;
}
