/*
 * Carries the code of the contest whose details are requested.
 */
package com.evdevan.comm.match;

public class RequestMatchDetail {
    public String matchCode;

    public RequestMatchDetail(String matchCode) {
        this.matchCode = matchCode;
    }
}
