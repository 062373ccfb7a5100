/*
 * Holds Chinese-language messages for a fixed set of IPO subscription error codes, keyed by code
 * in a shared static map that initErrorMap builds.
 */
package com.ixnelia.eipo.versionB.cnc.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CNC_EIPOErrorMap {
	/**
	 * Lists the same seven codes that initErrorMap uses as keys.
	 */
	public static ArrayList<String> errCodes = new ArrayList(
			Arrays.asList(new String[] { "ERR506", "ERR514", "ERR517", "ERR518", "ERR519", "ERR604", "ERR606" }));

	/**
	 * Stays null until initErrorMap runs, so direct readers must call that method first.
	 */
	public static HashMap<String, String> errorMap_zh_CN = null;

	public static HashMap<String, String> initErrorMap() {
		// Each call replaces the shared map with a new instance instead of adding to the existing
		// one.
		errorMap_zh_CN = new HashMap();
		
		errorMap_zh_CN.put("ERR506", "所选的IPO认购类型已结束。");
		errorMap_zh_CN.put("ERR514", "抱歉，该账号较早前已经认购了这只新股。");
		errorMap_zh_CN.put("ERR517", "购买力不足。");
		errorMap_zh_CN.put("ERR518", "抱歉，阁下较早前已经认购了这只新股。");
		errorMap_zh_CN.put("ERR519", "融资类申购不允许改单。");
		// ERR604 maps to the same text as ERR506.
		errorMap_zh_CN.put("ERR604", "所选的IPO认购类型已结束。");
		errorMap_zh_CN.put("ERR606", "融资类申购不允许撤单。");
		
		return errorMap_zh_CN;
	}
}
