package com.evdevan.comm.base;

/**
 * A failed request: an error code and the message to show.
 */
public class BaseException extends Exception {
    public int mErrCode;
    public String mErrMsg;

    public BaseException(int code, String msg) {
        super(msg);
        this.mErrCode = code;
        this.mErrMsg = msg;
    }
}
