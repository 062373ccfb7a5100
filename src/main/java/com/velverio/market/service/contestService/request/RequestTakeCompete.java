package com.velverio.market.service.contestService.request;

/**
 * The JSON body of joining a match: the match, the user's bound phone (ContestService's token),
 * the inviter and the source.
 */
public class RequestTakeCompete {
    public String matchno;
    public String phone;
    public String parentid;
    public String source;

    public RequestTakeCompete(String matchno, String phone, String parentid, String source) {
        this.matchno = matchno;
        this.phone = phone;
        this.parentid = parentid;
        this.source = source;
    }
}
