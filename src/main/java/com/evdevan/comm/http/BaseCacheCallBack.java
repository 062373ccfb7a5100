package com.evdevan.comm.http;

/**
 * CacheCallBack for callers that do not tell cached from fresh replies: both go to onFinish.
 */
public abstract class BaseCacheCallBack<T> extends CacheCallBack<T> {

    @Override
    protected void onFinish(T netData, boolean isLocalCache) {
        onFinish(netData);
    }

    public abstract void onFinish(T result);

    @Override
    public abstract void onFailure(String msg);
}
