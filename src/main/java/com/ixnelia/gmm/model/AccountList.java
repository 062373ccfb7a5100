/*
 * Wraps the AccountInfo entries of a response in a list that starts empty when the object is
 * built.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号列表
 * 
 */
public class AccountList extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public List<AccountInfo> accountList = new ArrayList<AccountInfo>();

}
