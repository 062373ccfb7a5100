package com.velverio.market.service.market;

import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.velverio.market.service.market.response.ResponseTradeTick;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the text replies of the quote HTTP APIs that are read without Gson.
 */
public class MarketParser {

    /**
     * The reply of /jybapp/price/TradeDetails: {"result", "data":{"list":[[time, price, vol, dir,
     * type, broker, lastpos]...]}}, oldest first.
     */
    public static ResponseTradeTick parseTradeDetail(String text) throws Exception {
        JSONObject reply = new JSONObject(text);
        ResponseTradeTick tick = new ResponseTradeTick(reply.optInt("result", -1));
        JSONObject data = reply.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONArray row = list.getJSONArray(i);
            TradeTick t = new TradeTick();
            t.m_time = row.optInt(0);
            t.m_price = (float) row.optDouble(1, 0);
            t.m_vol = row.optDouble(2, 0);
            t.m_dir = row.optInt(3);
            String type = row.optString(4, "");
            t.m_tradeType = type.isEmpty() ? ' ' : type.charAt(0);
            t.m_usBrokerNumber = row.optString(5, "");
            t.m_brokerNumber = row.optInt(5);
            t.m_lastpos = row.optInt(6);
            tick.tradeTicks.add(t);
        }
        return tick;
    }
}
