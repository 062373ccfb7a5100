/*
 * Single-method callback; success(Response) receives the reply, typed only as the base Response.
 */
package com.evdevan.comm.service.base;

import com.evdevan.comm.service.response.Response;

public interface SuccessCallBack {
    void success(Response response);
}
