package com.evdevan.comm.event;

/**
 * The user opened a push notice: its extras and message.
 */
public class JpushClickNoticeEvent extends BaseEvent {
    public String extra = "";
    public String message = "";

    public JpushClickNoticeEvent(String extra, String message) {
        this.extra = extra;
        this.message = message;
    }
}
