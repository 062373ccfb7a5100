/*
 * A plain mutable holder for one push-message row: a nullable Long id, four strings and a read
 * flag, with an all-fields constructor and a getter and setter for each field.
 */
package com.evdevan.comm.db.bean;

/**
 * A push message the user received (table PUSH_MESSAGE_ENTITY): its id, type, time and read state.
 */
public class PushMessageEntity {
    /**
     * Boxed, so it can be null; the no-argument constructor leaves it null.
     */
    private Long id;
    private String uid;
    private String pushID;
    private String time;
    private String tp;
    /**
     * Starts false until set; its getter takes the get prefix, getIsReaded.
     */
    private boolean isReaded;

    public PushMessageEntity() {
    }

    /**
     * Takes four adjacent String parameters in field order, which compile even when swapped.
     */
    public PushMessageEntity(Long id, String uid, String pushID, String time, String tp, boolean isReaded) {
        this.id = id;
        this.uid = uid;
        this.pushID = pushID;
        this.time = time;
        this.tp = tp;
        this.isReaded = isReaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public boolean getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }
}
