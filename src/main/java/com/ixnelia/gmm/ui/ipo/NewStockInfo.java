package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

import java.util.ArrayList;

/**
 * One new stock offer. newStockNumList starts empty, and all values, including prices and flags,
 * are strings.
 */
public class NewStockInfo extends BaseResponse {
	public ArrayList<NewStockNumInfo> newStockNumList = new ArrayList<NewStockNumInfo>(); //可选范围
	public String id; //id
	public String stockCode; //股票代码
	public String stockName; //股票名称
	/**
	 * Defaults to empty, unlike the other string fields, which start null.
	 */
	public String stockNameFromCms = ""; //股票名称（cms）
	public String marketCode; //市场代码
	public String allotDate; //分配日期
	public String allotPrice; //暗盘价
	public String stopTime; //截止时间
	public String tradeDate; //上市日期
	public String paymentDate; //边兑日期
	public String offerPrice; //发售价
	public String cashAmount; //IPO中签金额
	public String remark; //备注
	public String issuedShares; //发行股数
	public String startTime; //开始时间
	public String slap; //暗盘价最低价
	public String bla; //公众人士配额
	public String blap; //公众人士配额百分比
	public String eipo; //电子认购是否可用
	public String infoUrl; //招股书
	public String currency; //币种
	public String loanPercentage; //贷款百分比
	public String loanAmount; //贷款金额
	public String loanDay; //贷款天数
	public String loanInterest; //贷款利率
	public String loanStopTime; //贷款截止时间
	public String otherLoanRatio; //其他利率
	public String otherInfoUrl; //其他信息链接
	public String waiveWebCharge; //网上手续费免费
	public String allowWebCancel; //是否可以网上撤销
}
