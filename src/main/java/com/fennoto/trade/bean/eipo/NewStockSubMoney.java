package com.fennoto.trade.bean.eipo;

/**
 * 各個認購標股的金錢
 */
public class NewStockSubMoney extends ResultBase {
    public String stockCode;//股票代码
    /**
     * All values are text; compare amounts only after parsing.
     */
    public String sharedApplied;//标股
    public String appliedAmount;//申请金额
    public String allottedAmount;//配发金额
}
