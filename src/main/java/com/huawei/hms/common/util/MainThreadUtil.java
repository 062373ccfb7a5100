/*
 * Tells whether the calling thread is the main thread by comparing loopers.
 */
package com.huawei.hms.common.util;

import android.os.Looper;

public final class MainThreadUtil {
    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so the result is false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
