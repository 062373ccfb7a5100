/*
 * Provides blocking HTTP GET and POST helpers over four client stacks: HttpURLConnection, Apache
 * HttpClient, OkGo, and OkHttpUtils for a JSON POST with custom headers. The short public names
 * get, getWithTimeout, post, postWithTimeout and postWithHeaders forward to the OkGo and
 * OkHttpUtils versions. Most methods return the whole response body as a String or throw
 * ApiException carrying one of the CODE_ values. The exceptions are fetchText, which returns an
 * empty string on any failure; openReader, which returns an open reader; and okPostWithTimeout,
 * which may also throw SocketTimeoutException. The class keeps no mutable state of its own, and
 * every call blocks the calling thread until the exchange ends.
 */
package com.fennoto.basebrokers.net;

import com.lzy.okgo.OkGo;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.MediaType;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import com.fennoto.basebrokers.common.ApiException;

/**
 * 维护http通信的类
 */

public class HttpUtils {

    /**
     * Transport failure codes run from 10001 to 10005, each derived from CODE_URL_ERROR, so
     * changing the base moves them all. They are positive, unlike the negative codes in
     * ErrorCodes, so the two sets cannot collide.
     */
    public static final int CODE_URL_ERROR = 10001; // URL错误
    public static final int CODE_CONNECT_ERROR = CODE_URL_ERROR + 1; // 无法连接
    public static final int CODE_RESPONSE_ERROR = CODE_URL_ERROR + 2; // 服务器响应错误
    public static final int CODE_READ_ERROR = CODE_URL_ERROR + 3; // 读取错误
    public static final int CODE_TIMEOUT_ERROR = CODE_URL_ERROR + 4; // 超时错误

    /**
     * Connect and socket timeout in milliseconds, applied only by apacheGet and apachePost. The
     * HttpURLConnection methods take their timeout from the caller, and the plain OkGo calls use
     * the OkGo client's own settings.
     */
    private static final int TIMEOUT_MS = 15000;

    //底层http get
    public static String httpGet(final String sUrl, int timeout_ms) throws ApiException {
        // Performs a blocking GET over HttpURLConnection in stages. It parses the URL, opens and
        // configures the connection, rejects any non-2xx status, then reads the body into one
        // string. Each stage maps its failure to its own code: a bad URL gives CODE_URL_ERROR, a
        // connect failure gives CODE_CONNECT_ERROR, a bad status or failed status read gives
        // CODE_RESPONSE_ERROR, and a body read failure gives CODE_READ_ERROR.
        int responseCode = 0;
        URL url = null;
        try {
            url = new URL(sUrl);
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
            throw new ApiException(CODE_URL_ERROR, "网络异常");
        }

        HttpURLConnection urlcon = null;
        try {
            urlcon = (HttpURLConnection) url.openConnection();
            urlcon.setDoInput(true);
            urlcon.setRequestMethod("GET");
            urlcon.setUseCaches(false);
            // timeout_ms bounds the connect and each individual read separately; under
            // HttpURLConnection rules, 0 means wait without limit.
            urlcon.setConnectTimeout(timeout_ms);
            urlcon.setReadTimeout(timeout_ms);
            urlcon.setInstanceFollowRedirects(true);
            urlcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Asking for gzip or deflate means the body may arrive compressed, which is why the
            // reader below checks Content-Encoding before choosing a stream.
            urlcon.setRequestProperty("Accept-Encoding", "gzip,deflate");
            urlcon.setRequestProperty("User-Agent", "android");
            urlcon.connect();
        } catch (IOException e1) {
            e1.printStackTrace();
            throw new ApiException(CODE_CONNECT_ERROR, "网络异常");
        }

        try {
            responseCode = urlcon.getResponseCode();
            // The test looks at the first digit of the status text. For example, 200, 204 and 299
            // pass, while 304 or 404 fail.
            if (!String.valueOf(responseCode).startsWith("2")) {
                // Disconnects here because the finally block that disconnects further down does
                // not cover this stage.
                urlcon.disconnect();
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }
        } catch (IOException e) {
            urlcon.disconnect();
            throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
        }

        String result = "", line = "";
        BufferedReader in = null;
        try {
            String sContEnc = urlcon.getHeaderField("Content-Encoding");
            // Only the exact header values "gzip" and "deflate" trigger decompression.
            if (sContEnc != null && sContEnc.equals("gzip")) {
                in = new BufferedReader(
                        new InputStreamReader(new GZIPInputStream(
                                urlcon.getInputStream()), "utf-8"));
            } else if (sContEnc != null && sContEnc.equals("deflate")) {
                in = new BufferedReader(
                        new InputStreamReader(new InflaterInputStream(
                                urlcon.getInputStream()), "utf-8"));
            } else {
                in = new BufferedReader(new InputStreamReader(
                        urlcon.getInputStream()));
            }
            // Lines are joined without their line breaks, so a multi-line body comes back as one
            // line. The uncompressed branch above decodes with the platform default charset, not
            // UTF-8.
            StringBuilder sb = new StringBuilder("");
            while ((line = in.readLine()) != null) {
                // Re-encodes the already decoded line with the default charset and decodes those
                // bytes as UTF-8; the text comes out unchanged only when the default charset is
                // UTF-8.
                String decodeStr = new String(line.getBytes(), "utf-8");
                sb.append(decodeStr);
            }
            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException(CODE_READ_ERROR, "网络异常");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            urlcon.disconnect();
        }

        return result;

    }

