/*
 * Response that holds a list of FinancingRate entries, which starts empty.
 */
package com.fennoto.eipo.margin;

import java.util.ArrayList;

public class FinancingRateResponse extends BaseResponse {
	
	public ArrayList<FinancingRate> financingRateList = new ArrayList<FinancingRate>();

}
