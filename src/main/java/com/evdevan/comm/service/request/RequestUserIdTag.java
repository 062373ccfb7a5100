/*
 * Holds one user id for a request, read and replaced through getUid and setUid.
 */
package com.evdevan.comm.service.request;

public class RequestUserIdTag {

    private String userId;

    public RequestUserIdTag(String uid){
        userId=uid;
    }

    public String getUid() {
        return userId;
    }

    public void setUid(String uid) {
        this.userId = uid;
    }
}
