package com.fennoto.eipo.loan;

import java.util.ArrayList;

/**
 * 新股打新信息
 */
public class NewStockApplyRecord extends LoanBaseResponse
{
    /** 市场编码 */
    public String marketCode;

    /** 股票代码 */
    public String stockCode;

    /** 股票名稱 */
    public String stockName;

    /** 订单价格 */
    public String orderPrice;

    /** 融资标志 */
    public String financalFlag;

    /** 起始日期 */
    public String intd;

    /** 截止日期 */
    public String endDate;

    /** 停止下单日期 */
    public String closingDate;
    
    /** 申请时间 */
    public String inputDate;

    /** 发行价格 */
    public String issuedPrice = "";

    /** 申请金额 */
    public String applyMoney;

    /** 贷款金额 */
    public String loan_amount;

    /** 现金金额 */
    public String cash_amount;

    /** lotSize */
    public String lotSize;

    /** 起始孖展率 */
    public String rateMin;

    /** 最高孖展率 */
    public String rateMax;

    /** 起始金额 */
    public String amtMin;

    /** 结束金额 */
    public String amtMax;

    /** 返回 认购股数 */
    public ArrayList<StockApplyAmountRecord> newStockNumList = new ArrayList<StockApplyAmountRecord>();

}
