package com.evdevan.comm.event;

/**
 * The session is no longer valid; rdsOut marks one that the quote socket reported.
 */
public class SessionInvalidEvent extends BaseEvent {
    private final boolean rdsOut;

    public SessionInvalidEvent(boolean rdsOut) {
        this.rdsOut = rdsOut;
    }

    public boolean isRdsOut() {
        return rdsOut;
    }
}
