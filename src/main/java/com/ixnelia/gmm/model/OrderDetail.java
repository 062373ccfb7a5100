/*
 * One order record with string fields, plus helpers that compute the outstanding quantity and show
 * the fill time as HH:MM:SS.
 */
package com.ixnelia.gmm.model;

import java.io.Serializable;

/**
 * 委托流水
 * 
 */
public class OrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String orderId;
	
	public String orderStatus;
	
	public String orderSide;
	
	public String tradeType; 
	
	public String orderPrice;
	
	public String orderQuantity;
	
	public String filledQuantity;
	
	public String fillPrice;
	
	public String fillTime;
	
	public String stockName;
	
	public String stockCode;
	
	public String marketCode;
	
	public String tradeId;
	
	public int getOsQuantity() {
		int result = 0;
		try{
			// Each quantity is parsed as a double and truncated to int before subtracting, so
			// "1000.0" and "300" give 700 and "10.7" and "3.2" give 7; a null or unparseable value
			// leaves the result at 0.
			result = (int)Double.parseDouble(orderQuantity) - (int)Double.parseDouble(filledQuantity);
		}catch (Exception e) {
			
		}
		return result;
	}
	
    /**
     * 格式化成交时间
     */
    public String getFormattedTime() {

        if (fillTime == null || "".equals(fillTime)) {
            return "";
        }

        String result = fillTime;
        // A five-digit time lacks the hour's leading zero, so "93015" becomes "09:30:15"; six or
        // more characters split as HH:MM and then the rest, and shorter values come back
        // unchanged.
        if (fillTime.length() == 5) {
            result = "0" + fillTime.substring(0, 1) + ":" + fillTime.substring(1, 3) + ":" + fillTime.substring(3);
        } else if (fillTime.length() >= 6) {

            result = fillTime.substring(0, 2) + ":" + fillTime.substring(2, 4) + ":" + fillTime.substring(4);
        }

        return result;
    }
	
}
