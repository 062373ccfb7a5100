package com.evdevan.comm.service.configService;

import com.evdevan.comm.service.base.RequestSmart;
import com.google.gson.Gson;

/**
 * The deletion of a price alert.
 */
public class RequestDeletePriceTip extends RequestSmart {

    /** The JSON body of the request. */
    public String toParams() {
        return new Gson().toJson(this);
    }
}
