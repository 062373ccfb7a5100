/*
 * Singleton that configures and sends POST requests through the shared Volley queue. init or
 * initWithTimeout must run before addParam or sendRequest, because only they create the common
 * header map. They also keep a weak reference to the context, clear the cookie and set the
 * timeout. Each sendRequest builds a TradeRequest with those headers and that timeout. Success and
 * failure both reach the same ResponseCallback as an HttpResponse2, and its status code tells them
 * apart.
 */
package com.brirovo.trade.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TradeRequestManager {
    /**
     * Timeout in milliseconds used by init.
     */
    public static int defaultTimeoutMs = 10000;
    public static int defaultRetries = 2;
    private int timeoutMs;
    /**
     * Weak, so the manager does not keep an activity alive; once it is collected, getContext
     * returns null and RequestQueueHolder uses the context it is given instead.
     */
    private WeakReference<Context> contextRef;
    private String cookie;
    private static TradeRequestManager instance;
    private Map<String, String> commonParams;

    private TradeRequestManager() {
        super();
    }

    /**
     * Not synchronized; the first call creates the instance.
     */
    public static TradeRequestManager getInstance() {
        if (instance == null) {
            instance = new TradeRequestManager();
        }

        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        initWithTimeout(context, defaultTimeoutMs);
    }

    /**
     * 初始化
     *
     * @param timeoutMs HTTP超时时间
     */
    public void initWithTimeout(Context context, int timeoutMs) {
        // Calling this again clears the cookie and drops every header added with addParam.
        this.contextRef = new WeakReference<>(context);
        this.cookie = "";
        this.commonParams = new HashMap<>();
        this.timeoutMs = timeoutMs;
    }

    /**
     * 发起HTTP请求
     */
    public void sendRequest(Context context, final String url, String body, final ResponseCallback callback) {
        // Method 1 is Volley's POST. The common headers are copied when the request is built, so a
        // later addParam only affects later requests.
        RequestQueueHolder.getInstance().getQueue(context).add(new TradeRequest(
                1,
                url,
                commonParams,
                body,
                timeoutMs,
                new Response.Listener<HttpResponse2>() {

                    @Override
                    public void onResponse(HttpResponse2 response) {
                        deliver(response);
                    }
                    public void deliver(HttpResponse2 httpResponse) {
                        if (callback != null) {
                            callback.onResponse(httpResponse);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeout maps to 3, server or auth failure to 2, and network or
                        // no-connection errors to 1; any other VolleyError keeps 0. Timeout is
                        // checked first.
                        int errorCode = 0;
                        if (error instanceof TimeoutError) {//连接超时
                            errorCode = 3;
                        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
                            errorCode = 2;
                        } else if (error instanceof NetworkError || error instanceof NoConnectionError) {
                            errorCode = 1;
                        }

                        HttpResponse2 httpResponse = new HttpResponse2();
                        httpResponse.setStatusCode(errorCode);
                        httpResponse.setUrl(url);
                        // The result holds the error's message, which can be null.
                        httpResponse.setResult(error.getMessage());

                        if (callback != null) {
                            callback.onResponse(httpResponse);
                        }
                    }
                }
        ));
    }

    /**
     * 添加公共请求头
     */
    public void addParam(String key, String value) {
        // Each entry is sent as an HTTP header, not as a body field, and a repeated key replaces
        // the earlier value.
        commonParams.put(key, value);
    }



    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public Context getContext() {
        // Null before init and after the referenced context has been garbage-collected.
        if (contextRef == null) {
            return null;
        }

        return contextRef.get();
    }

}
