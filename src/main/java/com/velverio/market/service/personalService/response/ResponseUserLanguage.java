package com.velverio.market.service.personalService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The answer to changing the user's language.
 */
public class ResponseUserLanguage extends BaseResponseBean {
    public String data;
}
