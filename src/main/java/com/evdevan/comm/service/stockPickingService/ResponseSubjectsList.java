package com.evdevan.comm.service.stockPickingService;

import java.util.ArrayList;

public class ResponseSubjectsList {
    public ArrayList<Object> m_subjects = new ArrayList<>();
}
