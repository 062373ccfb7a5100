/*
 * Holds new-stock rows and lists their stock codes, each passed through
 * StockCodeUtil.fillStockCodeByZero, in row order.
 */
package com.fennoto.ipo.buy;

import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class NewStockListResponse extends BaseResponse {
	/** 新股列表 */
	public ArrayList<NewStockRow> newStockList = new ArrayList<NewStockRow>();
	
	public ArrayList<String> getStockCodeList() {
		ArrayList<String> list = new ArrayList<String>();
		// A null list yields an empty result instead of throwing.
		if (newStockList != null) {
			for (NewStockRow stockRow : newStockList) {
				String stockCode = StockCodeUtil.fillStockCodeByZero(stockRow.stock_code);
				list.add(stockCode);
			}
		}
		
		return list;
	}
}
