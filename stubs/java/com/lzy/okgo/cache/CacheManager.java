// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: keeps reply bodies by cache key in the
// app's private preferences, with their time, so cached modes work across starts.
package com.lzy.okgo.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

public enum CacheManager {
    INSTANCE;

    private SharedPreferences prefs() {
        return OkGo.getContext() == null ? null
                : OkGo.getContext().getSharedPreferences("okgo_cache", Context.MODE_PRIVATE);
    }

    /** The cached body for the key, or null when there is none or it is older than the cache time. */
    public synchronized String get(String key) {
        SharedPreferences p = prefs();
        if (p == null || key == null || !p.contains(key)) {
            return null;
        }
        long time = OkGo.getInstance().getCacheTime();
        if (time != -1 && System.currentTimeMillis() - p.getLong(key + "#time", 0) > time) {
            return null;
        }
        return p.getString(key, null);
    }

    public synchronized String getContentType(String key) {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(key + "#type", null);
    }

    public synchronized void replace(String key, String body, String contentType) {
        SharedPreferences p = prefs();
        if (p == null || key == null) {
            return;
        }
        p.edit().putString(key, body).putString(key + "#type", contentType)
                .putLong(key + "#time", System.currentTimeMillis()).apply();
    }
}
