/*
 * Response bundling new-stock offerings with gear and financing-rate lists, and extracting the
 * offerings' codes through StockCodeUtil.fillStockCodeByZero.
 */
package com.fennoto.ipo.subscribe;

import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class IpoStockResponse extends BaseResponse
{

	public ArrayList<NewStockInfo> newStockList = new ArrayList<NewStockInfo>();
	public ArrayList<StockGearInfo> gearInfoList = new ArrayList<StockGearInfo>();
	public ArrayList<FinAmountRate> financingAmountRates = new ArrayList<FinAmountRate>();
	
	/**
	 * Returns newStockList itself as a raw ArrayList; no copy is made.
	 */
	public ArrayList getChildList(){
		return newStockList;
	}
	
	/**
	 * Every non-null stockCode goes through StockCodeUtil.fillStockCodeByZero, with no broker-key
	 * check; a null list gives an empty result.
	 */
	public ArrayList<String> getStockCodeList()
	{
		ArrayList<String> list = new ArrayList<String>();
		if(newStockList == null)
			return list;
		for(NewStockInfo info:newStockList)
		{
			if(info.stockCode != null)
			{
				list.add(StockCodeUtil.fillStockCodeByZero(info.stockCode));
			}
		}
		return list;
	}
}
