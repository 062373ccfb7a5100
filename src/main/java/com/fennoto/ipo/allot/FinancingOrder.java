/*
 * Holds one financing order record as public string fields and inherits result and errMsg.
 * Quantities, amounts, rates and times all stay as strings, so callers must parse them before
 * doing arithmetic.
 */
package com.fennoto.ipo.allot;

public class FinancingOrder extends BaseResponse{
	public String refNo;
	public String stockCode;
	public String marketCode;
	public String appQty;
	public String allotedQty;
	public String appAmt;
	public String depositAmt;
	public String finAmt;
	public String finIntRate;
	public String finHandlingFee;
	public String handlingFee;
	public String finIntAmt;
	public String refundAmt;
	public String finRatio;
	public String inputTime;
	public String updateTime;
	public String status;
	public String remark;
	public String finIndex;
	public String seqNo;
	
}
