/*
 * One financing tier: a loan amount range with its funding cost, spread, client interest rate and
 * order sequence, all held as strings.
 */
package com.fennoto.ipo.model;

public class FinancingTier extends BaseResponse {

	public String seqId;
	public String loanAmtFrom;
	public String loanAmtTo;
	public String fundingCost;
	public String interestSpread;
	public String clientInterestRate;
	public String orderSeq;
	

}
