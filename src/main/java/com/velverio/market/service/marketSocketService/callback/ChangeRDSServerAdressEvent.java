package com.velverio.market.service.marketSocketService.callback;

/**
 * Carries no data: the quote server address changed, so screens subscribe again.
 */
public class ChangeRDSServerAdressEvent {
    public ChangeRDSServerAdressEvent() {
    }
}
