/*
 * Wraps the NewStockEntrustItem list, which starts empty rather than null.
 */
package com.fennoto.trade.response;

import java.util.ArrayList;

public class NewStockEntrustResponse extends BaseResponse {
	public ArrayList<NewStockEntrustItem> newStockEntrustList = new ArrayList<NewStockEntrustItem>();
}
