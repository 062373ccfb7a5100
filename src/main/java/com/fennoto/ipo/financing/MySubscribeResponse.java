/*
 * Holds subscription rows and lists their stock codes in row order, returning an empty list for a
 * null list and skipping rows whose code is null.
 */
package com.fennoto.ipo.financing;

import android.text.TextUtils;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class MySubscribeResponse extends BaseResponse {
	/** 新股列表 */
	public ArrayList<MySubscribeRow> mySubscribeStockList = new ArrayList<MySubscribeRow>();
	
	public ArrayList<String> getStockCodeList() {
		ArrayList<String> list = new ArrayList<String>();
		if (mySubscribeStockList == null) {
			return list;
		}
		for (MySubscribeRow row : mySubscribeStockList) {
			if (row.stockCode != null) {
				// Only when AccountUtils.getBrokerKey() equals "evg" is each code passed through
				// fillStockCodeByZero; otherwise the raw code is kept.
				if (TextUtils.equals(AccountUtils.getBrokerKey(),"evg")) {
					String stockCode = StockCodeUtil.fillStockCodeByZero(row.stockCode);
					list.add(stockCode);
				} else {
					list.add(row.stockCode);
				}
			}
		}
		return list;
	}
}
