package com.velverio.market.service.marketSocketService.callback;

/**
 * Carries no data: a request on the quote socket failed because the connection broke.
 */
public class RDSConnectBreakEvent {
    public RDSConnectBreakEvent() {
    }
}
