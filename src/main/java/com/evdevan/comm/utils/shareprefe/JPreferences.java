package com.evdevan.comm.utils.shareprefe;

import android.content.Context;
import android.text.TextUtils;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The app's settings (refresh times, chart and colour choices, per-user records), in the file
 * "jpreferences" that BrokerPreferences and the gmm PreferenceHelper also use.
 */
public class JPreferences extends BasePreferences {
    private static JPreferences instance;

    private JPreferences(Context context) {
        super(context, "jpreferences");
    }

    public static synchronized JPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new JPreferences(context);
        }
        return instance;
    }

    /**
     * A per-user value: the key is prefKey and suffix joined, as BrokerPreferences writes it.
     */
    public String getString(String prefKey, String suffix, String defValue) {
        return getString(prefKey + suffix, defValue);
    }

    private <T> HashMap<String, T> getMap(String key, Type type) {
        String json = getString(key, "");
        HashMap<String, T> map = TextUtils.isEmpty(json) ? null : new Gson().<HashMap<String, T>>fromJson(json, type);
        return map == null ? new HashMap<String, T>() : map;
    }

    /**
     * The quotes by item code as they were when their BBI value last changed.
     */
    public HashMap<String, ItemBaseInfo> getBBIHashMapSP(Context context) {
        return getMap("bbi_hashmap", new TypeToken<HashMap<String, ItemBaseInfo>>() {
        }.getType());
    }

    public void saveBBIHashMapSP(Context context, HashMap<String, ItemBaseInfo> map) {
        setString("bbi_hashmap", new Gson().toJson(map));
    }

    /**
     * The codes of the newest A+H pushes.
     */
    public void saveNewestAIHHashMapSP(Context context, HashMap<String, Boolean> map) {
        setString("newest_aih_hashmap", new Gson().toJson(map));
    }

    /**
     * The A-share trade account bound per uid.
     */
    public HashMap<String, String> getTradeAUnifyHM(Context context) {
        return getMap("trade_a_unify_hashmap", new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /** 0 until the intraday KPI hint has been seen. */
    public int getTagOlKpiMention() {
        return getInt("tag_ol_kpi_mention", 0);
    }

    /** 0 until the funds-flow hint has been seen. */
    public int getFoundsViewMetionTag() {
        return getInt("founds_view_mention_tag", 0);
    }

    public void setFoundsViewMetionTag(int tag) {
        setInt("founds_view_mention_tag", tag);
    }

    /** Saves the bean as JSON under the key. */
    public void putJsonString(String key, Object bean) {
        setString(key, new Gson().toJson(bean));
    }

    /** The JSON read into a bean of the given bean's class; the given bean when it does not parse. */
    public Object jsonToBean(String json, Object bean) {
        try {
            Object parsed = new Gson().fromJson(json, bean.getClass());
            return parsed == null ? bean : parsed;
        } catch (Exception e) {
            return bean;
        }
    }
}
