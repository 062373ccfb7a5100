/*
 * Response listing new-stock offerings and producing their codes, formatted according to the
 * current broker key.
 */
package com.fennoto.ipo.financing2;

import android.text.TextUtils;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class NewStockResponse extends BaseResponse
{

	public ArrayList<NewStockInfo> newStockList = new ArrayList<NewStockInfo>();
	
	/**
	 * Keeps list order and skips null codes. The broker key is read again for each element; when
	 * it equals "evg", the code goes through StockCodeUtil.fillStockCodeByZero, otherwise it is
	 * added unchanged. TextUtils.equals accepts a null key without throwing.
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
