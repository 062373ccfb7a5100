/*
 * Receiver for trade events that TradeNavigator forwards with page type, company name and URL.
 */
package com.brirovo.trade.navigation;

public interface TradeEventListener {
    /**
     * 交易事件回调
     */
    void onTradeEvent(int pageType, String companyName, String url);
}
