/*
 * Response listing subscription orders and extracting their stock codes.
 */
package com.fennoto.ipo.allot;

import java.util.ArrayList;

public class SubscribeStockResponse extends BaseResponse{
	
	public ArrayList<SubscribeOrder> mySubscribeStockList = new ArrayList<SubscribeOrder>();
	
	/**
	 * Collects the non-null stockCode values in list order into a fresh list; if
	 * mySubscribeStockList is null, the list comes back empty.
	 */
	public ArrayList<String> getStockCodeList()
	{
		ArrayList<String> list = new ArrayList<String>();
		if(mySubscribeStockList == null)
			return list;
		for(SubscribeOrder info:mySubscribeStockList)
		{
			if(info.stockCode != null)
			{
				list.add(info.stockCode );
			}
		}
		return list;
	}
}
