// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: receives a pending result.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
