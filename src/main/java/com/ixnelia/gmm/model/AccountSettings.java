/*
 * Plain holder of a user's account settings, all kept as strings: branch, password expiry,
 * two-factor mode and status, last login details and related values. It has no logic of its own
 * and inherits the result and error fields from BaseResponse.
 */
package com.ixnelia.gmm.model;

/**
 * 帐户基本信息
 * 
 */
public class AccountSettings extends BaseResponse {

	public String userName;

	public String branchNO;

	public String pwd_expiry_date;

	public String interval;

	public String marketAccount;

	public String verifyCodeTime;

	public String defaultAccount;

	public String tfaMode;

	public String tfaStatus;

	public String last2FaTime;

	public String clientRights;

	public String marketAccountType;

	public String session;

	public String stationId;

	public String lastDevice;

	public String lastStatus;

	public String lastLogin;

	public String accountType;

	public String lastclientip;

	public String noticeAddress;

}
