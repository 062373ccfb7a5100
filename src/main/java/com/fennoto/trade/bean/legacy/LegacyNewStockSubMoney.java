package com.fennoto.trade.bean.legacy;

/**
 * 各個認購標股的金錢
 */
public class LegacyNewStockSubMoney extends ApplyResponse {
    public String stockCode;//股票代码
    /**
     * Shares and amounts are text; parse them before comparing.
     */
    public String sharedApplied;//标股
    public String appliedAmount;//申请金额
    public String allottedAmount;//配发金额
}
