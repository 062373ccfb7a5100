package com.velverio.market.module.base.event;

/**
 * Carries no data: editing the watchlist has finished, so it is loaded again.
 */
public class EditStockFinishEvent {
    public EditStockFinishEvent() {
    }
}
