/*
 * One interest-rate tier, holding a calculation basis, a loan-amount bound and the rate, all as
 * strings.
 */
package com.fennoto.eipo.subscription2;

public class InterestRateRow extends SubscriptionBaseResponse {
    public String interestratebasis;//融資計算年
    public String loanamtlessthan;
    public String interestrate; //融資利率

}
