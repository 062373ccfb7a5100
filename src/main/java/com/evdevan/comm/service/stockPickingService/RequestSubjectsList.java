package com.evdevan.comm.service.stockPickingService;

public class RequestSubjectsList {
    public String m_type = "";
}
