package com.evdevan.comm.mapper;

import java.util.ArrayList;

public class AdTypeMapper {
    public ArrayList<Object> mapper = new ArrayList<>();
}
