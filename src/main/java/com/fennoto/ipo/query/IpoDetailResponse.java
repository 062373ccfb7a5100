/*
 * Wraps a list of IPO detail rows, declared as List and starting empty.
 */
package com.fennoto.ipo.query;

import java.util.ArrayList;
import java.util.List;

public class IpoDetailResponse extends BaseResponse {
	/** 新股信息列表 */
	public List<IpoDetailRow> ipoDetailRowList = new ArrayList<IpoDetailRow>();

}
