package com.evdevan.comm.service.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The reply of the app-update check: data is the AES text of the JSON
 * {"ver", "url", "force" (1 forced), "desc"} of the newest version.
 */
public class ResponseUpdateKey extends BaseResponseBean {
    public String data;
}
