package com.velverio.market.module.base.event;

/**
 * Carries no data: the stock page scrolls back to its chart.
 */
public class KlineScrollToTopEvent {
    public KlineScrollToTopEvent() {
    }
}
