// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: the result of an HMS call.
package com.huawei.hms.support.api.client;

public class Result {
    private Status status = Status.FAILURE;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
