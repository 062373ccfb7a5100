package com.evdevan.comm.service.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The reply of the app-update check.
 */
public class ResponseUpdateKey extends BaseResponseBean {
}
