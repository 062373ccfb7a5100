package com.velverio.market.module.base.event;

/**
 * A push shown as an alert dialog: its title and text.
 */
public class PushAlertEvent {
    private String title;
    private String content;

    public PushAlertEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
