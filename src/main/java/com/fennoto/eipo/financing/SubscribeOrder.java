package com.fennoto.eipo.financing;

public class SubscribeOrder extends BaseResponse {
    public String orderId; //订单号
    public String stockCode; //股票代码
    /**
     * Only stockName defaults to an empty string; every other field, including status, starts
     * null.
     */
    public String stockName = ""; //股票名称
    public String marketCode; //交易市场
    public String apply_type; //申请类型
    public String orderAmount; //申请金额
    public String apply_fee; //资金使用费率
    public String totalPayment; //需要补全金额
    public String loan_ratio; //贷款比例
    public String loan_amount; //贷款金额
    public String loan_fee; //贷款利率
    public String inputDate; //申请时间
    public String endTime; //截止时间（获取贷款截止时间）
    public String status; //1.等待认购 2.补齐款项 3.已确认 4.保证金不足 5.认购开始  6.中签 7.缩率
    public String orderQty;
}
