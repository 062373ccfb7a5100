package com.fennoto.eipo.loan;

/**
 * 我的所有订单信息缩略
 */
public class StockOrderRecord extends LoanBaseResponse
{
    /** 市场编码 */
    public String marketCode;

    /** 股票名稱 */
    public String stockName = "";

    /** 股票代码 */
    public String stockCode;

    /** 申请类型 */
    public String apply_type;

    /** 结束时间 */
    public String endTime;

    /** 订单数量 */
    public String orderQty;

    /** 订单金额 */
    public String orderAmount;

    /** 订单号 */
    public String orderId;

    /** 贷款金额 */
    public String loan_amount;

    /** 贷款利息 */
    public String loan_fee;

    /** 费用 */
    public String apply_fee;

    /** 录入时间 */
    public String inputDate;

    /** 融资状态 */
    public String status;

    /** 总付款 */
    public String totalPayment;

    /** 孖展率 */
    public String loan_ratio;

}
