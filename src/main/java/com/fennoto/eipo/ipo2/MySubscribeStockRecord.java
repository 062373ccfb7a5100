package com.fennoto.eipo.ipo2;

/**
 * 我的打新记录
 */
public class MySubscribeStockRecord extends BaseResponse
{

    /** 返回 认购指令编号 */
    public String eipoNo;

    /** 返回 股票代码 */
    public String stockCode;

    /** 返回 股票名 */
    public String stock_name;

    /** 返回 中文股票名 */
    public String stockCname;

    /** 返回 认购股数 */
    public String stockQty;

    /** 返回 分配股数 */
    public String allotedQty;

    /** 返回 认购金额 */
    public String stockAmount;

    /** 返回 实际获得金额 */
    public String actualamt;

    /** 返回 赎回状态 */
    public String debitchargeStatus;

    /** 返回 是否融资 */
    public String financing;

    /** 返回 申请日期 */
    public String applyDate;

    /** 返回 中签上市日 */
    public String listindDate;

    /** 返回 状态 */
    public String statusCheck;

    /** 返回 最后付款日期 */
    public String internalDeadLine;

    /** 返回 交割状态 */
    public String refundStatus;

    /** 返回 退款金额 */
    public String refundAmount;

    /** 返回 ipo号码 */
    public String ipoNo;

    /** 返回 信用利率 */
    public String interestRate;

    /** 返回 认购费 */
    public String applyFee;

    /** 返回 认购费利息 */
    public String interestAmount;

    /** 返回 打新融资利息 */
    public String loanAmount;

    /** 返回 不成功认购费 */
    public String noApplyFee;

    /** 返回 IPO 截止时间 */
    public String cutoffTime;

    /** 返回 收盘日期 */
    public String closeDate;

}
