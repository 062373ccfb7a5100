/*
 * Public-field record for a company entry; toString prints all five fields under upper-case
 * labels.
 */
package com.brirovo.trade.model;

public class SecuUrlEntity {

	public int companyId;
	public String companyName;
	public String logoUrl;
	public String userIdCls;
	public String tradeUrl;

	
	@Override
	public String toString() {
		return "SecuUrlEntity [COMPANY_ID=" + companyId + ", COMPANY_NAME="
				+ companyName + ", LOGO_URL=" + logoUrl + ", USER_ID_CLS="
				+ userIdCls + ", TRADE_URL=" + tradeUrl + "]";
	}

}
