/*
 * One account entry: an id, three name fields and a type, on top of the inherited result and error
 * fields.
 */
package com.ixnelia.gmm.model;

/**
 * 账号信息
 * 
 */
public class AccountInfo extends BaseResponse {

	public String accountId;
	
	public String nameChs;

	public String nameCht;
	
	public String nameEng;
	
	public String account_type;
}
