/*
 * One stock movement record made of string fields, with no logic; StockRecordList gathers these
 * for a response.
 */
package com.ixnelia.gmm.model;

/**
 * 股票流水
 * 
 */
public class StockRecord extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public String stock_io_type;
	
	public String stock_code;

	public String stock_name;

	public String market_code;

	public String qty;

	public String remark;

	public String trade_date;
	
	public String business_date;
	

}
