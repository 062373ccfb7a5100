/*
 * Holds the trade fills of a response; getChildList returns the live list, and getStockCodes
 * builds one market-prefixed code per trade.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;
import java.util.List;

import com.ixnelia.gmm.comm.util.MarketCodeUtil;

/**
 * 成交列表
 * 
 */
public class TradeRecordList extends BaseResponse {

	public ArrayList<TradeRecord> tradeList = new ArrayList<TradeRecord>();

	public List getChildList() {
		return tradeList;
	}

	public ArrayList<String> getStockCodes() {

		ArrayList<String> stockCodeList = new ArrayList<String>();
		// Codes follow tradeList order and duplicates are kept, so two fills of the same stock
		// give two identical entries.
		for (TradeRecord tradeItem : tradeList) {

			String marketRegion = MarketCodeUtil.getMarketRegion(tradeItem.marketCode);
			stockCodeList.add(marketRegion + tradeItem.stockCode);
		}
		return stockCodeList;
	}
}
