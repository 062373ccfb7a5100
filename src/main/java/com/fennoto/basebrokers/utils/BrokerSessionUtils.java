package com.fennoto.basebrokers.utils;

import android.content.Context;

import com.fennoto.basebrokers.common.PrefsStore;

public class BrokerSessionUtils {

    /** The price-server session of the logged-in user (PrefsStore "session"); "" when there is none. */
    public static String getSessionToken(Context context) {
        return context == null ? "" : PrefsStore.getInstance(context).getString(PrefsStore.KEY_SESSION, "");
    }

    public static String getSessionToken() {
        return getSessionToken(BrokerConfig.getApplicationContext());
    }
}
