package com.evdevan.comm.http;

import android.text.TextUtils;

import com.evdevan.comm.base.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;

/**
 * The reply cache: the last JSON of each request tag, kept as files under the app's cache
 * directory, and one background thread for cache and preference writes.
 */
public class IxneLiaCacheManage {
    private static IxneLiaCacheManage instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized IxneLiaCacheManage getInstance() {
        if (instance == null) {
            instance = new IxneLiaCacheManage();
        }
        return instance;
    }

    private File file(String tag) {
        File dir = new File(BaseApplication.baseContext.getCacheDir(), "http_cache");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(tag.hashCode()) + "_" + tag.length());
    }

    /**
     * Keeps json as the reply of tag; an empty tag or json is not kept.
     */
    public synchronized void put(String tag, String json) {
        if (TextUtils.isEmpty(tag) || json == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(tag))) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String get(String tag) {
        File f = file(tag);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] bytes = new byte[(int) f.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Emits the cached JSON of tag on the subscribing thread, so that it is handed on before the
     * request it stands in for can fail; completes empty when there is none.
     */
    public Observable<String> getRX(final String tag) {
        return Observable.defer(() -> {
            String json = get(tag);
            return json == null ? Observable.<String>empty() : Observable.just(json);
        });
    }

    /**
     * Keeps the quote reply of a stock under its item code.
     */
    public void putStockCache(String itemCode, Object reply) {
        final String json = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(reply); // quotes hold NaN (no price)
        execute(() -> put("stock_" + itemCode, json));
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
