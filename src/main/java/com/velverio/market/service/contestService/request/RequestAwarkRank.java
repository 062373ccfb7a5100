package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a ranking request of a match. The award ranking sends matchno, direction, lastid,
 * pagesize (and uid); the profit ranking passes start, orderby, count (and uid) in the same places.
 */
public class RequestAwarkRank {
    public String matchno;
    public int direction;
    public int lastid;
    public int pagesize;
    public int uid;

    public RequestAwarkRank(String matchno, int direction, int lastid, int pagesize) {
        this.matchno = matchno;
        this.direction = direction;
        this.lastid = lastid;
        this.pagesize = pagesize;
    }

    public RequestAwarkRank(String matchno, int direction, int lastid, int pagesize, int uid) {
        this(matchno, direction, lastid, pagesize);
        this.uid = uid;
    }
}
