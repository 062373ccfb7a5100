/*
 * Static wrappers over android.util.Log, one per level, that prefix every tag with TAG_PREFIX and
 * skip the call when enabled is false. println writes to standard output instead.
 */
package com.brirovo.sdk;

import android.util.Log;

public class Logger2 {
    /**
     * Checked on every call. No method here changes it.
     */
    private static boolean enabled = true;
    /**
     * For example, tag PermissionHelper is logged as youtobe-PermissionHelper.
     */
    private static final String TAG_PREFIX = "youtobe-";

    public static void debug(String tag, String content){
        if (enabled) {
            Log.d(TAG_PREFIX + tag, content);
        }
    }
    public static void error(String tag, String content){
        if (enabled) {
            Log.e(TAG_PREFIX + tag, content);
        }
    }
    public static void info(String tag, String content){
        if (enabled) {
            Log.i(TAG_PREFIX + tag, content);
        }
    }
    public static void warn(String tag, String content){
        if (enabled) {
            Log.w(TAG_PREFIX + tag, content);
        }
    }
    public static void verbose(String tag, String content){
        if (enabled) {
            Log.v(TAG_PREFIX + tag, content);
        }
    }
    public static void println(String content){
        if (enabled) {
            System.out.println(content);
        }
    }

}
