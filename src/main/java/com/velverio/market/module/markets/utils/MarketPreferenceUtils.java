/*
 * Wraps the private markets_settings SharedPreferences of the application for int and string
 * values.
 */
package com.velverio.market.module.markets.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the market pages (chart choices, tab order).
 */
public class MarketPreferenceUtils {
    private static final String PREFS = "markets_settings";
    private final SharedPreferences prefs;

    private MarketPreferenceUtils(Context context) {
        // The application context keeps the wrapper from holding on to an activity. Every instance
        // reads the same file, so a new instance on each call behaves like the last one.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static MarketPreferenceUtils getInstance(Context context) {
        return new MarketPreferenceUtils(context);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        // apply makes the value readable at once and writes the file in the background.
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
