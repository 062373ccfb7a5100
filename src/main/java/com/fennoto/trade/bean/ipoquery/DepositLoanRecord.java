/*
 * Holds one deposit and loan breakdown for a stock application: quantity, total, deposit and loan
 * amounts, their ratios, interest, rate and fee, all as strings.
 */
package com.fennoto.trade.bean.ipoquery;

/**
 * 年化，利息，印花税
 */
public class DepositLoanRecord extends QueryResultBase {

    public String CLIENT_ACC_CODE;
    public String EXCHANGE_CODE;
    public String STOCK_CODE;
    public String QTY;
    //认购金额
    public String TATAL_AMT;
    //存入金额
    public String DEPOSIT_AMOUNT;
    public String DEPOSIT_RATIO;
    public String NEED_LOAN;
    public String LOAN_AMOUNT;
    public String LOAN_RATIO;
    public String INTEREST;
    public String INTEREST_RATE;
    public String INTERNET_IPO_FEE;
}
