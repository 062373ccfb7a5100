/*
 * Volley request that sends an optional string body with caller headers plus a stored session
 * cookie, and turns the reply into an HttpResponse2. The cookie is shared through
 * TradeRequestManager: the constructor copies it into the headers, and parsing a reply saves the
 * first part of any Set-Cookie header back there. Parsing gunzips the body when the reply says
 * gzip and marks the result with status 0 or 1. deliverResponse then hands the result to the
 * listener.
 */
package com.brirovo.trade.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.brirovo.trade.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class TradeRequest extends Request {
    private int responseType;
    //服务器地址
    private String url;
    //请求体
    private String requestBody = null;
    //http请求头
    private Map<String, String> headers = new HashMap<>();
    //回调
    private Response.Listener<HttpResponse2> listener;

    public TradeRequest(int method, String url, Map<String, String> headers, String requestBody, int timeoutMs,
                        Response.Listener<HttpResponse2> listener, Response.ErrorListener errorListener) {
        // The retry policy below gives each attempt timeoutMs and allows one retry; with Volley's
        // backoff multiplier of 1 the retry's timeout doubles, e.g. 10000 ms, then 20000 ms.
        super(method, url, errorListener);
        this.listener = listener;
        this.url = url;
        this.requestBody = requestBody;
        //重试策略
        setRetryPolicy(new DefaultRetryPolicy(
                timeoutMs,
                1,
                1f));

        // Headers are copied entry by entry into this request's own map, so later changes to the
        // caller's map do not reach a queued request; null means no extra headers.
        if (headers != null) {
            for (String key : headers.keySet()) {
                this.headers.put(key, headers.get(key));
            }
        }

        // Runs after the copy, so a stored cookie replaces any Cookie entry from the caller; the
        // cookie is read now, not when the request is sent.
        addCookies();
    }

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((HttpResponse2) response);
    }

    @Override
    protected Response<HttpResponse2> parseNetworkResponse(NetworkResponse response) {
        HttpResponse2 httpResponse = new HttpResponse2();
        String result;
        try {
            saveCookies(response);

            // Only an exact "gzip" Content-Encoding triggers decompression; the body is read in
            // 1024-byte chunks and decoded with the charset taken from the headers.
            if (response.headers.get("Content-Encoding") != null && response.headers.get("Content-Encoding").equals("gzip")) {//GZIP解压
                GZIPInputStream gzipStream = null;
                try {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(response.data);
                    gzipStream = new GZIPInputStream(byteArrayInputStream);
                    byte[] buffer = new byte[1024];
                    int offset;
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    while ((offset = gzipStream.read(buffer, 0, 1024)) != -1) {
                        out.write(buffer, 0, offset);
                    }
                    result = new String(out.toByteArray(), HttpHeaderParser.parseCharset(response.headers));
                } catch (IOException e) {
                    // If the data cannot be gunzipped, the raw bytes are decoded instead, so a
                    // body is still returned.
                    result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    e.printStackTrace();
                } finally {
                    // The stream is closed in every case, and a failure while closing is ignored.
                    if (gzipStream != null) {
                        try {
                            gzipStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else {
                result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }

            // Status 0 is set after any successful decode, including the raw fallback after a gzip
            // failure.
            httpResponse.setStatusCode(0);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset gives status 1, and the bytes are decoded with the platform
            // default charset.
            httpResponse.setStatusCode(1);
            result = new String(response.data);
        }

        httpResponse.setResponseType(responseType);
        httpResponse.setUrl(url);
        httpResponse.setResult(result);

        // Parsing always returns a success response; problems are carried in the status code, and
        // cache headers come from the reply.
        return Response.success(httpResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A string body is encoded with the platform default charset; without one, Volley's own
        // body is used.
        return requestBody == null ? super.getBody() : requestBody.getBytes();
    }

    /**
     * 保存cookies
     */
    private void saveCookies(NetworkResponse response) {
        // Only the part before the first ';' is kept, e.g. "SID=abc; Path=/" stores "SID=abc"; an
        // empty or absent header leaves the stored cookie unchanged.
        String allCookie = response.headers.get("Set-Cookie");
        if (!StringUtil.isEmpty(allCookie)) {
            String[] allCookies = allCookie.split(";");
            String cookie = allCookies.length > 0 ? allCookies[0] : "";
            TradeRequestManager.getInstance().setCookie(cookie);
        }
    }

    /**
     * 设置cookie
     */
    public void addCookies() {
        String cookie = TradeRequestManager.getInstance().getCookie();

        // An empty stored cookie adds no Cookie header.
        if (!StringUtil.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the request's own map, holding the copied headers and any cookie added in the
        // constructor.
        return headers;
    }

    protected void notifyListener(HttpResponse2 response) {

        // Every parsed response reaches the listener, including those with status 1.
        listener.onResponse(response);
    }
}
