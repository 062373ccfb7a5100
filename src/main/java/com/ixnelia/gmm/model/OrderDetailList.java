/*
 * Holds the OrderDetail entries; getChildList returns that same list object, untyped, so edits
 * made through it change orderDetails.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托流水列表
 * 
 */
public class OrderDetailList extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public ArrayList<OrderDetail> orderDetails = new ArrayList<OrderDetail>();

	public List getChildList() {

		return orderDetails;
	}
}
