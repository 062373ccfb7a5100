package com.velverio.market.service.stockSocket.response;

import com.google.gson.JsonObject;

/**
 * RDS ItemTimeSharing: the intraday line [HHmm, price, average, volume]; stext holds {result, msg, data} as sent.
 */
public class RDSOlTimeResponse extends BaseRDSResponse {
    public JsonObject stext;
}
