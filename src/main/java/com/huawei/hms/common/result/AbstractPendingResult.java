/*
 * Deprecated PendingResult that also declares getResult and isDone for subclasses to implement.
 */
package com.huawei.hms.common.result;

import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;

@Deprecated
public abstract class AbstractPendingResult<R extends Result> extends PendingResult<R> {
    public abstract R getResult();

    public abstract boolean isDone();
}
