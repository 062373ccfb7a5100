/*
 * Single-method callback; failed(Response) delivers the reply object describing the failure.
 */
package com.evdevan.comm.service.base;

import com.evdevan.comm.service.response.Response;

public interface FailedCallBack {
    void failed(Response response);
}
