/*
 * Runs GET requests on one shared OkHttp client and passes each outcome to the caller's callback
 * on the main thread through a Handler on the main looper. doGet turns a reply into a JSONObject
 * and doGetImage turns one into a Bitmap. Both report onFailure for network errors, replies that
 * are not successful, and bodies that cannot be parsed. The private get builds and enqueues the
 * request, and sends a malformed URL down the same failure path.
 */
package com.evdevan.sharelibs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GETs for the login and share handlers; callbacks run on the main thread.
 */
public class NetUtils {

    public interface HttpResponseCallBack {
        void onSuccess(JSONObject jsonObject);

        void onFailure();
    }

    public interface HttpResponseBitmapCallBack {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /**
     * One client serves every call, so all requests share its connection and thread pools.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Reads a JSON object reply; a JSONP reply ("callback( {...} );") is unwrapped. */
    public static void doGet(String url, final HttpResponseCallBack callBack) {
        get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callBack::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp's string() reads the whole body and closes it, so no separate close is
                // needed on this path.
                String body = response.body().string();
                JSONObject json = null;
                // The text from the first '{' to the last '}' is kept, so a JSONP reply like
                // cb({"a":1}); yields {"a":1}. A body with no brace pair, or one that fails to
                // parse, leaves json null and is reported as a failure.
                int start = body.indexOf('{');
                int end = body.lastIndexOf('}');
                if (response.isSuccessful() && start >= 0 && end > start) {
                    try {
                        json = new JSONObject(body.substring(start, end + 1));
                    } catch (Exception ignored) {
                    }
                }
                // A final copy is needed because the lambda can only capture effectively final
                // locals.
                final JSONObject result = json;
                main.post(() -> {
                    if (result == null) {
                        callBack.onFailure();
                    } else {
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    public static void doGetImage(String url, final HttpResponseBitmapCallBack callBack) {
        get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callBack::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap;
                try {
                    // decodeStream returns null for data that is not an image, and that null is
                    // reported as onFailure.
                    bitmap = response.isSuccessful()
                            ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                } finally {
                    // The response is closed here because reading through byteStream does not
                    // close it, unlike string().
                    response.close();
                }
                main.post(() -> {
                    if (bitmap == null) {
                        callBack.onFailure();
                    } else {
                        callBack.onSuccess(bitmap);
                    }
                });
            }
        });
    }

    private static void get(String url, Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // An invalid URL makes Builder.url throw IllegalArgumentException. It is passed to
            // onFailure with a null call, which the callbacks above never read, so the caller
            // still gets onFailure on the main thread.
            callback.onFailure(null, new IOException(e));
            return;
        }
        client.newCall(request).enqueue(callback);
    }
}
