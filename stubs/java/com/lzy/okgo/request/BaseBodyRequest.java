// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a request with a body, either a given
// string or JSON, or the params as a form (multipart when asked).
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    protected RequestBody body;
    protected boolean isMultipart;

    public BaseBodyRequest(String url) {
        super(url);
    }

    public R upString(String string) {
        this.body = RequestBody.create(TEXT, string);
        return (R) this;
    }

    public R upJson(String json) {
        this.body = RequestBody.create(JSON, json);
        return (R) this;
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    protected RequestBody generateRequestBody() {
        if (body != null) {
            return body;
        }
        if (isMultipart) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String v : e.getValue()) {
                    b.addFormDataPart(e.getKey(), v);
                }
            }
            // An empty multipart form is sent here as an empty body with no content type, whereas
            // OkHttp's MultipartBody.Builder throws when built with no parts.
            return params.isEmpty() ? RequestBody.create(null, new byte[0]) : b.build();
        }
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String v : e.getValue()) {
                b.add(e.getKey(), v);
            }
        }
        return b.build();
    }

    protected Request.Builder requestBuilder() {
        return new Request.Builder().url(url).tag(tag);
    }
}
