/*
 * Wraps a list of SubscribeStockInfo entries, which is empty on a newly built object.
 */
package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

import java.util.ArrayList;

public class MySubscribeStockList extends BaseResponse {
	public ArrayList<SubscribeStockInfo> mySubscribeStockList = new ArrayList<SubscribeStockInfo>(); //我的认购列表
}
