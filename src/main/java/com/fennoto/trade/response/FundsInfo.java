/*
 * Balances for one currency held as strings. All are empty by default except ccyCode, which starts
 * as HKD, so a record that never gets a currency counts as HKD in FundsResponse lookups.
 */
package com.fennoto.trade.response;

public class FundsInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	//币种
	public String ccyCode = "HKD"; 
	
	public String purchase = "";
	
	//日结余额
	public String balance = "";
	
	//冻结金额
	public String cashOnHold = "";
	
	//现金额度
	public String creditValue = "";
	
	//融资额度
	public String marginValue = "";
	
	//证券总市值
	public String marketValue = "";
	
	//转仓后结余
	public String transferBalance = "";
	
	//T1 结余
	public String t1Balance = "";
	
	//实时买入结余
	public String realBuyBalance = "";
	
	//实时卖出结余
	public String realSellBalance = "";
	
	//可提余额
	public String fetchBalance = "";
	/**
	 * T+1 and T+2 variants of the withdrawable balance.
	 */
	public String fetchBalance_t1 = "";
	public String fetchBalance_t2 = "";
	
	//IPO结余
	public String ipo_balance = "";
}
