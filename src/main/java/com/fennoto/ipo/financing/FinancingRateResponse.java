/*
 * Wraps a list of financing rate rows, starting empty.
 */
package com.fennoto.ipo.financing;

import java.util.ArrayList;

public class FinancingRateResponse extends BaseResponse{
	/** 融资利率列表 */
	public ArrayList<FinancingRateRow> financingRateList = new ArrayList<FinancingRateRow>();
}
