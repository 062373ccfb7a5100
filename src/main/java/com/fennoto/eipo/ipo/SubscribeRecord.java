package com.fennoto.eipo.ipo;

/**
 * Every field is a String and null until set, including amounts, prices, times and flags. Callers
 * parse the numbers themselves.
 */
public class SubscribeRecord extends BaseResponse{
//	–applyType: 申請類型
//			-orderId ;訂單號
//			-marketCode: 交易所代码
//			-stockCode ;股票號碼
//			-stockName: 股名
//			-orderPrice: 订单价格
//			-applyFee: 申请费
//			-status:  订单状态码
//			-applyTime ;申請時間
//            –actualNumber: 实际申请数量
//            -cashCharge: 客户去押金利息
//            – loanCharge: 客户去借钱利息

    public String orderId;
    public String marketCode;
    public String stockCode;
    public String stockName;
    /**
     * stockNameFromCms is kept beside stockName. Neither has a default, so either may be null.
     */
    public String stockNameFromCms;
    public String orderPrice;
    public String applyTime;
    public String status;
    public String loanAmount;
    public String loanInterest;
    public String applyType;
    public String orderAmount;
    public String orderQty;
    public String lotQty;
    public String loanDay;
    public String loanRatio;
    public String applyFee;
    public String returnCash;
    public String currency;
    public String actualNumber;
    public String listDate;
    public String refundAmt;
    public String cashCharge;
    public String loanCharge;
    public String originStatus;
    public String lot_qty;
    public String loanPercentage;
    public String originLoanType;
    public String interest;
    public String loanFee;
    public String allowWebCancel;

}
