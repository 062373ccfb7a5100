package com.velverio.market;

import com.evdevan.comm.base.BaseApplication;

/**
 * What this build's broker supports, from its bool resources.
 */
public class BrokerConfig {

    /** The broker sells its own quote packages (no app-wide price configuration). */
    public static boolean supportBrokerBuyMarket() {
        return BaseApplication.baseContext.getResources().getBoolean(R.bool.support_broker_buy_market);
    }

    /** The broker has the crypto ("JYQ") trading pages. */
    public static boolean supportJYQ() {
        return BaseApplication.baseContext.getResources().getBoolean(R.bool.support_jyq);
    }

    /** A-share quotes show the trade entry. */
    public static boolean isAStockShowTrade() {
        return BaseApplication.baseContext.getResources().getBoolean(R.bool.a_stock_show_trade);
    }

    /**
     * Whether an A-share shows the trade entry: the build allows it and the stock is tradable through
     * Stock Connect: a Shanghai code (A...) must be in Shanghai Connect (hgt 1), a Shenzhen code (B...)
     * in Shenzhen Connect (sgt 1); indices (type I) never.
     */
    public static boolean isAStockShowTrade(String code, String type, int hgt, int sgt) {
        if (!isAStockShowTrade() || code == null || code.isEmpty() || "I".equals(type)) return false;
        char market = code.charAt(0);
        if (market == 'A') return hgt == 1;
        if (market == 'B') return sgt == 1;
        return false;
    }
}
