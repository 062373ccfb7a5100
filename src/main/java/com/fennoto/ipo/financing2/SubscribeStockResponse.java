/*
 * Response listing a client's subscription records and producing their stock codes, formatted
 * according to the current broker key.
 */
package com.fennoto.ipo.financing2;

import android.text.TextUtils;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class SubscribeStockResponse extends BaseResponse{
	
	public ArrayList<MySubscribeStockInfo> mySubscribeStockList = new ArrayList<MySubscribeStockInfo>();
	
	/**
	 * Returns an empty list when mySubscribeStockList is null and skips null codes. For every
	 * element the broker key is checked again: if it equals "evg", the code is passed through
	 * StockCodeUtil.fillStockCodeByZero, otherwise it is kept as is.
	 */
	public ArrayList<String> getStockCodeList()
	{
		ArrayList<String> list = new ArrayList<String>();
		if(mySubscribeStockList == null)
			return list;
		for(MySubscribeStockInfo info:mySubscribeStockList)
		{
			if(info.stockCode != null)
			{
				if(TextUtils.equals(AccountUtils.getBrokerKey(), "evg"))
				{
					list.add(StockCodeUtil.fillStockCodeByZero(info.stockCode));
				}else
				{
					list.add(info.stockCode);
				}
			}
		}
		return list;
	}
}
