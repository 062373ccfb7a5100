/*
 * A plain mutable holder for one row: a nullable Long id, a primitive long number and a content
 * string.
 */
package com.evdevan.comm.db.bean;

/**
 * A tip shown while the app updates (table UPDATE_MESSAGE_BEAN), by number.
 */
public class UpdateMessageBean {
    private Long id;
    /**
     * Primitive long, so it reads 0 until set, while id can be null.
     */
    private long number;
    private String content;

    public UpdateMessageBean() {
    }

    public UpdateMessageBean(Long id, long number, String content) {
        this.id = id;
        this.number = number;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
