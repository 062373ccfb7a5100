package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

/**
 * One entry of my subscriptions. Every field, including numbers, amounts and flags, is a string,
 * so callers parse before doing arithmetic.
 */
public class SubscribeStockInfo extends BaseResponse {

	public String allowWebCancel; //是否可以网上撤销
	
	public String orderId; //委托单ID
	public String originStatus; //申请状态
	public String stockName; //股票名稱
	public String stockNameFromCms; //CMS名稱
	public String stockCode; //股票代码
	public String marketCode; //市场
	public String status; //状态
	public String actualNumber; //实际认购数目
	public String orderAmount; //申请金额
	public String orderPrice; //申请价格
	public String orderQty; //申请股数
	public String loanAmount; //贷款金额
	public String returnCash; //退款金额
	public String applyTime; //申请时间
	public String currency; //币种
	public String lot_qty; //每手股数

	public String loanDay; //贷款天数
	public String loanFee; //贷款手续费
	public String loanRatio; //贷款利息

	public String applyFee; //申购费
	public String interest; //利息
	public String applyType; //申请类型
	public String originLoanType;//贷款类型

}
