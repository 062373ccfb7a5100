/*
 * Builds a HashMap from arguments that alternate key, value.
 */
package com.ixnelia.gmm.comm.net;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	
	/**
	 * 参数按键、值依次交替排列
	 */
	
	public static Map<String,Object> buildMap(Object... values) {
		Map<String,Object> map = new HashMap<String,Object>();
		
			// Needs an even count: with an odd one, values[i + 1] throws
			// ArrayIndexOutOfBoundsException; a repeated key keeps its last value.
			for( int i = 0; i < values.length; i += 2) {
				String key = (String)values[i].toString();
				Object value = values[i + 1];
				map.put(key, value);
				
			}
		
		return map;
	}

}
