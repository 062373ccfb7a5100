// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: the outcome of connecting to HMS.
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
