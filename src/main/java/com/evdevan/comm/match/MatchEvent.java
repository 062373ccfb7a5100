package com.evdevan.comm.match;

/**
 * The contest in view changed.
 */
public class MatchEvent {
    public String matchNo = "";

    public MatchEvent(String matchNo) {
        this.matchNo = matchNo;
    }

    public String getMatchNo() {
        return matchNo;
    }
}
