/*
 * Order response whose fields are all raw strings, plus three helpers that derive display values
 * from them: the outstanding quantity from orderQuantity and filledQuantity, and reformatted
 * orderDate and orderTime. getFormattedTime also rewrites orderTime in place.
 */
package com.ixnelia.gmm.model;

public class OrderInfo extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public String originStatus;
    public String orderStatus;
    public String orderSide;
    public String orderQuantity;
    public String orderPrice;
    public String filledQuantity;
    public String fillPrice;
    public String orderDate;
    /**
     * getFormattedTime left-pads this field with zeros to six characters, in place.
     */
    public String orderTime;
    public String creatTime;
    public String remark;
    public String stockCode;
    public String marketCode;
    public String ccyCode;
    public String stockName;
    public String orderStatusName;
    public String queueQty;
    public String tradeType;
    public String tradeTypeName;
    public String tradeConditon;
    public String fillOrKill;
    public String optionPrice;
    public String commsion;
    public String consignId;
    public String stopPrice;

    /**
     * Order quantity minus filled quantity, each parsed and then truncated to int: "100" and
     * "30.5" give 70. Null or unparseable text gives 0.
     */
    public int getOsQuantity() {
        int result = 0;
        try {
            double fq = Double.parseDouble(this.filledQuantity);
            double oq = Double.parseDouble(this.orderQuantity);
            result = (int) oq - (int) fq;
        } catch (Exception e) {
        }

        return result;
    }

    public String getFormattedDate() {
        String date = "";
        if ((this.orderDate == null) || ("".equals(this.orderDate))) {
            return date;
        }
        // Reorders by position, taking chars 4 to 7, then 2 to 3, then 0 to 1: "ABCDEFGH" gives
        // "EFGH-CD-AB". A string under eight characters throws StringIndexOutOfBoundsException.
        date = this.orderDate.substring(4, 8) + "-" + this.orderDate.substring(2, 4) + "-" + this.orderDate.substring(0, 2);
        return date;
    }

    public String getFormattedTime() {
        String time = "";

        if ((this.orderTime == null) || ("".equals(this.orderTime))) {
            return time;
        }
        // Short times are padded first, so "93005" becomes "093005" and formats as "09:30:05".
        if (this.orderTime.length() < 6) {
            int ol = this.orderTime.length();
            for (int i = 0; i < 6 - ol; i++) {
                this.orderTime = ("0" + this.orderTime);
            }
        }
        if (this.orderTime.length() == 5) {
            time = "0" + this.orderTime.substring(0, 1) + ":" + this.orderTime.substring(1, 3) + ":" + this.orderTime.substring(3);
        } else if (this.orderTime.length() >= 6) {
            time = this.orderTime.substring(0, 2) + ":" + this.orderTime.substring(2, 4) + ":" + this.orderTime.substring(4);
        }

        return time;
    }
}
