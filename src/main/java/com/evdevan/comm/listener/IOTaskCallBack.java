package com.evdevan.comm.listener;

/** Work on an IO thread whose result goes to a UITaskCallBack. */
public interface IOTaskCallBack<T> {
    T doOnIOThread();
}
