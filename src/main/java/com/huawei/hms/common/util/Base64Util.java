/*
 * URL-safe Base64 helpers that map null input to an empty array on decode and to null on encode.
 */
package com.huawei.hms.common.util;

import android.util.Base64;

public final class Base64Util {
    // Flags 10 = Base64.URL_SAFE | Base64.NO_WRAP
    public static byte[] decode(String str) {
        if (str == null) {
            return new byte[0];
        }
        // Input that is not valid Base64 makes android.util.Base64 throw IllegalArgumentException.
        return Base64.decode(str, 10);
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, 10);
    }
}
