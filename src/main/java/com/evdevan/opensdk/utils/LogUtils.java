package com.evdevan.opensdk.utils;

import android.util.Log;

/**
 * Debug log of the account-opening SDK.
 */
public class LogUtils {

    private static final String TAG = "JybOpen";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
