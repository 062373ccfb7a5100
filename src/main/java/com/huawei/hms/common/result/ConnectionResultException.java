/*
 * Exception whose getConnectionResult returns null for any API and whose getMessage returns an
 * empty string.
 */
package com.huawei.hms.common.result;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.HuaweiApi;

public class ConnectionResultException extends Exception {
    public ConnectionResult getConnectionResult(HuaweiApi<? extends Api.ApiOptions> huaweiApi) {
        return null;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return "";
    }
}
