package com.velverio.market.module.base.event;

/**
 * Carries no data: the home index card was switched on or off.
 */
public class OnHomeChangeIndexCardEvent {
    public OnHomeChangeIndexCardEvent() {
    }
}
