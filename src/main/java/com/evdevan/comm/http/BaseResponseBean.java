package com.evdevan.comm.http;

/**
 * The envelope of the JSON replies: result (1 success, -1000 session invalid, else an error),
 * msg, and the server and request addresses that error messages quote.
 */
public class BaseResponseBean {
    private int result;
    private String msg;
    private String serverIp;
    private String requestIp;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getRequestIp() {
        return requestIp;
    }
}
