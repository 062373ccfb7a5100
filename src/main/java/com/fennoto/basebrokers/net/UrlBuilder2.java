/*
 * Assembles a request URL string from a host, a path and an ordered list of name/value query
 * parameters through chained setters, then joins them in build(). The two helper methods copy
 * fixed sets of fields from a request object into parameters, and every call appends, so repeated
 * calls or overlapping helpers produce duplicate names.
 */
package com.fennoto.basebrokers.net;

import com.fennoto.basebrokers.request.BaseRequest2;
import com.fennoto.basebrokers.request.UserRequest;

import java.util.ArrayList;

public class UrlBuilder2 {

    private String host;
    private String path;
    /**
     * Kept in insertion order; build() emits parameters in this order and never removes or merges
     * duplicates.
     */
    private ArrayList<QueryParam> params = new ArrayList<>();

    public UrlBuilder2 setHost(String host) {
        this.host = host;
        return this;
    }

    public UrlBuilder2 setPath(String path) {
        this.path = path;
        return this;
    }

    public UrlBuilder2 addParam(String name, String value) {
        this.params.add(new QueryParam(name, value));
        return this;
    }

    /**
     * Adds seven parameters, uid first; addAccountInfo adds the same set without uid.
     */
    public UrlBuilder2 addSessionInfo(UserRequest request) {
        addParam("uid", request.uid);
        addParam("session", request.sessionToken);
        addParam("org", request.appId);
        addParam("version", request.version);
        addParam("network", request.clientId);
        addParam("ver", request.appVersion);
        addParam("lang", request.language);
        return this;
    }

    public UrlBuilder2 addAccountInfo(BaseRequest2 request) {
        addParam("session", request.sessionToken);
        addParam("org", request.appId);
        addParam("version", request.version);
        addParam("network", request.clientId);
        addParam("ver", request.appVersion);
        addParam("lang", request.language);
        return this;
    }

    public UrlBuilder2 addParams(ArrayList<QueryParam> queryParams) {
        this.params.addAll(queryParams);
        return this;
    }

    /**
     * Host and path are joined with no separator, so the path must carry its own leading slash.
     * Example: host "h", path "/p" and params a=1 then b=2 give "h/p?a=1&b=2"; with no params the
     * result is just "h/p". Names and values are written exactly as stored.
     */
    public String build() {
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        builder.append(this.path);
        if (this.params.size() > 0) {
            builder.append("?");
        }
        for (int i = 0; i < this.params.size(); i++) {
            QueryParam param = this.params.get(i);
            builder.append(param.name);
            builder.append("=");
            builder.append(param.value);
            // The ampersand goes between parameters only, never after the last one.
            if (i < this.params.size() - 1) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    public static class QueryParam {

        public String name;
        public String value;

        public QueryParam(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
