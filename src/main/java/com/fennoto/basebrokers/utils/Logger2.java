package com.fennoto.basebrokers.utils;

import android.util.Log;

/**
 * The broker modules' log: each call writes one line to the Android log under the given tag.
 */
public class Logger2 {
    private static boolean enabled = true;

    public static void debug(String tag, String content) {
        if (enabled) {
            Log.d(tag, String.valueOf(content));
        }
    }

    public static void info(String tag, String content) {
        if (enabled) {
            Log.i(tag, String.valueOf(content));
        }
    }

    public static void log(String tag, String content) {
        debug(tag, content);
    }

    public static void e(String tag, String content) {
        if (enabled) {
            Log.e(tag, String.valueOf(content));
        }
    }
}
