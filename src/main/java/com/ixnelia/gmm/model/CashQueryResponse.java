/*
 * Response holding both the cash flow records and the list of flow-type codes; each list starts
 * empty.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;

/**
 * 资金流水查询
 * 
 */
public class CashQueryResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public ArrayList<CashRecord> cashList = new ArrayList<CashRecord>();

	public ArrayList<BusinessFlag> cashFlowTypeList = new ArrayList<BusinessFlag>();

}
