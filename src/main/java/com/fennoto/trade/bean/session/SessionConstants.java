/*
 * Holds two result codes, compared as strings, that signal a fresh login is needed. Both fields
 * are static and non-final, so any reassignment is seen by every reader.
 */
package com.fennoto.trade.bean.session;

import java.io.Serializable;

public class SessionConstants implements Serializable {
    private static final long serialVersionUID = 1L;

    public static String reloginResult = "-8888";//重新登陆
    public static String gtjReloginResult = "-9999";//重新登陆
}
