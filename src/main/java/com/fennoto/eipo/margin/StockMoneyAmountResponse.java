/*
 * Response that holds a list of SubMoneyInfo entries, which starts empty.
 */
package com.fennoto.eipo.margin;

import java.util.ArrayList;

public class StockMoneyAmountResponse extends BaseResponse {
	public ArrayList<SubMoneyInfo> stockMoneyAmountList = new ArrayList<SubMoneyInfo>();
}
