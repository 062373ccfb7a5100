/*
 * Holds a stock's market, code and name, its share figures and currency, a list of apply amount
 * and quantity pairs, and a list of loan info entries.
 */
package com.fennoto.eipo.loan;

import java.util.ArrayList;

/**
 * The three identity strings start empty, while the share and currency fields stay null until set.
 */
public class StockMoneyLoanResponse extends LoanBaseResponse
{
    /** market_code */
    public String market_code = "";

    /** stock_code */
    public String stock_code = "";

    /** 股票名字 */
    public String stock_name = "";

    /** share */
    public String share;

    /** share_there_after */
    public String share_there_after;

    /** max_share */
    public String max_share;

    /** ccy */
    public String ccy;

    /** 贷款股数列表信息 */
    public ArrayList<StockApplyAmountRecord> stockMoneyAmountList = new ArrayList<StockApplyAmountRecord>();

    /** 贷款信息列表 */
    public ArrayList<StockLoanInfoRecord> stockMoneyLoanInfos = new ArrayList<StockLoanInfoRecord>();
  
}
