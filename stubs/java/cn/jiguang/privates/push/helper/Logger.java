// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: its
// logger. d/i/w/e/v always log; the doubled forms (dd, ii, ww, ee) are developer logs, kept for debug mode.
package cn.jiguang.privates.push.helper;

import android.util.Log;

public final class Logger {

    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void dd(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void ii(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void ww(String tag, String msg) {
        if (debug) Log.w(tag, msg);
    }

    public static void ee(String tag, String msg) {
        if (debug) Log.e(tag, msg);
    }
}
