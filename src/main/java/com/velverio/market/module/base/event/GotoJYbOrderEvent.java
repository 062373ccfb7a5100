package com.velverio.market.module.base.event;

/**
 * A request to trade a stock of a contest: its code and name, the match and the side.
 */
public class GotoJYbOrderEvent {
    private String code;
    private String name;
    private String matchNo;
    private int oside;

    public GotoJYbOrderEvent(String code, String name, String matchNo, int oside) {
        this.code = code;
        this.name = name;
        this.matchNo = matchNo;
        this.oside = oside;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public int getOside() {
        return oside;
    }
}
