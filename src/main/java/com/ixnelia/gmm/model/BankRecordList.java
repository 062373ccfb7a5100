/*
 * Holds BankRecord entries and hands back that same list, untyped, from getChildList.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入金流水列表
 * 
 */
public class BankRecordList extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public ArrayList<BankRecord> bankRecordInfos = new ArrayList<BankRecord>();

	/**
	 * Returns the field itself, not a copy, so caller edits change bankRecordInfos.
	 */
	public List getChildList() {
		return bankRecordInfos;
	}
}
