/*
 * List of per-currency fund records, with lookups by currency code.
 */
package com.fennoto.trade.response;

import java.util.ArrayList;

public class FundsResponse extends BaseResponse{

	private static final long serialVersionUID = 1L;
	
	public ArrayList<FundsInfo> fundsList = new ArrayList<FundsInfo>();
	
	/** 根据币种获取资金信息 **/
	public FundsInfo getFundsInfo(String ccyCode) {
		
		// Linear search that returns the first record whose ccyCode equals the argument. A null
		// code or no match returns null.
		if (ccyCode == null) return null;
		for (int i = 0; i < fundsList.size(); i++) {
			FundsInfo fundsInfo = fundsList.get(i);
			if (ccyCode.equals(fundsInfo.ccyCode)) return fundsInfo;
		}
		
		return null;
	}

	/** 
	 * 获取默认的资金信息，先获取港币的
	 * 如果获取不到，返回列表中获取到的第一个
	 */
	public FundsInfo getDefaultFundsInfo() {
		// A null or empty list returns null. Otherwise the first HKD record wins, and if there is
		// none the first record is used. For example, a list of USD then HKD picks HKD, while USD
		// then CNY picks USD.
		if (fundsList == null || fundsList.size() <= 0) {
			return null;
		} 

		FundsInfo fundsInfo = null;

		for (int i = 0; i < fundsList.size(); i++) {
			FundsInfo tmpFundsInfo = fundsList.get(i);
			if ("HKD".equals(tmpFundsInfo.ccyCode)) {
				fundsInfo = tmpFundsInfo;
				break;
			}
		}	

		if (fundsInfo == null) 
			fundsInfo = fundsList.get(0);

		return fundsInfo;
	}
}
