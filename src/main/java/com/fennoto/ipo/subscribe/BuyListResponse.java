/*
 * Response bundling subscribed stocks with gear and financing-rate lists, and extracting codes
 * from the subscribed stocks.
 */
package com.fennoto.ipo.subscribe;

import java.util.ArrayList;

public class BuyListResponse extends BaseResponse{

	public ArrayList<SubscribeStockInfo> buyList = new ArrayList<SubscribeStockInfo>();
	public ArrayList<StockGearInfo> gearInfoList = new ArrayList<StockGearInfo>();
	public ArrayList<FinAmountRate> financingAmountRates = new ArrayList<FinAmountRate>();
	
	/**
	 * Returns the buyList field itself as a raw ArrayList, so any change made through it alters
	 * this response.
	 */
	public ArrayList getChildList(){
		return buyList;
	}
	
	/**
	 * Returns the non-null stockCode values from buyList in order, added unchanged; a null buyList
	 * gives an empty list.
	 */
	public ArrayList<String> getStockCodeList()
	{
		ArrayList<String> list = new ArrayList<String>();
		if(buyList == null)
			return list;
		for(SubscribeStockInfo info:buyList)
		{
			if(info.stockCode != null)
				list.add(info.stockCode);
		}
		return list;
	}
}
