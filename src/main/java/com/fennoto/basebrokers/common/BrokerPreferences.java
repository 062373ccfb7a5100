/*
 * Wraps one private SharedPreferences file named "jpreferences" behind a lazily created singleton
 * and exposes typed getters and setters. Each WithSuffix variant reads or writes the key joined
 * with a suffix, so one base key can hold a separate value per suffix. Every setter opens its own
 * editor and commits at once, so each call is a separate write that a later getter sees. The
 * public constants give the key names, and callers pass them to these methods.
 */
package com.fennoto.basebrokers.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 保存Broker相关的配置信息
 */
public class BrokerPreferences {

	public static final String CONNECTION_TIME_KEY = "broker_connection_time";
	public static final String OPEN_ACCOUNT_URL_KEY = "broker_open_account_url";
	public static final String GENERIC_KEY = "hzldfg";
	public static final String LAST_BROKER_KEY = "my_last_broker_h";
	public static final String SD_CARD_KEY = "SDCard";

	private static BrokerPreferences instance;
	private SharedPreferences preferences;

	private BrokerPreferences(Context context) {
		preferences = context.getSharedPreferences("jpreferences", Context.MODE_PRIVATE);
	}

	/**
	 * The first context passed builds the instance. Later calls return that same instance,
	 * whatever context they pass.
	 */
	public static BrokerPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new BrokerPreferences(context);
		}
		return instance;
	}

	public String getString(String prefKey, String defaultValue) {
		return this.preferences.getString(prefKey, defaultValue);
	}

	/**
	 * Reads from prefKey + suffix. For example, key "broker_open_account_url" with suffix "_2"
	 * reads "broker_open_account_url_2", so the same base key keeps one value per suffix.
	 */
	public String getStringWithSuffix(String prefKey, String suffix,
			String defaultValue) {
		return this.preferences.getString(prefKey + suffix,
				defaultValue);
	}

	public boolean getBoolean(String prefKey, boolean defaultValue) {
		return this.preferences.getBoolean(prefKey, defaultValue);
	}

	public boolean getBooleanWithSuffix(String prefKey, String suffix,
			boolean defaultValue) {
		return this.preferences.getBoolean(prefKey + suffix,
				defaultValue);
	}

	public int getInt(String prefKey, int defaultValue) {
		return this.preferences.getInt(prefKey, defaultValue);
	}

	public int getIntWithSuffix(String prefKey, String suffix, int defaultValue) {
		return this.preferences.getInt(prefKey + suffix, defaultValue);
	}

	public long getLong(String prefKey, long defaultValue) {
		return this.preferences.getLong(prefKey, defaultValue);
	}

	public long getLongWithSuffix(String prefKey, String suffix,
			long defaultValue) {
		return this.preferences.getLong(prefKey + suffix, defaultValue);
	}

	/**
	 * Each put opens a new editor and calls commit, which writes to storage before it returns.
	 */
	public void putString(String prefKey, String value) {
		this.preferences.edit().putString(prefKey, value).commit();
	}

	public void putStringWithSuffix(String prefKey, String suffix, String value) {
		this.preferences.edit().putString(prefKey + suffix, value).commit();
	}

	public void putBoolean(String prefKey, boolean value) {
		this.preferences.edit().putBoolean(prefKey, value).commit();
	}

	public void putBooleanWithSuffix(String prefKey, String suffix,
			boolean value) {
		this.preferences.edit().putBoolean(prefKey + suffix, value).commit();
	}

	/**
	 * Unlike the other setters, this one returns the value it stored, so a caller can write the
	 * value and use it in one expression.
	 */
	public int putInt(String prefKey, int value) {
		this.preferences.edit().putInt(prefKey, value).commit();
		return value;
	}

	public void putIntWithSuffix(String prefKey, String suffix, int value) {
		this.preferences.edit().putInt(prefKey + suffix, value).commit();
	}

	public void putLong(String prefKey, long value) {
		this.preferences.edit().putLong(prefKey, value).commit();
	}

	public void putLongWithSuffix(String prefKey, String suffix, long value) {
		this.preferences.edit().putLong(prefKey + suffix, value).commit();
	}

	/**
	 * Commits an empty set first and the real set second, in two separate commits. The second
	 * write therefore always replaces a stored value that differs from it.
	 */
	public void putStringSet(String prefKey, HashSet<String> value) {
		this.preferences.edit().putStringSet(prefKey, new HashSet<String>()).commit();
		this.preferences.edit().putStringSet(prefKey, value).commit();
	}
	
	public Set<String> getStringSet(String key, HashSet<String> defValues) {
		return this.preferences.getStringSet(key, defValues);
	}

	public void putStringSetWithSuffix(String prefKey, String suffix, HashSet<String> value) {
		this.preferences.edit().putStringSet(prefKey + suffix, new HashSet<String>()).commit();
		this.preferences.edit().putStringSet(prefKey + suffix, value).commit();
	}
	
	
	/**
	 * Returns defValues itself when the joined key is absent.
	 */
	public Set<String> getStringSetWithSuffix(String key,  String suffix, HashSet<String> defValues) {
		return this.preferences.getStringSet(key + suffix, defValues);
	}
	

}
