package com.fennoto.eipo.subscription;

/**
 * One subscribed stock from SubscribeStockList; every field is a raw string that starts null, so
 * each read needs a null check.
 */
public class SubscribeStock extends SubscribeBaseResponse {
    public String id; //ID
    public String marketCode; //交易市场
    public String currency; //币种
    public String stockCode; //股票代码
    public String stockName; //股票名称
    public String stockNameFromCms; //股票名称
    public String price; //认购价
    public String number; //申请量
    public String charge; //手续费
    public String interest; //利息
    public String applyType; //申请类型
    public String actualNumber; //实际获配
    public String applyTime; //申请时间
    public String loanCash; //贷款金额
    public String returnCash; //退回金额
    public String allowWebCancel; //撤新股
}
