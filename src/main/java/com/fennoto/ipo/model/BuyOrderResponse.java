/*
 * List of buy orders that can be filled with stock details and reduced to their stock codes.
 */
package com.fennoto.ipo.model;

import java.util.ArrayList;

public class BuyOrderResponse extends  BaseResponse {

	
	public ArrayList<BuyOrder> buyList = new ArrayList<BuyOrder>();

	public ArrayList getChildList() {
		return buyList;
	}
	
	/**
	 * For each order, checks every stock whose num equals the order's eipoNum and copies the code,
	 * market, English name, loan date, lot size, margin flag and currency. If several stocks
	 * match, the last one wins. Orders with no match stay unchanged. eipoNum must be non-null.
	 */
	public void setStockInfo(NewStockResponse stockList) {
		for (BuyOrder buyOrder : buyList) {
			for (NewStockInfo stock : stockList.newStockList) {
				if (buyOrder.eipoNum.equals(stock.num)) {
					buyOrder.stockCode = stock.stockCode;
					buyOrder.marketCode = stock.marketCode;
					buyOrder.stockName = stock.stockNameEN;
					buyOrder.loanDate = stock.loanDate;
					buyOrder.lotsize = stock.lotsize;
					buyOrder.marginApplication = stock.marginApplication;
					buyOrder.currency = stock.currency;
				}
			}
		}
	}
	
	/**
	 * Skips orders with no stock code, so the result can be shorter than buyList.
	 */
	public ArrayList<String> getStockCodeList() {
		ArrayList<String> stockCodeList = new ArrayList<String>();
		
		if (buyList == null) return stockCodeList;
		
		for (BuyOrder buyOrder : buyList) {
			if (buyOrder.stockCode != null) {
				stockCodeList.add(buyOrder.stockCode);
			}
		}
		
		return stockCodeList;
	}
}
