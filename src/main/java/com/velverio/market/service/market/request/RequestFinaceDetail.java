package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: code, denomination, R_MDY_Type.
 */
public class RequestFinaceDetail {
    public String code;
    public int denomination;
    public int R_MDY_Type;

    public RequestFinaceDetail(String code, int denomination, int R_MDY_Type) {
        this.code = code;
        this.denomination = denomination;
        this.R_MDY_Type = R_MDY_Type;
    }
}
