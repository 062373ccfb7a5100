/*
 * Builds an A+H ranking request: the constructor keeps the six ranking values and renders them as
 * query parameters after what setStext wrote into stext.
 */
package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The A+H share pairs, ranked by sortType from nBeginPos, nReqCount of them.
 */
public class RequestRDSAH extends BaseRDSRequestBean {
    public int rankType;
    public int sortType;
    public int orderType;
    public int nSubType;
    public int nBeginPos;
    public int nReqCount;

    public RequestRDSAH(String stockCode, String verify, int rankType, int sortType, int orderType, int nSubType, int nBeginPos, int nReqCount) {
        super(stockCode, verify);
        this.rankType = rankType;
        this.sortType = sortType;
        this.orderType = orderType;
        this.nSubType = nSubType;
        this.nBeginPos = nBeginPos;
        this.nReqCount = nReqCount;
        setStext(RDSPkgTypeMethods.RDS_Method_ah, stockCode);
        // Must follow setStext. For example, rankType 1, sortType 2, orderType 0, nSubType 0,
        // nBeginPos 0 and nReqCount 20 append
        // &ranktype=1&sort=2&order=0&subtype=0&start=0&count=20.
        stext += "&ranktype=" + rankType + "&sort=" + sortType + "&order=" + orderType + "&subtype=" + nSubType
                + "&start=" + nBeginPos + "&count=" + nReqCount;
    }
}
