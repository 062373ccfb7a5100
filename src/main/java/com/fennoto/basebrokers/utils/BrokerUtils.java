package com.fennoto.basebrokers.utils;

import android.content.Context;

/** The broker library's helper of the app, one per process, kept by the trade-book activities. */
public class BrokerUtils {
    private static BrokerUtils instance;
    private final Context appContext;

    private BrokerUtils(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized BrokerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BrokerUtils(context);
        }
        return instance;
    }
}