    /**
     * Default GET entry point; callers get OkGo behaviour and okGet's error mapping.
     */
    public static String get(String url) throws ApiException {
        return okGet(url);
    }

    /**
     * Forwards to okGetWithTimeout with the same millisecond value for every timeout.
     */
    public static String getWithTimeout(String url, long timeoutMs) throws ApiException {
        return okGetWithTimeout(url, timeoutMs);
    }

    //底层apacheGet
    public static String apacheGet(String url) throws ApiException {
        // Performs a blocking GET through a new Apache DefaultHttpClient created for each call.
        // Only status 200 is accepted, so even 201 or 204 is reported as CODE_RESPONSE_ERROR. The
        // body is decoded as UTF-8 through EntityUtils.
        HttpResponse response;
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);
        HttpGet get = new HttpGet(url);
        try {
            try {
                response = client.execute(get);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                throw new ApiException(CODE_URL_ERROR, "url错误:" + url);
            } catch (IOException e) {
                e.printStackTrace();
                throw new ApiException(CODE_CONNECT_ERROR, "网络异常");
            }

            if (response == null) {
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            } else if (response.getStatusLine().getStatusCode() != 200) {
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }

            try {
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (ParseException e) {
                e.printStackTrace();
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            } catch (IOException e) {
                e.printStackTrace();
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }
        } finally {
            // Shutting down the connection manager in finally releases the per-call client on
            // every return and throw, so nothing is pooled between calls.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Synchronous OkGo GET. The body string is read before the status check, so the response is
     * consumed even when the status then fails. Status failures become CODE_RESPONSE_ERROR; any
     * other exception becomes CODE_CONNECT_ERROR with its message appended after the colon.
     */
    public static String okGet(String url) throws ApiException {
        try {
            //同步请求方式，会直接返回服务器执行的结果
            Response execute = OkGo.get(url).execute();
            String body = execute.body().string();
            if (execute.isSuccessful()) {
                return body;
            } else {
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }
        } catch (ApiException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException(CODE_CONNECT_ERROR, "无法连接服务器:" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException(CODE_CONNECT_ERROR, "无法连接服务器:" + e.getMessage());
        }
    }

    /**
     * Same flow as okGet, but applies timeoutMs to this request's connect, read and write
     * timeouts.
     */
    public static String okGetWithTimeout(String url, long timeoutMs) throws ApiException {
        try {
            // 同步请求方式，会直接返回服务器执行的结果
            Response execute = OkGo.get(url)
                    .connTimeOut(timeoutMs)
                    .readTimeOut(timeoutMs)
                    .writeTimeOut(timeoutMs)
                    .execute();
            String body = execute.body().string();
            if (execute.isSuccessful()) {
                return body;
            } else {
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }
        } catch (ApiException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException(CODE_CONNECT_ERROR, "无法连接服务器:" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException(CODE_CONNECT_ERROR, "无法连接服务器:" + e.getMessage());
        }
    }

    /**
     * Synchronous OkGo POST that sends data as a string body through upString. A failed status
     * gives CODE_RESPONSE_ERROR. Any other failure gives CODE_CONNECT_ERROR with a fixed message
     * and, unlike okGet, without the exception's detail.
     */
    public static String okPost(String url, String data) throws ApiException {
        try {
            //同步请求方式，会直接返回服务器执行的结果
            Response execute = OkGo.post(url).upString(data).execute();
            String body = execute.body().string();
            if (execute.isSuccessful()) {
                return body;
            } else {
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException(CODE_CONNECT_ERROR, "网络异常");
        }
    }

    /**
     * Applies timeoutMs to connect, read and write. Unlike the other helpers, it lets a timeout
     * surface as SocketTimeoutException, so callers can tell a timeout apart from other connection
     * failures.
     */
    public static String okPostWithTimeout(String url, String data, long timeoutMs) throws ApiException, SocketTimeoutException {

        try {
            //同步请求方式，会直接返回服务器执行的结果
            Response execute = OkGo.post(url).upString(data)
                    .connTimeOut(timeoutMs)
                    .readTimeOut(timeoutMs)
                    .writeTimeOut(timeoutMs)
                    .execute();
            String body = execute.body().string();
            if (execute.isSuccessful()) {
                return body;

            } else {
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }
        } catch (ApiException e) {
            throw e;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            throw new SocketTimeoutException("连接超时");
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException(CODE_CONNECT_ERROR, "网络异常");
        }

    }

    /**
     * Performs a blocking POST through a per-call Apache client, sending data as a UTF-8
     * application/json entity and accepting only status 200. Unlike apacheGet, the body is decoded
     * by EntityUtils using the response's declared charset or the library default, not a forced
     * UTF-8.
     */
    public static String apachePost(String url, String data) throws ApiException {
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);
        HttpPost post = new HttpPost(url);

        try {
            try {
                StringEntity tmp = new StringEntity(data, "utf-8");
                tmp.setContentEncoding("UTF-8");
                tmp.setContentType("application/json");
                post.setEntity(tmp);
            } catch (java.nio.charset.UnsupportedCharsetException e1) {
                e1.printStackTrace();
                throw new ApiException(CODE_RESPONSE_ERROR, "http 编码错误:utf-8");
            }

            HttpResponse response;
            try {
                response = client.execute(post);
            } catch (ClientProtocolException e) {
                // Unlike apacheGet, these transport failures are thrown without printing a stack
                // trace.
                throw new ApiException(CODE_URL_ERROR, "url错误:" + url);
            } catch (IOException e) {
                throw new ApiException(CODE_CONNECT_ERROR, "无法连接服务器:" + e.getMessage());
            }

            if (response == null) {
                throw new ApiException(CODE_RESPONSE_ERROR, "数据请求失败");
            } else if (response.getStatusLine().getStatusCode() != 200) {
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }

            try {
                return EntityUtils.toString(response.getEntity());
            } catch (ParseException e) {
                e.printStackTrace();
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            } catch (IOException e) {
                e.printStackTrace();
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    //底层http post
    public static String httpPost(final String sUrl, String data, int timeout_ms) throws ApiException {
        // Performs a blocking POST over HttpURLConnection. It writes data as the raw request body,
        // then applies the same status check and body-reading stages as httpGet. No Content-Type
        // header is set, and the bad-URL message includes the URL itself.
        URL url = null;
        try {
            url = new URL(sUrl);
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
            throw new ApiException(CODE_URL_ERROR, "bad url:" + sUrl);
        }

        HttpURLConnection urlcon = null;
        try {
            urlcon = (HttpURLConnection) url.openConnection();
            urlcon.setDoOutput(true);
            urlcon.setDoInput(true);
            urlcon.setRequestMethod("POST");
            urlcon.setUseCaches(false);
            urlcon.setConnectTimeout(timeout_ms);
            urlcon.setReadTimeout(timeout_ms);
            urlcon.setInstanceFollowRedirects(true);
            urlcon.setRequestProperty("Accept-Encoding", "gzip,deflate");
            urlcon.setRequestProperty("User-Agent", "android");

            urlcon.connect();

            DataOutputStream out = new DataOutputStream(
                    urlcon.getOutputStream());

            // Encodes with the platform default charset. A null data raises NullPointerException
            // here, which the IOException clause does not convert to ApiException.
            out.write(data.getBytes());
            out.flush();
            out.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            // urlcon is still null only when openConnection itself failed, hence the guard before
            // disconnecting.
            if (urlcon != null) {
                urlcon.disconnect();
            }
            throw new ApiException(CODE_CONNECT_ERROR, "网络异常");
        }

        try {
            int responseCode = urlcon.getResponseCode();
            // Uses the same first-digit test as httpGet, so any 2xx status passes.
            if (!String.valueOf(responseCode).startsWith("2")) {
                urlcon.disconnect();
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }
        } catch (IOException e) {
            urlcon.disconnect();
            throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
        }

        String result = "", line = "";
        BufferedReader in = null;
        try {
            String sContEnc = urlcon.getHeaderField("Content-Encoding");
            if (sContEnc != null && sContEnc.equals("gzip")) {
                in = new BufferedReader(
                        new InputStreamReader(new GZIPInputStream(
                                urlcon.getInputStream()), "utf-8"));
            } else if (sContEnc != null && sContEnc.equals("deflate")) {
                in = new BufferedReader(
                        new InputStreamReader(new InflaterInputStream(
                                urlcon.getInputStream()), "utf-8"));
            } else {
                in = new BufferedReader(new InputStreamReader(
                        urlcon.getInputStream()));
            }
            StringBuilder sb = new StringBuilder("");
            while ((line = in.readLine()) != null) {
                String decodeStr = new String(line.getBytes(), "utf-8");
                sb.append(decodeStr);
            }
            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException(CODE_READ_ERROR, "网络异常");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            urlcon.disconnect();
        }

        return result;

    }

    /**
     * Default POST entry point; forwards to okPost.
     */
    public static String post(String url, String data) throws ApiException {
        return okPost(url, data);
    }

    /**
     * Forwards to okPostWithTimeout, so a timeout reaches the caller as SocketTimeoutException.
     */
    public static String postWithTimeout(String url, String data, long timeoutMs) throws ApiException, SocketTimeoutException {
        return okPostWithTimeout(url, data, timeoutMs);
    }

    /**
     * Forwards to okPostJsonWithHeaders; the same non-null map rule applies.
     */
    public static String postWithHeaders(String url, String data, Map<String, String> headerList) throws ApiException {
        return okPostJsonWithHeaders(url, data, headerList);
    }


    /**
     * headerList must be non-null. Every other Exception inside the try, including one from a null
     * map, is rethrown as CODE_CONNECT_ERROR with no detail in the message.
     */
    public static String okPostJsonWithHeaders(String url, String data, Map<String, String> headerList) throws ApiException {

        // 以json串作为请求体，附带请求头
        try {
            // Adds one header per map key before the URL and body are set; map keys are unique, so
            // no name is added twice by this loop.
            PostStringBuilder builder = com.zhy.http.okhttp.OkHttpUtils.postString();
            for (String key : headerList.keySet()) {
                builder = builder.addHeader(key, headerList.get(key));
            }

            // Sends data as-is with a UTF-8 JSON media type; the status and error handling that
            // follows matches okPost.
            Response execute = builder
                    .url(url)
                    .content(data)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute();
            String body = execute.body().string();
            if (execute.isSuccessful()) {
                return body;
            } else {
                throw new ApiException(CODE_RESPONSE_ERROR, "网络异常");
            }


        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException(CODE_CONNECT_ERROR, "网络异常");
        }
    }


    /**
     * Performs a best-effort text fetch using URLConnection defaults. Any exception, including a
     * bad URL, yields an empty string instead of an error, so an empty result cannot be told apart
     * from an empty body. For HTTP URLs, an error status makes getInputStream throw, which also
     * ends in the empty string.
     */
    public static String fetchText(String sUrl) {
        URL url = null;
        String result = "";
        BufferedReader in = null;
        try {
            url = new URL(sUrl);
            URLConnection uc = url.openConnection();
            InputStream is = uc.getInputStream();
            in = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            while ((line = in.readLine()) != null) {
                String decodeStr = new String(line.getBytes(), "utf-8");
                buffer.append(decodeStr);
            }
            // Closing here and again in finally is harmless, since closing an already closed
            // Reader has no effect.
            in.close();
            result = buffer.toString();
        } catch (Exception e) {

            result = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    /**
     * Opens the URL and returns a reader over its body without reading anything; the caller owns
     * the reader and must close it. The body is decoded with the default charset. Any IOException,
     * including MalformedURLException, becomes CODE_READ_ERROR.
     */
    public static BufferedReader openReader(String sUrl) throws ApiException {
        BufferedReader ret = null;
        try {
            URL url = new URL(sUrl);
            URLConnection uc = url.openConnection();
            InputStream is = uc.getInputStream();
            ret = new BufferedReader(new InputStreamReader(is));
        } catch (IOException e) {
            throw new ApiException(CODE_READ_ERROR, "网络异常");
        }
        return ret;
    }

}
