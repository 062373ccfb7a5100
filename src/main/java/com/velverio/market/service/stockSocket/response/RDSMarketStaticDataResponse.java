package com.velverio.market.service.stockSocket.response;

import com.google.gson.JsonObject;

/**
 * RDS MarketStaticData: the snapshot of an index with the market status; stext holds {result, msg, data} as sent.
 */
public class RDSMarketStaticDataResponse extends BaseRDSResponse {
    public JsonObject stext;
}
