/*
 * Chooses buy and sell text colour resources from the integer "hzldfg" preference, and pads stock
 * codes with leading digits for three markets. The preference is re-read from BrokerPreferences on
 * every colour call, so a changed setting takes effect without rebuilding the shared helper.
 */
package com.fennoto.basebrokers.utils;

import android.content.Context;

import com.fennoto.basebrokers.common.BrokerPreferences;
import com.fennoto.basebrokes.R;

/**
 * 动态涨跌色
 */
public  class TradeColorHelper {

    private static TradeColorHelper instance;
    private static Context appContext;

    public TradeColorHelper(Context appContext){
        this.appContext = appContext;
    }
    /**
     * Lazily creates the shared instance on the first call; later calls ignore their context
     * argument.
     */
    public static TradeColorHelper getInstance(Context appContext){
        if(TradeColorHelper.instance == null){
            TradeColorHelper.instance = new TradeColorHelper(appContext);
        }
        return TradeColorHelper.instance;
    }


    /**
     * With style 0, isBuy true returns the buy colour and false the sell colour; any non-zero
     * style swaps them. For example, style 1 with isBuy true returns ..._price_sell.
     */
    public int getColorResource(boolean isBuy){
        int color_b = R.color.broker_trade_order_query_price_item_text_price_buy;
        int hzldfg = BrokerPreferences.getInstance(appContext).getInt("hzldfg",0);
        int color = hzldfg == 0 ? color_b : R.color.broker_trade_order_query_price_item_text_price_sell;
        if(isBuy){
            color = hzldfg == 0 ? R.color.broker_trade_order_query_price_item_text_price_buy : R.color.broker_trade_order_query_price_item_text_price_sell;
        }else {
            color = hzldfg == 0 ? R.color.broker_trade_order_query_price_item_text_price_sell : R.color.broker_trade_order_query_price_item_text_price_buy;
        }
        return color;
    }

    public int getColorStyle(){
        // Returns the raw stored style, or 0 when it has never been set.
        return BrokerPreferences.getInstance(appContext).getInt("hzldfg", 0);
    }

    /**
     * A null code gives "" and a null market returns the code unchanged. A code already at or
     * above the target length is left alone, because len is then zero or negative. Markets other
     * than the three listed are also returned unchanged.
     */
    public static String padStockCode(String stockCode,String marketCode){
        if (stockCode==null){
            return "";
        }
        if (marketCode==null){
            return stockCode;
        }
        if("HKG".equals(marketCode)){
            // HKG left-pads with zeros to 5 digits, for example "700" becomes "00700"; SGT below
            // does the same to 6 digits.
            int len = 5-stockCode.length();
            for (int x=0;x<len;x++){
                stockCode = "0"+stockCode;
            }
        }else if ("SGT".equals(marketCode)){
            int len = 6-stockCode.length();
            for (int x=0;x<len;x++){
                stockCode = "0"+stockCode;
            }
        }else if ("CNY".equals(marketCode)){
            int len = 6-stockCode.length();
            for (int x=0;x<len;x++){
                // CNY pads to 6 digits, but a code that has reached 5 digits gets a leading 6:
                // "12345" becomes "612345", and "1234" becomes "01234", then "601234".
                if (stockCode.length()==5){
                    stockCode = "6"+stockCode;
                }else {
                    stockCode = "0"+stockCode;
                }
            }
        }
        return stockCode;
    }

}
