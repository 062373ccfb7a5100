package com.fennoto.eipo.loan;

/**
 * 采购信息
 */
public class PurchaseInfo extends LoanBaseResponse
{
    /** 采购价 */
    public String purchase = "0";
}
