// Stand-in for HeyTap push mcssdk (com.heytap.mcssdk), which no registry serves. It needs the OPPO/HeyTap
// push system and its servers, which can't be had: no device supports it, registering reports failure,
// and pausing or resuming changes nothing.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {

    /** The code the callback gets when the push system is absent. */
    public static final int ERROR_SERVICE_NOT_AVAILABLE = -2;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(ERROR_SERVICE_NOT_AVAILABLE, null);
        }
    }

    /** The id the push system gave this app; none here. */
    public String getRegisterID() {
        return null;
    }

    public void pausePush() {
    }

    public void resumePush() {
    }
}
