/*
 * Groups an IPO's financing terms into four lists: interest-rate tiers, fixed charges, allowed
 * lending percents and lot-spread discounts. The constructor creates all four lists empty, so
 * callers can iterate or append to them straight away.
 */
package com.fennoto.eipo.subscription2;

import java.util.ArrayList;

/*
 * 新股融资信息
 * */
public class FinancingRateInfo extends SubscriptionBaseResponse {

    public ArrayList<InterestRateRow> interestrateList;
    /**
     * Fixed charges are held as LendingPercentageRow entries. Each one pairs a lending percentage,
     * deposit rate and share count with a fee amount.
     */
    public ArrayList<LendingPercentageRow> fixedchargeList;
    public ArrayList<LendingPercentInfo> lendingpercentList;
    public ArrayList<LotSpreadInfo> lotspreadList;

    public FinancingRateInfo() {
        super();
        interestrateList = new ArrayList<InterestRateRow>();
        fixedchargeList = new ArrayList<LendingPercentageRow>();
        lendingpercentList = new ArrayList<LendingPercentInfo>();
        lotspreadList = new ArrayList<LotSpreadInfo>();
    }
}
