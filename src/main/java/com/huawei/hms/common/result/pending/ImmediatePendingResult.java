/*
 * Deprecated wrapper around another PendingResult. await and the one- and two-argument
 * setResultCallback forms are passed straight to the wrapped result, while the rest answer
 * locally: isDone and isCanceled always return false, cancel and release do nothing, and getResult
 * always throws IllegalStateException. Results therefore have to be obtained by awaiting or
 * through a callback.
 */
package com.huawei.hms.common.result.pending;

import android.os.Looper;

import com.huawei.hms.common.result.AbstractPendingResult;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;

import java.util.concurrent.TimeUnit;

@Deprecated
public final class ImmediatePendingResult<R extends Result> extends AbstractPendingResult<R> {
    private final PendingResult<R> pendingResult;

    @Override // com.huawei.hms.support.api.client.PendingResult
    public final R await(long time, TimeUnit unit) {
        return this.pendingResult.await(time, unit);
    }

    @Override // com.huawei.hms.support.api.client.PendingResult
    public final void setResultCallback(ResultCallback<R> callback) {
        this.pendingResult.setResultCallback(callback);
    }

    @Override // com.huawei.hms.support.api.client.PendingResult
    public void setResultCallback(Looper looper, ResultCallback<R> callback) {
        this.pendingResult.setResultCallback(looper, callback);
    }

    @Override // com.huawei.hms.support.api.client.PendingResult
    public final void setResultCallback(ResultCallback<R> callback, long time, TimeUnit unit) {
        // Calls the one-argument form, so time and unit are not passed on to the wrapped result.
        setResultCallback(callback);
    }

    @Override // com.huawei.hms.common.result.AbstractPendingResult
    public final boolean isDone() {
        return false;
    }

    @Override // com.huawei.hms.support.api.client.PendingResult
    public final void cancel() {
    }

    @Override // com.huawei.hms.common.result.AbstractPendingResult
    public final R getResult() {
        // Thrown on every call, since isDone here never returns true.
        throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
    }

    @Override // com.huawei.hms.support.api.client.PendingResult
    public final boolean isCanceled() {
        return false;
    }

    public final void release() {
    }

    /**
     * The wrapped result is stored as given and is used by every forwarded method.
     */
    public ImmediatePendingResult(PendingResult<R> pendingResult) {
        this.pendingResult = pendingResult;
    }

    @Override // com.huawei.hms.support.api.client.PendingResult
    public final R await() {
        return this.pendingResult.await();
    }
}
