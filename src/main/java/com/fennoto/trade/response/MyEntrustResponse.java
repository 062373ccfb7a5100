/*
 * Wraps the entrust entries, a list that starts empty rather than null.
 */
package com.fennoto.trade.response;

import java.util.ArrayList;

public class MyEntrustResponse extends BaseResponse {
	public ArrayList<EntrustItem> MyEntrustList = new ArrayList<EntrustItem>();
}
