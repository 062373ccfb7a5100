package com.velverio.market.module.personal.bean;

/**
 * A push in the push list: its id, time, title, text, type, the push's extras (JSON) and whether
 * it was read.
 */
public class PushMessageBean {
    public String pushid;
    public String time;
    public String title;
    public String message;
    public String tp;
    public String extra;
    public boolean isReaded;

    public PushMessageBean(String pushid, String time, String title, String message, String tp, String extra, boolean isReaded) {
        this.pushid = pushid;
        this.time = time;
        this.title = title;
        this.message = message;
        this.tp = tp;
        this.extra = extra;
        this.isReaded = isReaded;
    }
}
