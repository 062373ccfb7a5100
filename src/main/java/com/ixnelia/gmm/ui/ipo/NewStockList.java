/*
 * Wraps a list of NewStockInfo entries; a newly built object holds an empty list.
 */
package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

import java.util.ArrayList;

public class NewStockList extends BaseResponse {
	public ArrayList<NewStockInfo> newStockList = new ArrayList<NewStockInfo>(); //新股列表
}
