package com.fennoto.basebrokers.utils;

import android.content.Context;

public class ClientUtils {

    /** The client (app) id the broker servers know this app by: its application id. */
    public static String getClientId() {
        Context context = BrokerConfig.getApplicationContext();
        return context == null ? "" : context.getPackageName();
    }
}
