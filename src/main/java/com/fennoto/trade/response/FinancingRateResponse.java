/*
 * Wraps the list of financing rate rows, which starts empty rather than null.
 */
package com.fennoto.trade.response;

import java.util.ArrayList;

public class FinancingRateResponse extends BaseResponse {
	public ArrayList<FinancingRateItem> financingRateList = new ArrayList<FinancingRateItem>();
}
