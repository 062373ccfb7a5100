package com.evdevan.comm.service.base;

import java.util.ArrayList;

public class CommonGroup {
    public ArrayList<Object> m_eles = new ArrayList<>();
    public String m_groupId = "";
    public int m_date;
    public String m_groupTitle = "";
}
