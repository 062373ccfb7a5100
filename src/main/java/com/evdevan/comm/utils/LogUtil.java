package com.evdevan.comm.utils;

import android.util.Log;

/**
 * Log output of the app; rdsLog is for the quote socket.
 */
public class LogUtil {
    private static final String RDS_TAG = "RDS";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void rdsLog(String msg) {
        Log.d(RDS_TAG, String.valueOf(msg));
    }
}
