package com.evdevan.comm.utils;

public class StockCodeUtil {
}
