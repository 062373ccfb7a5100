/*
 * Serializable holder for one cash-in or cash-out record, with every field kept as a string as
 * received. Unlike most models here it does not extend BaseResponse, so it has no result or error
 * fields of its own; BankRecordList collects these records.
 */
package com.ixnelia.gmm.model;

import java.io.Serializable;

public class BankRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 交易日期
	 */
	public String trade_date;

	/**
	 * 发生日期
	 */
	public String business_date;

	/**
	 * 出入金类型代码
	 */
	public String cash_io_type;

	/**
	 * 交易类型
	 */
	public String trade_type;

	/**
	 * 发生金额
	 */
	public String occur_balance;

	/**
	 * 出入金账户
	 */
	public String bank_acc_num;
	
	/**
	 * 银行账户名称
	 */
	public String client_name;
	
	/**
	 * 状态
	 */
	public String status;
	
	/**
	 * 银行流水号
	 */
	public String serial_3rd;

	/**
	 * 币种
	 */
	public String ccy_code;

	/**
	 * 流水号
	 */
	public String serial_no;

	/**
	 * 备注
	 */
	public String remark;

	/**
	 * 出入金类型名称
	 */
	public String cash_io_name;
	
}
