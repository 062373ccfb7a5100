// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), which no registry serves. MiPush needs the MIUI push
// service and Xiaomi's servers, which can't be had: the device never uses MIUI push, registering gets no
// id, and pausing or resuming changes nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    private static final String TAG = "MiPushClient";

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Log.d(TAG, "registerPush: no MIUI push service, no registration");
    }

    /** The registration id MiPush gave this device; none here. */
    public static String getRegId(Context context) {
        return null;
    }

    public static void disablePush(Context context) {
    }

    public static void enablePush(Context context) {
    }
}
