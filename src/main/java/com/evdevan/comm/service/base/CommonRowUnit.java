/*
 * One key-value pair of strings; both start empty instead of null.
 */
package com.evdevan.comm.service.base;

public class CommonRowUnit {
    public String m_key = "";
    public String m_value = "";
}
