/*
 * Holds a breakdown of an order's charges, deposit, loan and interest as strings, and can reset
 * them all to empty.
 */
package com.fennoto.eipo.order;

public class ChargeDetail extends OrderBaseResponse
{
    /**
     * Holds an amount with no label of its own; it starts empty like most fields here, but
     * otherCharges starts null.
     */
    public String amount = "";

    /** 佣金 */
    public String commission = "";

    /** 系统使用费 */
    public String levy = "";

    /** 证监会交易征费 */
    public String invLevy = "";

    /** 交易费 */
    public String fee = "";

    /** 其他费用 */
    public String otherCharges;

    /** 总费用 */
    public String charge = "";

    /** 最小存入金额 */
    public String mimDepositAmount = "";

    /** 抵押品存入金额 */
    public String depositAmount = "";

    /** 贷款金额 */
    public String loanAmount = "";

    /** 利率 */
    public String interest = "";

    /** 银行要费 */
    public String bankCharges = "";

    /**
     * Sets all twelve fields declared here to empty strings, including otherCharges, which starts
     * null, so after this call none of them is null.
     */
    public void clear() {
        amount = "";
        commission = "";
        levy = "";
        invLevy = "";
        fee = "";
        otherCharges = "";
        charge = "";
        mimDepositAmount = "";
        depositAmount = "";
        loanAmount = "";
        interest = "";
        bankCharges = "";
    }

}
