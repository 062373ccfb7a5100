/*
 * Reports a login check: a state on success, else code and message.
 */
package com.branerio.sdk.facesign;

public interface GdcaLoginListener {
    void onLoginSuccess(int state);

    void onLoginError(int code, String msg);
}
