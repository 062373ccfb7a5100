package com.evdevan.comm.base;

/**
 * The login states stored under "loginstate" (the same values as
 * com.fennoto.basebrokers.common.LoginPrefKeys).
 */
public class JYB_AccountBase {
    /** Nothing stored yet. */
    public static final int US_UNLOGIN = 0;
    /** Logged in with an account. */
    public static final int US_NON_ANONYMOUS = 1;
    /** Logged out; the app runs as an anonymous user. */
    public static final int US_ANONYMOUS = 2;
}
