/*
 * Permission result that extends BaseResult, so it keeps the result code and message. It adds
 * string fields, two int fields, and three lists: PackageItem entries holding a key, a value and a
 * size, strings in mk, and MarketPower entries. The constructor sets the int defaults and creates
 * every list empty, so a freshly built result can be iterated or added to at once.
 */
package com.fennoto.basebrokers.response;

import java.io.Serializable;
import java.util.ArrayList;

public class  AuthorityResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	public int  		m_pt;			// pt
	public int			m_pl;			// pl
	public String 		country_id; 
	public String 		ChinaUser;
	public String 		IPAddress;
	public String 		pt;
	public String 		pl;
	public String 		authorityMsg; 	// 权限文案

	public String 		ggt;

	public ArrayList<PackageItem> pkg;
	public ArrayList<String> mk;
	/**
	 * Static nested so it can be built without an outer instance. It is Serializable because it
	 * sits inside a serialized result, and each list element must serialize too.
	 */
	public static class PackageItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String key,value;
		public int size;
		public PackageItem(String key, String value ,int size){
			this.key   = key;
			this.value = value;
			this.size = size;
		}
		public void setKey(String key) {
			this.key = key;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		public int getSize() {
			return size;
		}
	}
	public ArrayList<MarketPower> MarketPowerList;
	/**
	 * Static nested and Serializable for the same reason as PackageItem, since it is held in
	 * MarketPowerList.
	 */
	public static class MarketPower implements Serializable {
		private static final long serialVersionUID = 1L;
		//市场代码  市场包权限 排序
		public String code;
		public int power;
		public int weight;
		public MarketPower(String code,int power,int weight){
			this.code = code;
			this.power = power;
			this.weight = weight;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getPower() {
			return power;
		}

		public void setPower(int power) {
			this.power = power;
		}

		public int getWeight() {
			return weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}
	}
	/**
	 * m_pt starts at 2 and m_pl at 1 until they are overwritten. The lists start empty rather than
	 * null.
	 */
	public AuthorityResult() {
		super();
		m_pt                = 2;
		m_pl                = 1;
		pkg                 = new ArrayList<>();
		mk                  = new ArrayList<>();
		MarketPowerList     =          new ArrayList<MarketPower>();
	}
	

}
