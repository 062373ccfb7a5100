package com.velverio.market.module.base.event;

/**
 * Carries no data: the price and pay configuration was stored; receivers refresh their prompts.
 */
public class PricePayConfigEvent {
    public PricePayConfigEvent() {
    }
}
