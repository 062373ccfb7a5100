/*
 * Holds string and int constants for building request URLs: query parameter prefixes, environment
 * base URLs, key names for feature URLs and small numeric codes. Most base URLs end in "channel="
 * so that a channel id can be appended to them. channelId and the qht and kesb base URLs are not
 * final, and EnvironmentConfig.setEnvironment writes channelId and chooses among these bases.
 */
package com.brirovo.trade;

public class UrlConstants  {
	public final static String phoneVerUrlKey = "PHONE_VER_URL";
	public final static int typeOne = 1;
	public final static int typeTwo = 2;
	public final static int typeThree = 3;
	public final static int typeFour = 4;
	public final static int typeFive = 5;
	public final static int typeSix = 6;
	public final static int typeSeven = 7;
	/**
	 * envOne and envTwo equal the two cases, 1 and 2, that EnvironmentConfig.setEnvironment
	 * switches on.
	 */
	public final static int envOne = 1;
	public final static int envTwo = 2;
	public final static int flagOne = 1;
	public final static int flagTwo = 2;
	public final static int modeOne = 1;
	public final static int modeTwo = 2;
	/**
	 * Each prefix starts with "&" so it can follow an existing query string, and its value is
	 * concatenated straight after the "=".
	 */
	public final static String companyIdParam = "&company_id="; // 券商ID
	public final static String companyNameParam = "&company_name="; // 券商名称
	public final static String secucodeParam = "&secucode=";  // 交易代码
    public final static String marketParam = "&market=";  // 交易所
    public final static String cuacctCodeParam = "&cuacctCode=";  // 客户号
	/**
	 * Empty until EnvironmentConfig.setEnvironment copies channelCode into it; the base URLs below
	 * get it appended.
	 */
	public static String channelId = ""; // 渠道号
    
	public final static String appDirName = "kwldemo";
	/**
	 * Matches four dot-separated groups of one to three digits and checks shape only, so a group
	 * such as 999 still matches.
	 */
	public final static String ipv4Pattern = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";// 地址判断逻辑

	/**
	 * Default gateway base in EnvironmentConfig; it ends in "/" rather than "channel=", so an
	 * appended channel id becomes part of the path.
	 */
	public static String qhtBaseUrl = "http://203.0.113.10:8911/qht/";
	 
	public static String kesbUrlA = "http://203.0.113.20:7200/kesb_req?channel=";
	public static String kesbUrlB = "http://www.gateway.example:5080/kesb_req?channel=";
	/**
	 * The "#/" puts the channel query inside the URL fragment, which a browser keeps on the client
	 * and does not send to the server.
	 */
	public final static String brokerListUrlA = "http://203.0.113.10:81/#/page/brokerList?channel=";
	public final static String brokerListUrlB = "http://203.0.113.20:81/#/page/brokerList?channel=";
    public final static String brokerListUrlC = "http://www.gateway.example:5081/#/page/brokerList?channel=";
	public final static String openAcctUrlA = "http://172.16.30.182:8080/openAcct/app/index.html#/index?model=sdk&channel=";
	public final static String openAcctUrlB = "http://203.0.113.30:9911/openAcct/app/index.html#/index?model=sdk&channel=";
    public final static String openAcctUrlC = "http://www.gateway.example:9988/openAcct/app/index.html#/index?model=sdk&channel=";
  
	/**
	 * Plain host roots with no path and no channel suffix.
	 */
	public final static String hostUrlA = "http://203.0.113.20:81";
	public final static String hostUrlB = "http://203.0.113.10:81";
	
	
	// 查询持仓URL标记
	public final static String positionUrlKey = "POSITION_URL";
	// 查询资金URL标记
	public final static String capitalUrlKey = "CAPITAL_URL";
	// 查询资金流水URL标记
	public final static String capitalTransUrlKey = "CAPITAL_TRANS_URL";
	// 查询资金转出URL标记
	public final static String capitalWithdrawUrlKey = "CAPITAL_WITHDRAW_URL";
	// 查询当日成交URL标记
	public final static String recordMatchedUrlKey = "RECORD_MATCHED_URL";
	// 查询当日委托URL标记
	public final static String recordOrderUrlKey = "RECORD_ORDER_URL";
	// 查询交割单
	public final static String recordTransUrlKey = "RECORD_TRANS_URL";
	// 查询记录状态URL标记
	public final static String recordStateUrlKey = "RECORD_STATE_URL";
	// 签约URL标记
	public final static String signUrlKey = "SIGN_URL";
	// 解约URL标记
	public final static String unsignUrlKey = "UNSIGN_URL";
	// 买入URL标记
	public final static String buyUrlKey = "BUY_URL";
	// 卖出URL标记
	public final static String sellUrlKey = "SELL_URL";
	
}
