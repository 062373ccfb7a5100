/*
 * Holds an award push as read-only strings: the match's name, number and cooperator, the user's
 * unm and id, and the week, rank and award. Rank stays text, so comparing it as a number needs
 * parsing first.
 */
package com.velverio.market.module.contest.bean;

/**
 * The award push's JSON: the match, the user and the rank and award won.
 */
public class ResponsePushAward {
    private String matchname;
    private String matchno;
    private String cooperator;
    private String unm;
    private String uid;
    private String week;
    private String rank;
    private String award;

    public String getMatchname() {
        return matchname;
    }

    public String getMatchno() {
        return matchno;
    }

    public String getCooperator() {
        return cooperator;
    }

    public String getUnm() {
        return unm;
    }

    public String getUid() {
        return uid;
    }

    public String getWeek() {
        return week;
    }

    public String getRank() {
        return rank;
    }

    public String getAward() {
        return award;
    }
}
