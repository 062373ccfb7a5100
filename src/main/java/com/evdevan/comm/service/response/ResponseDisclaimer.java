package com.evdevan.comm.service.response;

import com.evdevan.comm.service.response.Response;

/**
 * The disclaimer text of the broker quotes.
 */
public class ResponseDisclaimer extends Response {
    public String info = "";
}
