package com.brirovo.trade.network;

/**
 * One answer of the KESB front as TradeRequestManager hands it on: status 0 is a decoded reply
 * (1 when its charset was unknown); on a failed request the status is the error code of
 * TradeRequestManager (1 network, 2 server, 3 timeout) and the result holds the error message.
 */
public class HttpResponse2 {
    private int statusCode;
    private int responseType;
    private String url;
    private String result;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /** The reply text (or the error message); may be null. */
    public String getBody() {
        return result;
    }
}
