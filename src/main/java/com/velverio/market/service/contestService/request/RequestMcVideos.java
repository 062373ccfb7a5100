package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: vidioType, pageNum, pageSize, curTime, matchCode.
 */
public class RequestMcVideos {
    public int vidioType;
    public int pageNum;
    public int pageSize;
    public long curTime;
    public String matchCode;

    public RequestMcVideos(int vidioType, int pageNum, int pageSize, long curTime, String matchCode) {
        this.vidioType = vidioType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.curTime = curTime;
        this.matchCode = matchCode;
    }
}
