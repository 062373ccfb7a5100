/*
 * One subject entry, identified only by its serial number string.
 */
package com.evdevan.comm.service.stockPickingService;

public class SubjectInList {
    public String m_serialno = "";
}
