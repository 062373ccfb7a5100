/*
 * Response bean whose data field carries a list of tag strings.
 */
package com.evdevan.comm.service.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

public class ResponseGetTags extends BaseResponseBean {
    public List<String> data;

}
