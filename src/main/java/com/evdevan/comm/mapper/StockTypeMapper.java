package com.evdevan.comm.mapper;

import java.util.ArrayList;

public class StockTypeMapper {
    public ArrayList<Object> klineTypeWapper = new ArrayList<>();
}
