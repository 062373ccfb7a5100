package com.evdevan.comm.listener;

/** Takes on the main thread the result of an IOTaskCallBack. */
public interface UITaskCallBack<T> {
    void doOnUIThread(T t);
}
