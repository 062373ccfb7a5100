/*
 * Result pairing a required Status with a success flag, with value equality over both.
 */
package com.huawei.hms.common.result;

import com.huawei.hms.common.internal.Preconditions;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class StatusResult extends Result {
    private final Status status;
    private final boolean success;

    public StatusResult(Status status, boolean success) {
        // A null status fails here with this message.
        this.status = Preconditions.checkNotNull(status, "Status must not be null");
        this.success = success;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    public boolean getSuccess() {
        return this.success;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31; for example, a status hash of 0 with success true gives 527 * 31 + 1 =
        // 16338, and with success false gives 16337.
        return ((this.status.hashCode() + 527) * 31) + (this.success ? 1 : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StatusResult)) {
            return false;
        }
        StatusResult statusResult = (StatusResult) obj;
        // Status is compared with equals, matching its use through status.hashCode above.
        if (!this.status.equals(statusResult.status) || this.success != statusResult.success) {
            return false;
        }
        return true;
    }
}
