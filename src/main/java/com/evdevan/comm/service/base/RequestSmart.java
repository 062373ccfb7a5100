package com.evdevan.comm.service.base;

/**
 * A request of a user: the account fields plus the user id.
 */
public class RequestSmart extends Request {
    public String m_userId = "";
}
