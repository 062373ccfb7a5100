package com.evdevan.comm.match;

public class RequestMatchDetail {
    public String uid;

    public RequestMatchDetail(String uid) {
        this.uid = uid;
    }
}
