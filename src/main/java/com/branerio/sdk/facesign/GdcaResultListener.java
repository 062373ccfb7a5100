/*
 * Reports a certificate or signing request: result text, or code and message.
 */
package com.branerio.sdk.facesign;

public interface GdcaResultListener {
    void onResultSuccess(String result);

    void onResultError(int errorCode, String message);
}
