package com.evdevan.comm.trade;

public class BaseTradeUtils {
}
