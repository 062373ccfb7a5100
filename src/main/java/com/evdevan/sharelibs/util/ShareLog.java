/*
 * Thin static wrappers over android.util.Log that write every message under one shared tag, so all
 * of this library's output can be filtered together. Each one-argument method logs its text at its
 * level. Each two-argument method puts the function name in square brackets before the text, then
 * hands the result to the one-argument method of the same level.
 */
package com.evdevan.sharelibs.util;

import android.util.Log;

public class ShareLog {

    public final static String TAG = "jybshaersdk";

    public static void i(String statment) {
        Log.i(TAG, statment);
    }

    public static void e(String statment) {
        Log.e(TAG, statment);
    }

    public static void d(String statment) {
        Log.d(TAG, statment);
    }

    public static void v(String statment) {
        Log.v(TAG, statment);
    }

    public static void w(String statment) {
        Log.w(TAG, statment);
    }

    public static void i(String funcName, String statment) {

        StringBuffer sb = new StringBuffer();
        // For funcName "share" and statment "ok" the logged message is "[share]ok", with no space
        // after the closing bracket.
        sb.append("[").append(funcName).append("]")
                .append(statment);

        ShareLog.i(sb.toString());
    }
    public static void e(String funcName, String statment) {

        StringBuffer sb = new StringBuffer();
        sb.append("[").append(funcName).append("]")
                .append(statment);

        ShareLog.e(sb.toString());
    }
    public static void d(String funcName, String statment) {

        StringBuffer sb = new StringBuffer();
        sb.append("[").append(funcName).append("]")
                .append(statment);

        ShareLog.d(sb.toString());
    }
    public static void v(String funcName, String statment) {

        StringBuffer sb = new StringBuffer();
        sb.append("[").append(funcName).append("]")
                .append(statment);

        ShareLog.v(sb.toString());
    }
    public static void w(String funcName, String statment) {

        StringBuffer sb = new StringBuffer();
        sb.append("[").append(funcName).append("]")
                .append(statment);

        ShareLog.w(sb.toString());
    }
}
