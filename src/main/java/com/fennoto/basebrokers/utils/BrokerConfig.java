package com.fennoto.basebrokers.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * The broker library's settings: the broker whose module the trade tab shows, and the product
 * flags of the host app. The host sets the broker through setCurrentPrivateBrokerKey; the flags are
 * bool resources of the host, read by name like the other per-broker resources of this library.
 */
public class BrokerConfig {
    /**
     * Lower-case key of the current broker, e.g. "gmm"; it names the agent
     * com.ixnelia.gmm.GMM_Agent and the "gmm_*" resources. It starts as the app's broker (string
     * broker_key).
     */
    public static String currentBrokerKey = appBrokerKey();
    /** True while the evg broker points at its UAT environment. */
    public static boolean evg_is_uat = false;

    /** A null or empty key leaves the current broker as it is. */
    public static void setCurrentPrivateBrokerKey(String brokerKey) {
        if (!TextUtils.isEmpty(brokerKey)) {
            currentBrokerKey = brokerKey.toLowerCase();
        }
    }

    /** The host application's context, BaseApplication.baseContext, reached by reflection. */
    public static Context getApplicationContext() {
        try {
            Class cls = Class.forName(BrokerRouteUtils.BASE_APPLICATION);
            return (Context) cls.getField("baseContext").get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The market app with its own user login (bool is_tradebook), rather than a broker's own trade
     * app; the app then keeps the user's login itself.
     */
    public static boolean isJYB() {
        return flag("is_tradebook", true);
    }

    /** bool is_beyond_version of the host; false when it has none. */
    public static boolean isBeyondVersion() {
        return flag("is_beyond_version", false);
    }

    /** True opens the real-time quote sign-up by phone, false by broker account. */
    public static boolean realTimePhoneOrAccount() {
        return flag("real_time_phone_or_account", true);
    }

    private static String appBrokerKey() {
        Context context = getApplicationContext();
        int id = context == null ? 0 : context.getResources().getIdentifier("broker_key", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id).toLowerCase();
    }

    private static boolean flag(String name, boolean defaultValue) {
        Context context = getApplicationContext();
        if (context == null) {
            return defaultValue;
        }
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        return id == 0 ? defaultValue : context.getResources().getBoolean(id);
    }
}
