package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: code, nIndex, nNum.
 */
public class RquestMyStockNoticeList {
    public String code;
    public int nIndex;
    public int nNum;

    public RquestMyStockNoticeList(String code, int nIndex, int nNum) {
        this.code = code;
        this.nIndex = nIndex;
        this.nNum = nNum;
    }
}
