/*
 * Holds one application row with upper-case field names: client, stock, price, quantity, amounts,
 * loan ratio, status, date and interest terms. All values are strings, and the row also carries
 * the inherited result and error fields.
 */
package com.fennoto.trade.bean.ipoquery;

public class IpoApplicationRecord extends QueryResultBase  {
    public String CLIENT_CODE;
    public String CLIENT_NAME;
    public String EXCHANGE_CODE;
    public String HKID;
    public String STOCK_CODE;
    public String STOCK_NAME;
    public String ISSUE_PRICE;
    public String QTY;
    public String APPLICATION_AMT;
    public String LOAN_AMOUNT;
    public String TOTAL_AMT;
    public String REMARK;
    public String LOAN_RATIO;
    public String STATUS;
    public String APPLY_DATE;
    public String INTEREST_RATE;
    public String INTEREST_DAY;
    public String INTEREST;
    public String INTERNET_IPO_FEE;
}
