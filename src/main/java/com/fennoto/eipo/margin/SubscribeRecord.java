/*
 * One subscription order as listed in MySubscribeStockResponse. It holds the order identity and
 * apply type, the stock, the price, levy and fees, the cash and loan charges, the interest terms,
 * the status fields and the cancel flag. Every field is a string with no default, so a value
 * absent from the response stays null. getStockCodeList skips records whose stockCode is null.
 */
package com.fennoto.eipo.margin;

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

    public String status;
    /**
     * Amounts and quantities are text, so callers must parse them and allow for null.
     */
    public String orderAmount;
    public String lotQty;
    public String depositAmt;

    public String orderId;
    public String applyType;
    public String marketCode;
    public String stockCode;
    public String stockName;
    public String stockNameBig5;
    public String stockNameGB;
    public String tradeDate;
    public String orderPrice;
    public String levy;
    public String minDepositAmt;
    public String outstandingAmt;
    public String tradeFee;
    public String applyFee;
    public String originStatus;
    public String refundAmt;
    public String marginCutoff;
    public String interestCalcDay;
    public String chargeCash;

    public String chargeLoan;
    public String basicIntRate;
    public String ccyCode;
    public String loanAmount;
    public String loanDays;
    public String loanRatio;
    public String clientIntDay;
    public String intRate;
    public String loanFee;
    public String applyTime;
    public String version;
    public String ipoId;
    public String originLoanType;

    /**
     * allowCancel and rejectReason are kept exactly as received; this class does no parsing or
     * checking.
     */
    public String allowCancel;
    public String rejectReason;
    public String apply_qty;


}
