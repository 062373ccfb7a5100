package com.velverio.market.module.base.event;

/**
 * A contest push (report, dynamic, upgrade) by its push type, with the push's extra.
 */
public class PushGameReportEvent {
    private String pushType;
    private String extras;

    public PushGameReportEvent(String pushType, String extras) {
        this.pushType = pushType;
        this.extras = extras;
    }

    public String getPushType() {
        return pushType;
    }

    public String getExtras() {
        return extras;
    }
}
