package com.evdevan.comm.bean;

/**
 * A message by type, e.g. "update_type" on each touch, which restarts the no-operation timer.
 */
public class MessageEvent {
    private final String type;

    public MessageEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
