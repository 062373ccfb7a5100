/*
 * Makes one blocking GET to the configured URL, reads the whole body as UTF-8, parses it with
 * fastjson and takes data.ip. Every failure ends as "": a non-200 status, an exception, a code
 * other than 0, or a missing data or ip. The connection is disconnected in finally on every path.
 */
package com.brirovo.trade.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirovo.trade.EnvironmentConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The client's public IP as the IP-lookup service (EnvironmentConfig.ipInfoUrl) sees it; the
 * service answers {"code":0,"data":{"ip":"..."}}. Blocking: call it off the main thread.
 */
public class DeviceIdProvider {

    /** "" when the lookup fails. */
    public static String getClientIp() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(EnvironmentConfig.ipInfoUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads 1 KB chunks until end of stream. The text is decoded once, after the loop, so
            // a multi-byte character split across two chunks stays whole.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            JSONObject reply = JSON.parseObject(out.toString("UTF-8"));
            JSONObject data = reply == null || reply.getIntValue("code") != 0 ? null : reply.getJSONObject("data");
            String ip = data == null ? null : data.getString("ip");
            return ip == null ? "" : ip;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
