/*
 * One trade fill with string fields, plus helpers that format its YYYYMMDD date and HHMMSS time
 * for display. Both helpers only cut and join the text, without parsing or checking the digits, so
 * malformed input passes through as given.
 */
package com.ixnelia.gmm.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 成交信息
 * 
 */
public class TradeRecord extends BaseResponse {


    /**
     * 订单号
     */
    public String orderId;

    /**
     * 订单类型
     */
    public String orderSide;

    /**
     * 成交时间（HHMMSS）
     */
    public String time;

    /**
     * 成交日期（YYYYMMDD）
     */
    public String date;

    /**
     * 股票名称
     */
    public String stockName;

    /**
     * 股票代码
     */
    public String stockCode;

    /**
     * 成交数量
     */
    public String filledQuantity;

    /**
     * 成交价
     */
    public String tradePrice;

    public String marketCode;
    
    /**
     * 币种
     */
    public String ccyCode;

    public String pos_str;

    public String posStr;

    /**
     * 格式化日期
     */
    public String getFormattedDate() {
        if (date == null || "".equals(date)) {
            return "";
        }
        String result = date;
        // The literal "0" gives today's date from the system clock, formatted as yyyy-MM-dd.
        if ("0".equals(date)) {
            result = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } else {
            // Only values longer than six characters are dashed, after the fourth and sixth
            // characters; shorter values come back as given.
            if (date.length() > 6) {
                result = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
            }
        }
        return result;
    }

    /**
     * 格式化交易时间
     */
    public String getFormattedTime() {
        if (time == null || "".equals(time)) {
            return "";
        }
        String result = time;
        // Here "0" means midnight and gives "00:00:00".
        if (time.equals("0")) {
            result = "00:00:00";
        } else if (time.length()==5) {
            result = "0"+ time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3);
        } else if (time.length() >= 6) {
            result = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
        }
        return result;
    }
}
