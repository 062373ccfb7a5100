/*
 * Keeps one Result reference that subclasses read through getResult and that any caller may
 * replace through setResult; null is not rejected.
 */
package com.huawei.hms.common.result;

import com.huawei.hms.support.api.client.Result;

public class ResultHolder<T extends Result> {
    private T result;

    protected ResultHolder(T result) {
        this.result = result;
    }

    protected T getResult() {
        return this.result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
