/*
 * Holds StockRecord entries; getChildList returns that same list, untyped, rather than a copy.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票流水列表
 * 
 */
public class StockRecordList extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public List<StockRecord> stockList = new ArrayList<StockRecord>();
	
	public List getChildList() {
		
		return stockList;
	}
}
