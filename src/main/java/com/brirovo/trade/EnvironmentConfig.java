/*
 * Holds process-wide trade settings: a few static fields, plus a lazily created single instance
 * holding URLs, broker choice, login flag and cached int values. setEnvironment chooses the
 * open-account, gateway and broker-list base URLs for an environment type and appends a channel or
 * company code to them. It reads channelCode and companyCode, so those fields should be set before
 * it is called.
 */
package com.brirovo.trade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.brirovo.trade.model.PositionInfo;
import com.brirovo.trade.model.SecuUrlEntity;

public class EnvironmentConfig {
	/**
	 * These statics are shared by every caller; TradeApp.init fills clientIp on a background
	 * thread when it is still empty.
	 */
	public static boolean enabled = true;
	public static String clientIp = "";  // 客户端ip
	public static String ipInfoUrl = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";

	private static EnvironmentConfig instance;
	public String serverAddress = "";
	public String deviceId = "";
	// 渠道代码
	public String channelCode = "";
	// 券商代码
	public String companyCode = "";
	// 默认开户地址
	private String openAcctUrl = UrlConstants.openAcctUrlA;
	// 默认前置地址
	private String kesbUrl = UrlConstants.qhtBaseUrl;
	// 默认券商列表地址
	private String brokerListUrl = UrlConstants.brokerListUrlA;
	// 当前选中的券商
	private PositionInfo selectedBroker;
	// 券商列表
	public List<PositionInfo> brokerList = new ArrayList<PositionInfo>();

	private int envType;  //环境类型
	/**
	 * All of these start at -1 until a setter stores a value; this class gives them no other
	 * meaning.
	 */
	private int positionValue = -1;
	private int capitalValue = -1;
	private int capitalTransValue = -1;
	private int recordValue = -1;
	private int signValue = -1;
	private boolean loginFlag = false;
	private int buyValue = -1;
	// 扩展参数
	public Map<String,String> extraParams;
	public Map<Integer,SecuUrlEntity> channelMap;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static EnvironmentConfig getInstance() {
		if (instance == null)
			instance = new EnvironmentConfig();
		return instance;
	}
	
	/**
	 * With nothing selected, falls back to the first broker and stores it, so later changes to the
	 * list don't change the result until setSelectedBroker is called. An empty list returns null
	 * and stores nothing.
	 */
	public PositionInfo getSelectedBroker() {
		if(selectedBroker == null){			
			if(brokerList.size() <= 0){
				return null;
			}else{
				this.selectedBroker = brokerList.get(0);
			}
		}
		return this.selectedBroker;
	}
	
	public void setSelectedBroker(PositionInfo selectedBroker) {
		this.selectedBroker = selectedBroker;
	}

	/**
	 * Copies channelCode into UrlConstants.channelId first, so every suffix below comes from
	 * channelCode. For example, type 1 picks the B open-account URL, kesbUrlA and broker list B,
	 * and any type other than 1 or 2 keeps the current values.
	 */
	public void setEnvironment(int envType) {
		this.envType = envType;
		UrlConstants.channelId = this.channelCode;
		switch (envType) {
		case 1:
			openAcctUrl = UrlConstants.openAcctUrlB;
			kesbUrl = UrlConstants.kesbUrlA;
			brokerListUrl = UrlConstants.brokerListUrlB;
			break;
		case 2:
            openAcctUrl = UrlConstants.openAcctUrlC;
            kesbUrl = UrlConstants.kesbUrlB;
            brokerListUrl = UrlConstants.brokerListUrlC;
			break;
		default:
			break;
		}
		// With an empty companyCode the open-account URL ends in the channel id; otherwise it ends
		// in the company code.
		if(this.companyCode.equals("")){
			openAcctUrl += (UrlConstants.channelId);
		}else{
			openAcctUrl += (this.companyCode);
		}
		
		// Suffixes are appended to the fields' current values: types 1 and 2 reset the base first,
		// other types do not.
		kesbUrl += (UrlConstants.channelId);
		brokerListUrl += (UrlConstants.channelId);
	}
	public String getOpenAcctUrl(){
		return openAcctUrl;
	}
	
	public String getKesbUrl(){
		return kesbUrl;
	}
	
	public String getBrokerListUrl(){
		return brokerListUrl;
	}
	
	public int getEnvironment(){
		return envType;
	}

	public int getPositionValue() {
		return positionValue;
	}

	public void setPositionValue(int positionValue) {
		this.positionValue = positionValue;
	}

	public int getCapitalValue() {
		return capitalValue;
	}

	public void setCapitalValue(int capitalValue) {
		this.capitalValue = capitalValue;
	}

	public int getCapitalTransValue() {
		return capitalTransValue;
	}

	public void setCapitalTransValue(int capitalTransValue) {
		this.capitalTransValue = capitalTransValue;
	}

	public int getRecordValue() {
		return recordValue;
	}

	public void setRecordValue(int recordValue) {
		this.recordValue = recordValue;
	}

	public int getSignValue() {
		return signValue;
	}

	public void setSignValue(int signValue) {
		this.signValue = signValue;
	}

	public boolean isLoggedIn() {
		return loginFlag;
	}

	public void setLoggedIn(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}
	public int getBuyValue() {
		return buyValue;
	}

	public void setBuyValue(int buyValue) {
		this.buyValue = buyValue;
	}

}
