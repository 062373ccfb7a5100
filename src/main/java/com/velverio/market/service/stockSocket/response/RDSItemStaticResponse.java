package com.velverio.market.service.stockSocket.response;

import com.google.gson.JsonObject;

/**
 * RDS ItemStaticData: the static data of a stock (name, type, market, currency, lot, ...); stext holds {result, msg, data} as sent.
 */
public class RDSItemStaticResponse extends BaseRDSResponse {
    public JsonObject stext;
}
