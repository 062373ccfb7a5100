/*
 * Adds an activity's title and description to Response's result fields.
 */
package com.evdevan.comm.service.account;

import com.evdevan.comm.service.response.Response;

public class GiftsListResponse extends Response {
    public String ActivityTitle = "";
    public String ActivityDescription = "";
}
