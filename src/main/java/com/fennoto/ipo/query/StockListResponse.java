/*
 * Holds stock rows and lists their stock codes unchanged, in row order; a null list yields an
 * empty result.
 */
package com.fennoto.ipo.query;

import java.util.ArrayList;
import java.util.List;

public class StockListResponse extends BaseResponse {
	/** 新股列表 */
	public List<StockRow> rowList = new ArrayList<StockRow>();

	public List<String> getStockCodeList() {
		List<String> list = new ArrayList<String>();
		if (rowList != null) {
			for (StockRow stockRow : rowList) {
				list.add(stockRow.stock_code);
			}
		}
		
		return list;
	}
}
