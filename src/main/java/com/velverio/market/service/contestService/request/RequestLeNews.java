package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: pageNum, pageSize, run, curTime, matchCode.
 */
public class RequestLeNews {
    public int pageNum;
    public int pageSize;
    public int run;
    public long curTime;
    public String matchCode;

    public RequestLeNews(int pageNum, int pageSize, int run, long curTime, String matchCode) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.run = run;
        this.curTime = curTime;
        this.matchCode = matchCode;
    }
}
