/*
 * Holds the app ID and version that RequestUpdateKey carries in encrypted form.
 */
package com.evdevan.comm.service.request;

public class RequestUpdateApp {
    public String appID;
    public String ver;

    public RequestUpdateApp(String appID, String ver) {
        this.appID = appID;
        this.ver = ver;
    }
}
