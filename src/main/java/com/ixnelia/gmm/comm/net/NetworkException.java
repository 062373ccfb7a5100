/*
 * Checked exception for network failures that carries an error type code and its own message. The
 * type starts at 0, the value of ERROR_TYPE_NOT_CONNECTED, and the message starts as a generic
 * Chinese network error text, unless a constructor sets them.
 */
package com.ixnelia.gmm.comm.net;

/**
 * <pre>
 * 网络异常类
 * </pre>
 */
public class NetworkException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_TYPE_NOT_CONNECTED = 0;
    public static final int ERROR_TYPE_NOT_LOGINED = 1;
    public static final int ERROR_TYPE_CONNECT_FAILED = 2;
    public static final int ERROR_TYPE_CONNECT_TIMEOUT = 3;
    private int errorType = 0;
    private String message = "出现网络错误或连接中断或连接超时异常！";

    public NetworkException() {
        super();
    }

    public NetworkException(int errorType) {
        super();
        this.errorType = errorType;
    }

    public NetworkException(String message) {
        super();
        this.message = message;
    }

    public NetworkException(String message, int errorType) {
        super();
        this.errorType = errorType;
        this.message = message;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * Every constructor calls super() without a message, so this field is the only message source;
     * Throwable's getLocalizedMessage and toString reach it through this override.
     */
    public String getMessage() {
        return message;
    }

    /**
     * For example: "errorType=2;com.ixnelia.gmm.comm.net.NetworkException: <message>".
     */
    public String toString() {
        return "errorType=" + this.errorType + ";" + super.toString();
    }

}
