package com.evdevan.comm.listener;

/** The outcome of a request: its data, or an error code and message. */
public interface CallBack<T> {
    void onSuccess(T data);

    void onError(String code, String msg);
}
