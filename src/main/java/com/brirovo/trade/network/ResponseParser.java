package com.brirovo.trade.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a KESB reply: {"ERROR_NO":0, "ERROR_INFO":"", "RESULT_LIST":[rows], "EXT_PARAMS":{key:value}}.
 * Rows map onto the model's fields by name, case and underscores ignored (COMPANY_ID: companyId).
 * A failed request, a reply that is not JSON or a non-zero ERROR_NO gives null.
 */
public class ResponseParser {

    public static <T> List<T> parseList(HttpResponse2 response, Class<T> cls) {
        JSONObject reply = parse(response);
        if (reply == null) {
            return null;
        }
        JSONArray rows = reply.getJSONArray("RESULT_LIST");
        return rows == null ? null : JSON.parseArray(rows.toJSONString(), cls);
    }

    public static HashMap<String, String> parseMap(HttpResponse2 response) {
        JSONObject reply = parse(response);
        JSONObject params = reply == null ? null : reply.getJSONObject("EXT_PARAMS");
        if (params == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return map;
    }

    private static JSONObject parse(HttpResponse2 response) {
        if (response == null || response.getStatusCode() != 0 || response.getBody() == null) {
            return null;
        }
        try {
            JSONObject reply = JSON.parseObject(response.getBody());
            return reply != null && reply.getIntValue("ERROR_NO") == 0 ? reply : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
