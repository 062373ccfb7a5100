/*
 * Wraps the "jyb_app_info" shared preferences in a lazily created singleton with typed get and put
 * helpers, plus string lists stored as a JSON array text. Writes go through apply, so they are
 * asynchronous. The key constants name values that other classes store here.
 */
package com.evdevan.comm.utils.shareprefe;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared Preference
 */
public class CommSharedUtil {
    private final static String SHARED_PATH = "jyb_app_info";
    private SharedPreferences sharedPreferences;
    private static CommSharedUtil helper;
    public static final String IS_HAS_AD = "is_has_ad";
    public static final String APP_DL_URL = "dl_url";
    public static final String FLASH_AD_URL = "newFlashADPath";
    /**
     * Time the banner close button was tapped; HolidayNoticeHelper reads 0 as "never closed".
     */
    public static final String Flag_Save_Notification_Show_Time = "Flag_Save_Notification_Show_Time";

    public static final String JYB_MARKET_DISCLAIMER = "jyb_market_disclaimer";

    private CommSharedUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /**
     * Created from the first Context passed; later contexts are ignored.
     */
    public static CommSharedUtil getInstance(Context context) {
        if (helper == null)
            helper = new CommSharedUtil(context);
        return helper;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key,long value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        // Returns 0 for a missing key, while getString returns null.
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getLong(String key,long defValue){
        return sharedPreferences.getLong(key, defValue);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void setDataList(String key, List<String> datas) {
        // A null or empty list writes nothing and leaves any stored list as it was; remove is the
        // way to clear it.
        if (datas == null || datas.size() <= 0)
            return;
        JSONArray array = new JSONArray();
        for (String s : datas) {
            array.put(s);
        }
        sharedPreferences.edit().putString(key, array.toString()).apply();
    }

    public List<String> getDataList(String key) {
        List<String> datas = new ArrayList<>();
        String json = sharedPreferences.getString(key,null);
        // A missing or empty value gives an empty list.
        if (TextUtils.isEmpty(json))
            return datas;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0;i < array.length();i++){
                datas.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A malformed array is only logged; the method returns whatever elements were read
            // before the failure.
            e.printStackTrace();
        }
        return datas;
    }

}
