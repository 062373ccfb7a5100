package com.evdevan.comm.http;

import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.base.RequestSmart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Builds host + path + query, keeping parameters in the order added (the model is
 * com.fennoto.basebrokers.net.UrlBuilder2). Values are URL-encoded; a null value is sent empty.
 */
public class UrlBuilder {
    private String host = "";
    private String path = "";
    private final ArrayList<String[]> params = new ArrayList<>();

    public UrlBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public UrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public UrlBuilder append(String name, String value) {
        params.add(new String[]{name, value});
        return this;
    }

    /** A number or flag is sent as its text (true, 12); null is sent empty. */
    public UrlBuilder append(String name, Object value) {
        return append(name, value == null ? null : String.valueOf(value));
    }

    /**
     * Adds the account fields: uid (for a RequestSmart), session, org, version, network, ver, lang.
     */
    public UrlBuilder append(Request request) {
        if (request instanceof RequestSmart) {
            append("uid", ((RequestSmart) request).m_userId);
        }
        append("session", request.m_session);
        append("org", request.m_org);
        append("version", request.m_version);
        append("network", request.m_network);
        append("ver", request.m_ver);
        append("lang", request.m_lang);
        return this;
    }

    /**
     * "h" + "/p" with a=1, b=2 gives "h/p?a=1&b=2"; with no parameters "h/p".
     */
    public String build() {
        StringBuilder builder = new StringBuilder();
        builder.append(host).append(path);
        for (int i = 0; i < params.size(); i++) {
            builder.append(i == 0 ? (path.contains("?") ? "&" : "?") : "&");
            builder.append(params.get(i)[0]).append('=').append(encode(params.get(i)[1]));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
