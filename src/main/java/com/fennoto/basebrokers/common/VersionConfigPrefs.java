/*
 * Singleton over the private SharedPreferences file "versionb_config" with a string getter and
 * setter. MARKET_DISCLAIMER_KEY is the one key it names.
 */
package com.fennoto.basebrokers.common;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionConfigPrefs {

    public static final String MARKET_DISCLAIMER_KEY = "versionb_market_disclaimer";

    private static VersionConfigPrefs instance;
    private SharedPreferences preferences;

    private VersionConfigPrefs(Context context) {
        preferences = context.getSharedPreferences("versionb_config", Context.MODE_PRIVATE);
    }

    public static VersionConfigPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new VersionConfigPrefs(context);
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    /**
     * Uses apply, so getString sees the value at once while the disk write happens in the
     * background, unlike the commit used elsewhere.
     */
    public void putString(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }
}
