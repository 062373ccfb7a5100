/*
 * Holds the fields of a match request. Two constructors fill different subsets: one leaves uidType
 * unset, the other sets all four fields.
 */
package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: matchCode, m_code, orderType, uidType.
 */
public class RequestMatch {
    public String matchCode;
    public String m_code;
    public int orderType;
    public String uidType;

    /**
     * uidType stays null with this constructor.
     */
    public RequestMatch(String matchCode, String m_code, int orderType) {
        this.matchCode = matchCode;
        this.m_code = m_code;
        this.orderType = orderType;
    }

    /**
     * matchCode and m_code swap argument positions compared with the three-argument constructor.
     * Both are Strings, so swapping them compiles without error.
     */
    public RequestMatch(String uidType, String m_code, String matchCode, int orderType) {
        this.uidType = uidType;
        this.m_code = m_code;
        this.matchCode = matchCode;
        this.orderType = orderType;
    }
}
