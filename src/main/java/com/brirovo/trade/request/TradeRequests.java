/*
 * Builds JSON request bodies and sends them through TradeRequestManager. Each public method puts
 * UrlConstants.channelId plus its own fields into a fresh map, serializes it with fastjson and
 * passes it to postJson with one of the delimiter constants. postJson wraps the JSON via
 * RequestBuilder.buildRequest and drops the request when that returns null, so the callback is
 * then not called.
 */
package com.brirovo.trade.request;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirovo.trade.UrlConstants;
import com.brirovo.trade.network.RequestBuilder;
import com.brirovo.trade.network.ResponseCallback;
import com.brirovo.trade.network.TradeRequestManager;

import java.util.HashMap;
import java.util.Map;

public class TradeRequests {
    private static final String emptyStringA = "";
    private static final String emptyStringB = "";
    private static final String emptyStringC = "";
    private static final String emptyStringD = "";

    /**
     * 带额外参数的查询请求
     */
    public static void queryWithExtras(Context context, String url, String applicationindex, String channelindex,
                                       int typecode, String typevalue, ResponseCallback callback) {
        Map<String, Object> params = newParams();
        params.put(RequestBuilder.KEY_CHANNEL_ID, UrlConstants.channelId);
        params.put(RequestBuilder.KEY_CHANNEL_INDEX, channelindex);
        // typecode is an int, so it is serialized as a JSON number while the index and value
        // fields go as strings.
        params.put(RequestBuilder.KEY_TYPE_CODE, typecode);
        params.put(RequestBuilder.KEY_TYPE_VALUE, typevalue);
        params.put(RequestBuilder.KEY_APPLICATION_INDEX, applicationindex);
        postJson(context, url, JSON.toJSONString(params),
                emptyStringA, callback);
    }

    /**
     * 根据typecode查询
     */
    public static void queryWithCode(Context context, String url, String channelindex, int typecode, ResponseCallback callback) {
        Map<String, Object> params = newParams();
        params.put(RequestBuilder.KEY_CHANNEL_ID, UrlConstants.channelId);
        params.put(RequestBuilder.KEY_CHANNEL_INDEX, channelindex);
        params.put(RequestBuilder.KEY_TYPE_CODE, typecode);
        postJson(context, url, JSON.toJSONString(params), emptyStringB, callback);
    }


    /**
     * Sends only the channel id and typecode.
     */
    public static void queryWithIndex(Context context, String url, int typecode, ResponseCallback callback) {
        Map<String, Object> params = newParams();
        params.put(RequestBuilder.KEY_CHANNEL_ID, UrlConstants.channelId);
        params.put(RequestBuilder.KEY_TYPE_CODE, typecode);
        postJson(context, url, JSON.toJSONString(params), emptyStringC, callback);
    }

    /**
     * 默认查询
     */
    public static void query(Context context, String url, ResponseCallback callback) {
        Map<String, Object> params = newParams();
        params.put(RequestBuilder.KEY_CHANNEL_ID, UrlConstants.channelId);
        postJson(context, url, JSON.toJSONString(params),
                emptyStringD, callback);
    }


    /**
     * Builds the same body with the same delimiter constant as query; the two differ only in the
     * URL parameter's name.
     */
    public static void queryDefault(Context context, String serviceUrl, ResponseCallback callback) {
        Map<String, Object> params = newParams();
        params.put(RequestBuilder.KEY_CHANNEL_ID, UrlConstants.channelId);
        postJson(context, serviceUrl, JSON.toJSONString(params),
                emptyStringD, callback);
    }

    /**
     * delimit goes unchanged to RequestBuilder.buildRequest together with the JSON.
     */
    private static void postJson(Context context, String url, String json, String delimit, ResponseCallback callback) {
        // Logs the raw JSON body at debug level before it is wrapped.
        Log.d(TradeRequests.class.getName(), "" + json);
        String request = RequestBuilder.buildRequest(json, delimit);
        // A null from buildRequest ends the call with no request sent and no callback.
        if (request == null) {
            return;
        }
        TradeRequestManager.getInstance().sendRequest(context, url, request, callback);
    }

    /**
     * A new map on every call, so parameters from one request never carry into another.
     */
    private static Map<String, Object> newParams() {
        return new HashMap<>();
    }
}
