/*
 * Loan and fee terms held as strings: loan size and ratio limits, handling charges with their
 * minimum and waiver, interest, and other costs.
 */
package com.fennoto.ipo.model;

public class LoanFeeInfo extends BaseResponse {

	public String hcWaive; 
	public String loanSizeMin;
	public String ocName; 
	public String loanRatioMax; 
	public String ccInterest; 
	public String ccHandleCharge; 
	public String handlingCharge; 
	public String loanSizeMax; 
	public String otherCost;
	public String hcMinCost; 
	public String ocCharge;
}
