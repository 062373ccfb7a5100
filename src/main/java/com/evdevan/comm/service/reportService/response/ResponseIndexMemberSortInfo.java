package com.evdevan.comm.service.reportService.response;

import java.util.ArrayList;

public class ResponseIndexMemberSortInfo {
    public ArrayList<Object> m_rows = new ArrayList<>();
}
