/*
 * Keeps one lazily created instance over the app's private "jpreferences" SharedPreferences file
 * and gives typed getters and setters plus constant key names. Each method has a form taking
 * userName, which is appended directly to the key so a setting can be stored separately per user:
 * "islogined" with user "u1" is stored under "isloginedu1". Each write opens its own editor and
 * commits before returning, so a later read in the same process sees the value. getInstance must
 * be called before any instance method can be reached.
 */
package com.ixnelia.gmm.tradebookmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 仅仅操作jpreferences的Preferences
 * 
 */
public class PreferenceHelper {
	/**
	 * These constants are only key names inside the file. Per-user entries are stored under the
	 * constant followed by the user name, with no separator.
	 */
	public static final String KEY_HZLDFG = "hzldfg";
	public static final String REFRESH_2G = "refresh_2g";
	public static final String REFRESH_WIFI = "refresh_wifi";
	public static final String KEY_MNJYYKSZ = "mnjyyksz";
	public static final String KEY_ALLHSGGMG = "allhsggmg";
    public static final String PREFER_LOGIN_NAME = "gmm_prefer_login_name";
    public static final String IS_LOGINED = "islogined";
    public static final String STOCK_PRAISE = "stock_praise";
    public static final String STOCK_UNPRAISE = "stock_unpraise";
    public static final String MY_BROKER_H = "my_broker_h";
    public static final String MY_BROKER_A = "my_broker_a";
    public static final String MY_LAST_BROKER_H = "my_last_broker_h";
    public static final String MY_LAST_BROKER_A = "my_last_broker_a";
    public static final String MY_PRAISE_COMMENT = "my_praise_comment"; //点赞的评论
    public static final String RDS_SERVER = "rds_server";
    public static final String SIMULATION_SERVER = "simulation_server";
    public static final String MAIN_SERVER = "main_server";
    public static final String H5_IS_SMALL_SIZE = "flag_h5_is_small_size";

    public static final String USER_CHOOSE_TRADE_TYPE = "flag_user_choose_tradeType";
    public static final String USER_KEY_BOARD = "flag_user_key_board";
    public static final String PREFER_PL_HK = "flag_prefer_pl_hk";
    public static final String PREFER_PL_A = "flag_prefer_pl_a";

    public static final String BROKER_CONFIG_HS = "flag_brokerconfig_hs";
    public static final String BROKER_CONFIG_GG = "flag_brokerconfig_gg";
    public static final String BROKER_CONFIG_GG_DELAY = "flag_brokerconfig_gg_delay";
    public static final String BROKER_CONFIG_GG_BMP = "flag_brokerconfig_gg_bmp";
    public static final String BROKER_CONFIG_GG_TEN = "flag_brokerconfig_gg_ten";
    public static final String BROKER_CONFIG_HGT = "flag_brokerconfig_hgt";
    public static final String BROKER_CONFIG_GGT = "flag_brokerconfig_ggt";
    public static final String BROKER_CONFIG_GGT_DELAY = "flag_brokerconfig_ggt_delay";
    public static final String BROKER_CONFIG_GGT_BMP = "flag_brokerconfig_ggt_bmp";
    public static final String BROKER_CONFIG_GGT_TEN = "flag_brokerconfig_ggt_ten";
    public static final String BROKER_CONFIG_MG = "flag_brokerconfig_mg";
    public static final String BROKER_CONFIG_MN = "flag_brokerconfig_mn";
    public static final String BROKER_CONFIG_A = "flag_brokerconfig_a";
    public static final String BROKER_CONFIG_HK = "flag_brokerconfig_hk";
    public static final String BROKER_CONFIG_BROKE_NEWS = "flag_brokerconfig_brokeNews";

    public static final String BROKER_CONFIG_ACCOUNT = "flag_brokerconfig_account";
    public static final String BROKER_CONFIG_PH_REGISTER = "flag_brokerconfig_phRegister";
    public static final String BROKER_CONFIG_MAIL_REGISTER = "flag_brokerconfig_mailRegister";
    public static final String BROKER_CONFIG_WX = "flag_brokerconfig_wx";
    public static final String BROKER_CONFIG_WB = "flag_brokerconfig_wb";
    public static final String BROKER_CONFIG_QQ = "flag_brokerconfig_qq";
    public static final String BROKER_CONFIG_FB = "flag_brokerconfig_fb";

