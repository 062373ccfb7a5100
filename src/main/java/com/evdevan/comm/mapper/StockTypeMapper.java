package com.evdevan.comm.mapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The chart's kline period names mapped to the RDS hiskline ktype (1 day, 2 week, 3 month).
 * Periods drawn from time-sharing data ("ol", "5_ol", "minute") have no entry.
 */
public class StockTypeMapper {
    public static Map<String, Integer> klineTypeWapper = new HashMap<>();

    static {
        klineTypeWapper.put("day", 1);
        klineTypeWapper.put("week", 2);
        klineTypeWapper.put("month", 3);
    }
}
