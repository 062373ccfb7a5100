/*
 * Wraps a single user ID string, which only the constructor sets.
 */
package com.evdevan.comm.service.request;

public class RequestUserId {
    public String uid;

    public RequestUserId(String uid) {
        this.uid = uid;
    }
}
