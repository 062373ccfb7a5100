package com.velverio.market.service.contestService.request;

/**
 * The JSON body of joining a match. Both callers pass the user's bound phone first and the match
 * second, so the fields follow that order: phone, match, inviter and the source.
 */
public class RequestTakeCompete {
    public String phone;
    public String matchno;
    public String parentid;
    public String source;

    public RequestTakeCompete(String phone, String matchno, String parentid, String source) {
        this.phone = phone;
        this.matchno = matchno;
        this.parentid = parentid;
        this.source = source;
    }
}
