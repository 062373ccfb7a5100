package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: code, dataCount, MkType, TdMinNo.
 */
public class RequestTradeDetail {
    public String code;
    public String dataCount;
    public String MkType;
    public String TdMinNo;

    public RequestTradeDetail(String code, String dataCount, String MkType, String TdMinNo) {
        this.code = code;
        this.dataCount = dataCount;
        this.MkType = MkType;
        this.TdMinNo = TdMinNo;
    }
}
