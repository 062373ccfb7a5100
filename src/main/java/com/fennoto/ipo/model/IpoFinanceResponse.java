/*
 * Wraps the list of financing tiers, which starts empty rather than null.
 */
package com.fennoto.ipo.model;

import java.util.ArrayList;

public class IpoFinanceResponse extends BaseResponse {

	public ArrayList<FinancingTier> ipoFinanceList = new ArrayList<FinancingTier>();
}
