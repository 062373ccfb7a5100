/*
 * One fixed-charge row used by FinancingRateInfo. It ties a lending percentage and deposit rate to
 * an applied share count and its fee amount, all as strings.
 */
package com.fennoto.eipo.subscription2;

public class LendingPercentageRow extends SubscriptionBaseResponse {

    public String lendingpercentage;//融資比例
    public String depositrate; //存入百分比
    public String applyshare;//申購股數
    public String feeamt;//收費金額

    public LendingPercentageRow() {
        super();
    }
}
