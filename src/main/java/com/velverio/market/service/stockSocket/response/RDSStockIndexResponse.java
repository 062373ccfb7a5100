package com.velverio.market.service.stockSocket.response;

import com.google.gson.JsonObject;

/**
 * RDS the index data of a stock; stext holds {result, msg, data} as sent.
 */
public class RDSStockIndexResponse extends BaseRDSResponse {
    public JsonObject stext;
}
