package com.evdevan.comm.event;

/**
 * The user opened a push notice: its extras and message.
 */
public class JpushClickNoticeEvent extends BaseEvent {
    public String extra = "";
    public String message = "";

    public JpushClickNoticeEvent(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }
}
