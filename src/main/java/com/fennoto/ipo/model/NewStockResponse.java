/*
 * List of new-stock records. getChildList returns the list as is. getStockCodeList returns the
 * stock codes, skips null codes and returns an empty list when the list is null.
 */
package com.fennoto.ipo.model;

import java.util.ArrayList;

public class NewStockResponse extends BaseResponse {

	public ArrayList<NewStockInfo> newStockList = new ArrayList<NewStockInfo>();
	
	public ArrayList getChildList() {
		return newStockList;
	}

	public ArrayList<String> getStockCodeList() {
		ArrayList<String> stockCodeList = new ArrayList<String>();
		
		if (newStockList == null) return stockCodeList;
		
		for (NewStockInfo newStockInfo : newStockList) {
			if (newStockInfo.stockCode != null) {
				stockCodeList.add(newStockInfo.stockCode);
			}
		}
		
		return stockCodeList;
	}
	
}
