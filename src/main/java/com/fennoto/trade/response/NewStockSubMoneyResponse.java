/*
 * Wraps the subscription money entries, a list that starts empty rather than null.
 */
package com.fennoto.trade.response;

import java.util.ArrayList;

/**
 * 申购金额列表
 *
 */
public class NewStockSubMoneyResponse extends BaseResponse {
	public ArrayList<SubMoneyItem> newStockSubMoneyList = new ArrayList<SubMoneyItem>();
}
