package com.ixnelia.gmm.model;

/**
 * Nothing here computes totalFee from the other fee fields; each is stored as received.
 */
public class FeeInfo extends BaseResponse{
	
	//佣金
	public String commissionFee;
	
	//印花税
	public String stampFee;
	
	//交易征费
	public String frc;
	
	//交易费
	public String tradingFee;
	
	//TradeValue
	public String tradeValue;
	
	//结算费
	public String tfee;
	
	//其他费用
	public String otherFee;
	
	//总共相加
	public String totalFee;
	public String levy;
	public String ccass;
	
}
