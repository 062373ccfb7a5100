package com.evdevan.comm.event;

/**
 * Selects the news channel at this position.
 */
public class ChangeChannelTabEvent extends BaseEvent {
    public int index;

    public ChangeChannelTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
