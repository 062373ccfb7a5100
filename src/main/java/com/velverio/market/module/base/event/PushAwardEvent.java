package com.velverio.market.module.base.event;

/**
 * An award push: the notification text and the award JSON the server sent with it.
 */
public class PushAwardEvent {
    private String content;
    private String extras;

    public PushAwardEvent(String content, String extras) {
        this.content = content;
        this.extras = extras;
    }

    public String getContent() {
        return content;
    }

    public String getExtras() {
        return extras;
    }
}
