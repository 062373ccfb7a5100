package com.velverio.market.service.stockSocket.response;

import com.google.gson.JsonObject;

/**
 * RDS rp: the quote with the best bid and ask; stext holds {result, msg, data} as sent.
 */
public class RDSStockRPResponse extends BaseRDSResponse {
    public JsonObject stext;
}
