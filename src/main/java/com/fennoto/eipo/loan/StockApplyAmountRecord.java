package com.fennoto.eipo.loan;

/**
 * 申请股数信息
 */
public class StockApplyAmountRecord extends LoanBaseResponse
{

    /** 申请金额 */
    public String apply_amount;

    /** 申请股数 */
    public String apply_qty;

}
