// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a POST.
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return requestBuilder().post(generateRequestBody()).build();
    }
}
