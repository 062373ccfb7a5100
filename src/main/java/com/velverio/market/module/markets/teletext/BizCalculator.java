package com.velverio.market.module.markets.teletext;

/**
 * Quote arithmetic.
 */
public class BizCalculator {

    /** The change in percent of price against the previous close; 0 without a close. */
    public static double getZDF(double price, double prevClose) {
        return prevClose == 0 ? 0 : (price - prevClose) / prevClose * 100;
    }
}
