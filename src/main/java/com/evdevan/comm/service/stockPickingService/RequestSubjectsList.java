package com.evdevan.comm.service.stockPickingService;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The stock-picking subjects of a type.
 */
public class RequestSubjectsList extends RequestSmart {
    public String m_type = "";
}
