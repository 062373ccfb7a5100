/*
 * Carries the BankInfo entries of a response in a list that starts empty.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;

/**
 * 银行列表
 * 
 */
public class BankListResponse extends BaseResponse {

	public ArrayList<BankInfo> bankList = new ArrayList<BankInfo>();
}