    public static final String BROKER_CONFIG_REG_LINK_SITE = "flag_brokerconfig_reglinksite";
    public static final String BROKER_CONFIG_COMMENT_MODULE = "flag_brokerconfig_comment_module";
    
    public static final String BROKER_CONFIG_PHONE_E = "flag_brokerconfig_phone_e";
    public static final String BROKER_CONFIG_PHONE_A = "flag_brokerconfig_phone_a";
    public static final String BROKER_CONFIG_PHONE_N = "flag_brokerconfig_phone_n";
    
    public static final String MATCH_INFO = "MATCHINFO";
    
    /**
     * Built from the Context passed to the first getInstance call; later calls ignore their
     * context argument.
     */
    private static PreferenceHelper instance;
	private SharedPreferences prefs;
	
	private PreferenceHelper(Context context) {
		// MODE_PRIVATE limits the file to this app.
		prefs = context.getSharedPreferences("jpreferences", Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		// Created on first use; every later call returns the same object.
		if (instance==null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}
	
	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
	public String getString(String key, String userName, String defaultValue) {
		// Key and user name are joined with no separator, so key "ab" with user "c" reads the same
		// entry as key "a" with user "bc".
		return prefs.getString(key + userName, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public boolean getBoolean(String key, String userName, boolean defaultValue) {
		return prefs.getBoolean(key + userName, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}
	
	public int getInt(String key, String userName, int defaultValue) {
		return prefs.getInt(key + userName, defaultValue);
	}
	
	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public long getLong(String key, String userName, long defaultValue) {
		return prefs.getLong(key + userName, defaultValue);
	}
	
	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread; its success flag is not returned.
		prefs.edit().putString(key, value).commit();
	}
	
	public void putString(String key, String userName, String value) {
		prefs.edit().putString(key + userName, value).commit();
	}
	
	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
	
	public void putBoolean(String key, String userName, boolean value) {
		prefs.edit().putBoolean(key + userName, value).commit();
	}

	/**
	 * Returns the value written, so a caller can store and use it in one expression.
	 */
	public int putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
		return value;
	}
	
	public void putInt(String key, String userName, int value) {
		// Unlike the single-key putInt, this form returns nothing.
		prefs.edit().putInt(key + userName, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
	
	public void putLong(String key, String userName, long value) {
		prefs.edit().putLong(key + userName, value).commit();
	}
	
	/**
	 * 保存字符串集合
	 * 先写入空集合，再写入新集合
	 */
	public void replaceStringSet(String key, HashSet<String> set) {
		// The empty set is committed first, then the new set in a second commit, so the stored set
		// is replaced whole. A reader between the two commits sees an empty set.
		prefs.edit().putStringSet(key, new HashSet<String>()).commit();
		prefs.edit().putStringSet(key, set).commit();
	}
	
	/**
	 * 从SharedPreferences获取字符串集合
	 * @param defValues 集合默认值
	 */
	public Set<String> getStringSet(String key, HashSet<String> defValues) {
		// When the key is absent, defValues is returned as passed, including null.
		return prefs.getStringSet(key, defValues);
	}
	
	/**
	 * 保存字符串集合
	 */
	public void replaceStringSet(String key, String userName, HashSet<String> set) {
		// Per-user form of the two-commit replace above, stored under key followed by userName.
		prefs.edit().putStringSet(key + userName, new HashSet<String>()).commit();
		prefs.edit().putStringSet(key + userName, set).commit();
	}
	
	/**
	 * 从SharedPreferences获取字符串集合
	 * @param defValues 集合默认值
	 */
	public Set<String> getStringSet(String key, String userName, HashSet<String> defValues) {
		// Reads the entry stored under key followed by userName; defValues is returned when it is
		// absent.
		return prefs.getStringSet(key + userName, defValues);
	}
	
}
