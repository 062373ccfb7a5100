package com.evdevan.comm.service.account;

import java.util.ArrayList;

public class ResponseReply {
    public ArrayList<MyPoint> m_mypoints = new ArrayList<>();
}
