/*
 * Wraps the IPO list, which starts empty rather than null.
 */
package com.fennoto.trade.response;

import java.util.ArrayList;

public class IpoListResponse extends BaseResponse {
	public ArrayList<IpoItem> eipoList = new ArrayList<IpoItem>();
}
