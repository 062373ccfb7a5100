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
}
