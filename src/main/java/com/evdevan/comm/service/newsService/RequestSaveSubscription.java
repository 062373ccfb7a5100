/*
 * Request with a single string field, m_channals, sent alongside the inherited user fields.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;
import com.google.gson.Gson;

public class RequestSaveSubscription extends RequestSmart {
    public String m_channals = "";

    /** The JSON body of the request. */
    public String toParams() {
        return new Gson().toJson(this);
    }
}
