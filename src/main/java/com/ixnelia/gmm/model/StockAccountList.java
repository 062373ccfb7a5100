/*
 * Carries StockAccountInfo entries in orderList, a list that starts empty.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;

/**
 * 证券账户列表
 * 
 */
public class StockAccountList extends BaseResponse {
	
	private static final long serialVersionUID = 1L;

	public ArrayList<StockAccountInfo> orderList = new ArrayList<StockAccountInfo>();

}
