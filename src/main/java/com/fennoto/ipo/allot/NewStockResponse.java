/*
 * Response holding IPO stock offerings and extracting their stock codes.
 */
package com.fennoto.ipo.allot;

import java.util.ArrayList;

public class NewStockResponse extends BaseResponse
{

	public ArrayList<IpoStockInfo> newStockList = new ArrayList<IpoStockInfo>();
	
	/**
	 * Builds a fresh list of codes in list order and skips entries whose stockCode is null; a null
	 * newStockList gives an empty list.
	 */
	public ArrayList<String> getStockCodeList()
	{
		ArrayList<String> list = new ArrayList<String>();
		if(newStockList == null)
			return list;
		for(IpoStockInfo info:newStockList)
		{
			if(info.stockCode != null)
			{
				list.add(info.stockCode);
			}
		}
		return list;
	}
}
