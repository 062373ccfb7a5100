package com.evdevan.comm.listener;

/** Work to run on an IO thread. */
public interface IOTask<T> {
    void doOnIOThread();
}
