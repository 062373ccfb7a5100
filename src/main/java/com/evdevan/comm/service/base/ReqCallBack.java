package com.evdevan.comm.service.base;

import com.evdevan.comm.service.response.Response;

/**
 * The outcome of a request: the reply, or a Response holding the error.
 */
public interface ReqCallBack<T> {
    void success(T response);

    void fail(Response response);
}
