/*
 * Wraps one SharedPreferences file, opened in private mode on the application context when there
 * is one; subclasses choose the file name. The getters return the caller's default for a missing
 * key. Each setter writes its value through its own editor with a synchronous commit.
 */
package com.evdevan.comm.utils.shareprefe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/set over one preferences file; JPreferences, JYB_User and ServerManager each use
 * their own file.
 */
public class BasePreferences {
    protected final SharedPreferences preferences;

    protected BasePreferences(Context context, String fileName) {
        // Using the application context keeps the preferences from holding on to an activity.
        preferences = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)
                : context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setString(String key, String value) {
        // commit blocks the calling thread until the write is done, and each call is a separate
        // write.
        preferences.edit().putString(key, value).commit();
    }

    /** Stores the value and returns it. */
    public int setInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
        // The value is returned whether or not the commit succeeded.
        return value;
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
