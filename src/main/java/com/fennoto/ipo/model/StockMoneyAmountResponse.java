/*
 * Wraps the list of stock money amounts, which starts empty rather than null.
 */
package com.fennoto.ipo.model;

import java.util.ArrayList;

public class StockMoneyAmountResponse extends BaseResponse {

	public ArrayList<StockMoneyAmount> stockMoneyAmountList = new ArrayList<StockMoneyAmount>();
}
