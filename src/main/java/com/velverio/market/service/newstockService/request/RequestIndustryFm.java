package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: ZGBK, REQUESTNUM, handicapId, order, dataType.
 */
public class RequestIndustryFm {
    public String ZGBK;
    public int REQUESTNUM;
    public int handicapId;
    public int order;
    public int dataType;

    public RequestIndustryFm(String ZGBK, int REQUESTNUM, int handicapId, int order, int dataType) {
        this.ZGBK = ZGBK;
        this.REQUESTNUM = REQUESTNUM;
        this.handicapId = handicapId;
        this.order = order;
        this.dataType = dataType;
    }
}
