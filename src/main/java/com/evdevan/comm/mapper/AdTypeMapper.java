package com.evdevan.comm.mapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad places (the adtype of /jybapp/Advertisement/List) mapped to their names; a place with
 * no name gives null.
 */
public class AdTypeMapper {
    public static Map<Integer, String> mapper = new HashMap<>();
}
