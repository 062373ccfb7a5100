package com.evdevan.comm.event;

/**
 * A broker account was bound (true) or unbound.
 */
public class BindAVersionBrokerEvent extends BaseEvent {
    public boolean bind;

    public BindAVersionBrokerEvent(boolean bind) {
        this.bind = bind;
    }

    public boolean isBind() {
        return bind;
    }
}
