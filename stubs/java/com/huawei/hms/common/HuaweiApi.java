// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: a client of one HMS API.
package com.huawei.hms.common;

import android.content.Context;

import com.huawei.hms.api.Api;

public class HuaweiApi<O extends Api.ApiOptions> {
    private final Context context;
    private final Api<O> api;
    private final O options;

    public HuaweiApi(Context context, Api<O> api, O options) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    public Api<O> getApi() {
        return api;
    }

    public O getOptions() {
        return options;
    }
}
