/*
 * Receives each finished HTTP exchange from TradeRequestManager, success or failure, as one
 * HttpResponse2.
 */
package com.brirovo.trade.network;

public interface ResponseCallback {
    void onResponse(HttpResponse2 response);
}
