package com.evdevan.comm.mapper;

public class StockTypeMapper {
}
