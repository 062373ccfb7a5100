/*
 * Callback that receives an error message when an RDS request fails.
 */
package com.velverio.market.service.stockSocket.listener;

public interface OnRDSResponseErrorListener {
    void onFailure(String error);
}
