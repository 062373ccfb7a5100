/*
 * Each reply row is a MyPoint; the list starts empty, not null.
 */
package com.evdevan.comm.service.account;

import com.evdevan.comm.service.response.Response;

import java.util.ArrayList;

public class ResponseReply extends Response {
    public ArrayList<MyPoint> m_mypoints = new ArrayList<>();
}
