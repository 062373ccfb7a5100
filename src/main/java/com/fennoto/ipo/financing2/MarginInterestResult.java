/*
 * Response wrapping a list of FinancingInterestInfo entries that starts empty.
 */
package com.fennoto.ipo.financing2;

import java.util.ArrayList;

public class MarginInterestResult extends BaseResponse{
	public ArrayList<FinancingInterestInfo> financingInterestList = new ArrayList<FinancingInterestInfo>();
}
