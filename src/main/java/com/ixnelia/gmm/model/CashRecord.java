/*
 * One cash flow record with string fields, plus a helper that turns business_date into a dashed
 * date for display.
 */
package com.ixnelia.gmm.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 出入金流水
 * 
 */
public class CashRecord extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public String business_flag;
	
	public String business_date;

	public String occur_amount;

	public String occur_balance;

	public String ccy_code;

	public String business_price;
	
	public String pos_str;

	public String stock_code;

	public String serial_no;

	public String business_name;
	
	public String market_code;
	
	/**
	 * 格式化日期
	 */
	public String getFormattedDate() {
		if (business_date == null || "".equals(business_date)) {
			return "";
		}
		String result = business_date;
		// The literal "0" is read as today and formatted as yyyy-MM-dd from the system clock.
		if ("0".equals(business_date)) {
			result = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		} else {
			// Only values longer than six characters are dashed, after the fourth and sixth
			// characters, so YYYYMMDD gives YYYY-MM-DD; shorter values come back unchanged.
			if (business_date.length() > 6) {
				result = business_date.substring(0, 4) + "-" + business_date.substring(4, 6) + "-"
						+ business_date.substring(6);
			}
		}
		return result;
	}
}
