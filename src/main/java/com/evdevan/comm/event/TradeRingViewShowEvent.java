package com.evdevan.comm.event;

/**
 * Shows or hides the trade ring view.
 */
public class TradeRingViewShowEvent extends BaseEvent {
    public boolean show;

    public TradeRingViewShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
