package com.velverio.market.module.news.bean;

/**
 * Whether the "more" entry of a page is to be shown.
 */
public class CheckMoreVisibilityEvent {
    public boolean visible;

    public CheckMoreVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
