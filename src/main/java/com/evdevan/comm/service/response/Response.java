package com.evdevan.comm.service.response;

/**
 * The base of the replies of the blocking API: m_result 1 is success, m_msg the message.
 */
public class Response {
    public int m_result;
    public String m_msg;
}
