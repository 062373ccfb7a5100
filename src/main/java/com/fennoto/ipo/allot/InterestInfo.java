/*
 * Response wrapping a single interest amount string alongside the inherited result fields.
 */
package com.fennoto.ipo.allot;

public class InterestInfo extends BaseResponse{
	
	public String interestAmt;
	
}
