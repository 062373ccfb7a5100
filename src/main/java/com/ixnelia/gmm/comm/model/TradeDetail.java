/*
 * Serializable record of one trade whose fields are strings that start empty, except the market
 * type, which defaults to HKG. Both getters reformat the same mTradeDateTime value, one reading it
 * as a date and one as a time, and neither changes the stored field.
 */
package com.ixnelia.gmm.comm.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <pre>
 * 成交信息数据类
 * </pre>
 */
public class TradeDetail implements Serializable {

    public String mAccountId = "";

    public String mStockName = "";

    public String mStockCode = "";

    public String mMarketType = "HKG";

    public String mTradePrice = "";

    public String mOrderType = "";

    public String mTradeNumber = "";

    public String mTradeDateTime = "";

    public String mPriceType = "";

    public String orderId = "";

    public String ccyCode = "";

    public String pos_str = "";

    /**
     * Returns an empty string for null or empty input and today's date for "0"; otherwise splits
     * after four and six characters.
     */
    public String getFormattedDate() {
        if (mTradeDateTime==null || "".equals(mTradeDateTime)) {
            return "";
        }

        String r = mTradeDateTime;
        if ("0".equals(mTradeDateTime)){
            r = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }else if (mTradeDateTime.length() > 6){
            // substring(6) keeps everything after the sixth character, so "12345678" becomes
            // "1234-56-78"; values of one to six characters other than "0" pass through unchanged.
            r = mTradeDateTime.substring(0,4)+"-"+mTradeDateTime.substring(4,6)+"-"+mTradeDateTime.substring(6);
        }

        return r;
    }

    /**
     * Reads mTradeDateTime as a time: "0" gives "00:00:00", five digits get a leading zero, so
     * "93015" gives "09:30:15", and "143005" gives "14:30:05".
     */
    public String getFormattedTime() {
        if (mTradeDateTime==null || "".equals(mTradeDateTime)) {
            return "";
        }

        String r = mTradeDateTime;
        if (mTradeDateTime.equals("0")){
            r = "00:00:00";
        }else if (mTradeDateTime.length() == 5){
            r = "0"+mTradeDateTime.substring(0,1)+":"+mTradeDateTime.substring(1,3)+":"+mTradeDateTime.substring(3);
        }else if (mTradeDateTime.length() >= 6){
            r = mTradeDateTime.substring(0,2)+":"+mTradeDateTime.substring(2,4)+":"+mTradeDateTime.substring(4);
        }

        return r;
    }
}
