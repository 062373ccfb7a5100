// Stand-in for Huawei HMS Core push (com.huawei.hms.aaid), which no registry serves. Push tokens come from
// HMS Core on a Huawei device and Huawei's servers, which can't be had: getToken always fails.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class HmsInstanceId {

    /** The status code for "HMS Core is not available". */
    public static final int HMS_NOT_AVAILABLE = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(new Status(HMS_NOT_AVAILABLE, "HMS Core is not available"));
    }
}
