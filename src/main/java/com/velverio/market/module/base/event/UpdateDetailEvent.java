package com.velverio.market.module.base.event;

/**
 * The stock page's detail panel is to be refreshed; type tells which part.
 */
public class UpdateDetailEvent {
    private int type;

    public UpdateDetailEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
