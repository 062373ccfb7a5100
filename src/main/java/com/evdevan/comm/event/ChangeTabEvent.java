package com.evdevan.comm.event;

/**
 * Selects the main tab with this id.
 */
public class ChangeTabEvent extends BaseEvent {
    public int checkid;

    public ChangeTabEvent(int checkid) {
        this.checkid = checkid;
    }

    public int getCheckid() {
        return checkid;
    }
}
