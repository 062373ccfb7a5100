package com.velverio.market.service.stockSocket.listener;

/**
 * Receives the frames that answer a request on the quote socket (without their 4 length bytes),
 * or a failure when the request could not be sent.
 */
public interface OnRDSSocketListener {
    void onReceive(byte[] bytes);

    void onFailure();
}
