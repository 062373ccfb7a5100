/*
 * Serializable record of one IPO application, with amounts, quantities, fees, status and rates all
 * held as strings.
 */
package com.fennoto.trade.response;

import java.io.Serializable;

public class EntrustItem implements Serializable {
	public String stockCode;
	public String entrust_way;
	public String apply_amount;
	public String apply_qty;
	public String apply_type;
	public String business_date;
	public String final_amount;
	public String financing_by;
	public String frozen_flag;
	public String handling_fee;
	public String process;
	public String quantity_allotted;
	public String remark;
	public String status_check;
	public String status_detail;
	public String deposit_amount;
	public String deposit_rate;
	public String ipo_interest_rate;

	/**
	 * The only boolean field, false until something sets it.
	 */
	public boolean isSpread;

}
