/*
 * Event that carries no data; its type alone is the signal.
 */
package com.velverio.market.module.base.event;

public class ETFFileDownSuccessEvent {
    public ETFFileDownSuccessEvent() {
    }
}
