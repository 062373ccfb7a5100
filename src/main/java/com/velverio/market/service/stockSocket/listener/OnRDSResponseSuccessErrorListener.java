/*
 * Joins the success and failure callbacks so one object handles both outcomes.
 */
package com.velverio.market.service.stockSocket.listener;

public interface OnRDSResponseSuccessErrorListener extends OnRDSResponseErrorListener, OnRDSResponseListener {
}
