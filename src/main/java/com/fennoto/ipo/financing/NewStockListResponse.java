/*
 * Holds new-stock rows and lists their stock codes in row order, returning an empty list for a
 * null list and skipping null codes.
 */
package com.fennoto.ipo.financing;

import android.text.TextUtils;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class NewStockListResponse extends BaseResponse {
	/** 新股列表 */
	public ArrayList<NewStockRow> newStockList = new ArrayList<NewStockRow>();
	
	public ArrayList<String> getStockCodeList() {
		ArrayList<String> list = new ArrayList<String>();
		if (newStockList == null) {
			return list;
		}
		for (NewStockRow stockRow : newStockList) {
			if (stockRow.stockCode != null) {
				// The broker key is read for each row; for "evg" codes go through
				// fillStockCodeByZero, for any other key they pass unchanged.
				if (TextUtils.equals(AccountUtils.getBrokerKey(),"evg")) {
					String stockCode = StockCodeUtil.fillStockCodeByZero(stockRow.stockCode);
					list.add(stockCode);
				} else {
					list.add(stockRow.stockCode);
				}
			}
			
		}
		return list;
	}
}
