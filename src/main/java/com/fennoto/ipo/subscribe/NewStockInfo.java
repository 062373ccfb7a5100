/*
 * Describes one offering in the subscribe flow as strings: price, and the application, payment,
 * refund and allotment dates, plus financing percent, rate and fees.
 */
package com.fennoto.ipo.subscribe;

public class NewStockInfo extends BaseResponse
{
	 public String stockCode;
     public String stockName;
     public String tradingDate;
     public String ipoPrice;
	 public String pricing_date;
	 public String applyDate;
	 public String applyLastTime;
	 public String refund_date;
	 public String payment_date;
	 public String fin_apply_last_time;
	 public String allot_date;
	 public String fin_percent;
	 public String fin_rate;
	 public String cash_apply_fee;
	 public String fin_apply_fee;
	 /**
	  * Unlike the string fields this is a plain boolean, and it stays false until a caller sets
	  * it.
	  */
	 public boolean isOverdue = false;
}
