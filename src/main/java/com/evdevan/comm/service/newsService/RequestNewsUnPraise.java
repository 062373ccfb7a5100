/*
 * Request carrying one news id, m_nid; it serializes the same way as RequestNewsPraise.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;
import com.google.gson.Gson;

public class RequestNewsUnPraise extends RequestSmart {
    public String m_nid = "";

    /** The JSON body of the request. */
    public String toParams() {
        return new Gson().toJson(this);
    }
}
