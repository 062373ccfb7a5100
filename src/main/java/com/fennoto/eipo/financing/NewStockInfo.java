/*
 * Financing view of one new stock, with all values as Strings; newStockNumList starts as an empty
 * list, so it can be iterated before being filled.
 */
package com.fennoto.eipo.financing;

import java.util.ArrayList;

public class NewStockInfo extends BaseResponse {

    public String stockCode;
    public String stockName;
    public String marketCode;
    public String orderPrice;
    public String lotSize;
    public String closingDate;
    public String endDate;
    public String amtMin;
    public String amtMax;
    public String rateMin;
    public String rateMax;
    public String financalFlag;
    public String applyMoney;         //申请定金

    public String intd; //新股利息
    public String cash_amount; //总的定金
    public String loan_amount; //票的贷款金额
    public String loan_stop_time; //贷款终止有效期


    public String inputDate;
    /**
     * Defaults to "" unlike the other Strings, which stay null until set.
     */
    public String issuedPrice = "";
    public ArrayList<NewStockNumInfo> newStockNumList = new ArrayList<NewStockNumInfo>();
}
