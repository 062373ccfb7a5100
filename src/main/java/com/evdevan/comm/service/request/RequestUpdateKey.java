package com.evdevan.comm.service.request;

/**
 * The body of the app-update check: the AES text of a RequestUpdateApp.
 */
public class RequestUpdateKey {
    public String key;

    public RequestUpdateKey(String key) {
        this.key = key;
    }
}
