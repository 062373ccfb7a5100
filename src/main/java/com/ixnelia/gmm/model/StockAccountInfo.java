/*
 * Describes one securities account using string fields only; StockAccountList keeps a list of
 * these in its orderList field.
 */
package com.ixnelia.gmm.model;

/**
 * 证券账户
 *
 */
public class StockAccountInfo extends BaseResponse {
	
	public String exchangeName;
	
	public String exchangeType;
	
	public String seatNo;
	
	public String stockAccount;
	
	public String register;
	
	public String mainFlag;
	
	public String holderRights;
	
	public String holderStatus;
	
	public String enableAmount;
}
