/*
 * Sends one JSON body to the cloud-sign service through a shared OkHttp client and reports through
 * RequestCallBack. onBefore always runs first on the caller's thread. If serverUrl is empty,
 * onAfter and onFail follow at once on that same thread. Otherwise every later callback is posted
 * to the main thread, and onAfter always comes before the outcome callback.
 */
package com.branerio.sdk.facesign.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branerio.sdk.facesign.FaceSignError;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud-sign service: POST {serverUrl}/envelope with {"uuid", "envelope"}; the answer is a
 * ResponseContent. The service's address is a setting (serverUrl); callbacks run on the main thread.
 */
public class HttpClient2 {
    /**
     * Null or empty makes every request fail at once without touching the network. "/envelope" is
     * appended as is, so a base ending in "/" gives a double slash.
     */
    public static String serverUrl = "";
    /**
     * Connect and read each wait 15 seconds; a timeout reaches onFailure as an
     * InterruptedIOException.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so listeners may update views.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void postEnvelope(Context context, String uuid, String envelope, final RequestCallBack callBack)
            throws JSONException {
        JSONObject body = new JSONObject();
        body.put("uuid", uuid);
        body.put("envelope", envelope);
        // Called before the address check, so even the no-address path pairs onBefore with
        // onAfter.
        callBack.onBefore();
        if (serverUrl == null || serverUrl.length() == 0) {
            callBack.onAfter();
            callBack.onFail(FaceSignError.OTHER_ERROR.getErrorCode(), "未配置签名服务地址");
            return;
        }
        Request request = new Request.Builder().url(serverUrl + "/envelope")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onAfter();
                        // SocketTimeoutException is an InterruptedIOException, so timeouts go to
                        // onTimeout(true, ...). Other IO failures go to onError with the
                        // OTHER_ERROR code 1099.
                        if (e instanceof InterruptedIOException) {
                            callBack.onTimeout(true, e.getMessage());
                        } else {
                            callBack.onError(FaceSignError.OTHER_ERROR.getErrorCode(), call, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                // The body is read here on the OkHttp thread, because string() blocks and the body
                // can be read only once; a missing body counts as empty text.
                final String text = response.body() == null ? "" : response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onAfter();
                        try {
                            // Any status outside 200 to 299 goes to onFail with the HTTP status as
                            // its code; for example 404 / 100 is 4.
                            if (status / 100 != 2) {
                                callBack.onFail(status, text);
                            } else {
                                // A 2xx body that is not JSON, including an empty one, throws
                                // JSONException and ends in onFail with 1099. A JSONException
                                // thrown by onSuccess itself lands there too.
                                callBack.onSuccess(new ResponseContent(new JSONObject(text)));
                            }
                        } catch (JSONException e) {
                            callBack.onFail(FaceSignError.OTHER_ERROR.getErrorCode(), e.getMessage());
                        }
                    }
                });
            }
        });
    }
}
