/*
 * Wraps a list of allotment rows, held in a field named stockMoneyAmountList.
 */
package com.fennoto.ipo.financing;

import java.util.ArrayList;

public class AllotmentResponse extends BaseResponse{
	/** 配票列表 */
	public ArrayList<AllotmentRow> stockMoneyAmountList = new ArrayList<AllotmentRow>();
}
