/*
 * A plain mutable holder for one news row: a nullable Long id, the news id and time as strings,
 * and a read flag, with getters and setters.
 */
package com.evdevan.comm.db.bean;

/**
 * A news item the user has read (table NEWS_ENTITY).
 */
public class NewsEntity {
    private Long id;
    private String newsid;
    private String time;
    /**
     * Starts false when the no-argument constructor is used.
     */
    private boolean isReaded;

    public NewsEntity() {
    }

    public NewsEntity(Long id, String newsid, String time, boolean isReaded) {
        this.id = id;
        this.newsid = newsid;
        this.time = time;
        this.isReaded = isReaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Uses a get prefix for a boolean, paired with setIsReaded.
     */
    public boolean getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }
}
