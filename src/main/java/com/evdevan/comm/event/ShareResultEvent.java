package com.evdevan.comm.event;

/**
 * A share finished, with or without success.
 */
public class ShareResultEvent extends BaseEvent {
    public boolean isSuccess;

    public ShareResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
