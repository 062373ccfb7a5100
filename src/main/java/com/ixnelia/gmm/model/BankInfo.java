/*
 * String fields for one bank entry, with the inherited response fields; no behaviour.
 */
package com.ixnelia.gmm.model;

/**
 * 银行信息
 * 
 */
public class BankInfo extends BaseResponse {

    public String bankId;

    public String bankName;

    public String bankType;

    public String bankUserId;

    public String trade_type;

    public String ccy;

}
