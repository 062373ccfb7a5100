/*
 * Holds order rows and lists their stock codes, each passed through
 * StockCodeUtil.fillStockCodeByZero, in row order.
 */
package com.fennoto.ipo.buy;

import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class BuyListResponse extends BaseResponse {
	/** 订单信息列表 */
	public ArrayList<BuyOrderRow> buyList = new ArrayList<BuyOrderRow>();

	/**
	 * An empty buyList gives an empty list; a null buyList throws NullPointerException.
	 */
	public ArrayList<String> getStockCodeList() {
		ArrayList<String> myStockCodeList = new ArrayList<String>();
		for (BuyOrderRow row : buyList) {
			String stockCode = StockCodeUtil.fillStockCodeByZero(row.stock_code);
			myStockCodeList.add(stockCode);
		}
		return myStockCodeList;
	}

}
