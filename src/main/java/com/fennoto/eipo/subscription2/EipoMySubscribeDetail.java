/*
 * Detail of one of the user's subscriptions. It covers stock, applied quantity, amount and
 * consideration, financing type and plan, lending percentage, fee, interest rate and status. All
 * are strings with no defaults.
 */
package com.fennoto.eipo.subscription2;

public class EipoMySubscribeDetail extends SubscriptionBaseResponse {
    public String stockCode;
    public String stockName;
    public String AppliedQty;
    public String AppliedAmount;
    public String AppliedConsideration;
    public String MarginFinancingType;
    public String LendingPercentage;
    public String FinancingPlanType;
    public String AppliedFeeAmount;
    public String InterestRate;
    public String Status;
    public String InputDate;//申購時間

}
