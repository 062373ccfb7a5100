package com.fennoto.basebrokers.common;

/**
 * Values of the int "loginstate" in PrefsStore ("jusercontext").
 */
public class LoginPrefKeys {
    public static final int STATE_NONE = 0;
    public static final int STATE_LOGGED_IN = 1;
    public static final int STATE_LOGGED_OUT = 2;
    /** The state read when nothing was stored yet. */
    public static final int DEFAULT_LOGIN_STATE = STATE_NONE;
    /** Written when the trade connection drops: the user has to log in again. */
    public static final int DISCONNECTED_STATE = STATE_LOGGED_OUT;
    public static final int LOGIN_STATE = DISCONNECTED_STATE;
}
