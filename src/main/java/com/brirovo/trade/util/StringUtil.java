/*
 * Null-safe emptiness checks: "  " counts as not empty for isEmpty, but as blank for isBlank.
 */
package com.brirovo.trade.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
