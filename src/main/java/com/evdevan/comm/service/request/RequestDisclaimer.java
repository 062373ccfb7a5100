package com.evdevan.comm.service.request;

import com.evdevan.comm.service.base.RequestSmart;
import com.google.gson.Gson;

public class RequestDisclaimer extends RequestSmart {

    /** The JSON body of the request. */
    public String toParams() {
        return new Gson().toJson(this);
    }
}
