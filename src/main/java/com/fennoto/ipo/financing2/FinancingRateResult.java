/*
 * Response wrapping a list of FinancingRateItem entries that starts empty, not null.
 */
package com.fennoto.ipo.financing2;

import java.util.ArrayList;

public class FinancingRateResult extends BaseResponse {

	public ArrayList<FinancingRateItem> financingRateList = new ArrayList<FinancingRateItem>();
}
