/*
 * Reply request carrying m_nid, m_cmid and m_content, each an empty string until set.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;
import com.google.gson.Gson;

public class RequestReplyComment extends RequestSmart {
    public String m_nid = "";
    public String m_cmid = "";
    public String m_content = "";

    /** The JSON body of the request. */
    public String toParams() {
        // The JSON keys are the field names as written.
        return new Gson().toJson(this);
    }
}
