/*
 * Persists the signed-in user's profile in the private SharedPreferences file "jusercontext"
 * through a lazily created singleton. saveLoginInfo copies a UserInfo2 into the login keys and
 * marks the state as logged in. clearLoginInfo blanks those keys and marks the state as logged
 * out. Each of the two puts all of its changes in one editor and writes them with one commit.
 * Generic typed getters and setters reach any key, and each setter commits on its own. A static
 * loginFlag sits beside the stored state in memory only.
 */
package com.fennoto.basebrokers.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennoto.basebrokers.response.UserInfo2;

/**
 * 保存用户的信息
 *
 */
public class PrefsStore {

	public static final String KEY_LOGIN_STATE = "loginstate";

	public static final String KEY_LOGIN_TYPE = "logintype";

	public static final String KEY_UID = "uid";
	public static final String KEY_SESSION = "session";
	public static final String KEY_UNN = "u_unn";
	public static final String KEY_UN = "u_un";
	public static final String KEY_ICON = "u_icon";
	public static final String KEY_PHONE = "u_phone";
	public static final String KEY_PHONE_VERIFIED = "u_phone_verified";
	public static final String KEY_EMAIL = "u_email";
	public static final String KEY_EMAIL_VERIFIED = "u_email_verified";
	public static final String KEY_HAS_PASS = "u_has_pass";
	public static final String KEY_WB_BIND_UID = "u_wb_bind_uid";
	public static final String KEY_WX_BIND_UID = "u_wx_bind_uid";
	public static final String KEY_FB_BIND_UID = "u_fb_bind_uid";
	public static final String KEY_QQ_BIND_UID = "u_qq_bind_uid";
	public static final String KEY_WB_BIND_UNN = "u_wb_bind_unn";
	public static final String KEY_WX_BIND_UNN = "u_wx_bind_unn";
	public static final String KEY_FB_BIND_UNN = "u_fb_bind_unn";
	public static final String KEY_QQ_BIND_UNN = "u_qq_bind_unn";
	public static final String KEY_USER_NAME = "key_UserName";

	public static final String KEY_TXZ_BIND_UID = "u_txz_bind_uid";

	public static final String KEY_TXZ_BIND_UNN = "u_txz_bind_unn";
	public static final String KEY_TRADE_BIND_UID = "u_trade_bind_uid";
	public static final String KEY_TRADE_BIND_UNN = "u_trade_bind_unn";
	public static final String KEY_HQ_BIND_UID = "u_hq_bind_uid";
	public static final String KEY_HQ_BIND_UNN = "u_hq_bind_unn";
	public static final String KEY_MARKET_PT = "user_market_pt";
	public static final String KEY_MARKET_PL = "user_market_pl";
	public static final String KEY_HK_POWER_TYPE = "user_hk_powerType";
	public static final String KEY_HK_POWER_LEVEL = "user_hk_powerLevel";
	public static final String KEY_US_POWER_TYPE = "user_us_powerType";
	public static final String KEY_US_POWER_LEVEL = "user_us_powerLevel";


	private static PrefsStore instance;
	/**
	 * Static and never written to preferences, so every caller shares it and it starts at 0 again
	 * in a new process. Only setLoggedIn sets it to 1.
	 */
	private static int loginFlag;
	private SharedPreferences preferences;
	private Context appContext;

	private PrefsStore(Context context) {
		preferences = context.getSharedPreferences("jusercontext", Context.MODE_PRIVATE);
	}

	/**
	 * The first call creates the instance and keeps its context as appContext. Contexts passed to
	 * later calls are ignored.
	 */
	public static PrefsStore getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsStore(context);
			instance.appContext = context;
		}
		return instance;
	}

	/**
	 * All changes go into one editor and are written by the single commit at the end. Strings
	 * become "" and flags become 0 rather than being removed, so a later getString returns ""
	 * instead of the caller's default. The login type becomes -1.
	 */
	public void clearLoginInfo(boolean includeName) {
		loginFlag = 0;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_LOGIN_STATE, LoginPrefKeys.STATE_LOGGED_OUT);
		editor.putInt(KEY_LOGIN_TYPE, -1);
		editor.putString(KEY_UID, "");
		editor.putString(KEY_SESSION, "");
		editor.putString(KEY_UNN, "");
		editor.putString(KEY_ICON, "");
		editor.putString(KEY_PHONE, "");
		editor.putInt(KEY_PHONE_VERIFIED, 0);
		editor.putString(KEY_EMAIL, "");
		editor.putInt(KEY_EMAIL_VERIFIED, 0);
		editor.putString(KEY_UN, "");
		editor.putInt(KEY_HAS_PASS, 0);
		editor.putString(KEY_WB_BIND_UID, "");
		editor.putString(KEY_WB_BIND_UNN, "");
		editor.putString(KEY_WX_BIND_UID, "");
		editor.putString(KEY_WX_BIND_UNN, "");
		editor.putString(KEY_FB_BIND_UID, "");
		editor.putString(KEY_FB_BIND_UNN, "");
		editor.putString(KEY_QQ_BIND_UID, "");
		editor.putString(KEY_QQ_BIND_UNN, "");

		editor.putString(KEY_TXZ_BIND_UID, "");
		editor.putString(KEY_TXZ_BIND_UNN, "");
		editor.putString(KEY_TRADE_BIND_UID, "");
		editor.putString(KEY_TRADE_BIND_UNN, "");
		editor.putString(KEY_HQ_BIND_UID, "");
		editor.putString(KEY_HQ_BIND_UNN, "");
		// The market entries are reset to fixed values, pl to 1 and pt to 2, instead of being
		// blanked.
		editor.putInt(KEY_MARKET_PL, 1);
		editor.putInt(KEY_MARKET_PT, 2);
		// The saved user name survives a logout unless includeName is true. In that case its key
		// is removed, so getString falls back to the caller's default.
		if (includeName) {
			editor.remove(KEY_USER_NAME);
		}
		editor.commit();
	}

	/**
	 * Sets the in-memory login flag only; saveLoginInfo and clearLoginInfo reset it to 0.
	 */
	public void setLoggedIn(boolean loggedIn) {
		loginFlag = loggedIn ? 1 : 0;
	}

	/**
	 * Requires non-null userInfo2 and loginType. Keys not written here keep whatever was stored
	 * before. These include u_un, the trade bind pair, u_hq_bind_uid and the market and power
	 * keys.
	 */
	public void saveLoginInfo(UserInfo2 userInfo2, String loginType) {
		loginFlag = 0;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_LOGIN_STATE, LoginPrefKeys.STATE_LOGGED_IN);
		// Maps the provider code to a stored login type: qq to 3, wx to 4, wb to 5, fb to 6. Any
		// other string writes no login type and leaves the previous value, for example -1 after
		// clearLoginInfo.
		if (loginType.equals("qq")) {
			editor.putInt(KEY_LOGIN_TYPE, 3);
		} else if (loginType.equals("wb")) {
			editor.putInt(KEY_LOGIN_TYPE, 5);
		} else if (loginType.equals("wx")) {
			editor.putInt(KEY_LOGIN_TYPE, 4);
		} else if (loginType.equals("fb")) {
			editor.putInt(KEY_LOGIN_TYPE, 6);
		}
		editor.putString(KEY_UID, userInfo2.m_userId);
		editor.putString(KEY_SESSION, userInfo2.m_session);
		editor.putString(KEY_UNN, userInfo2.m_userNickName);
		editor.putString(KEY_ICON, userInfo2.m_icon);
		editor.putString(KEY_PHONE, userInfo2.m_mobileNumber);
		editor.putInt(KEY_PHONE_VERIFIED, userInfo2.m_mobileVerified);
		editor.putString(KEY_EMAIL, userInfo2.m_mail);
		editor.putInt(KEY_EMAIL_VERIFIED, userInfo2.m_mailVerified);
		editor.putInt(KEY_HAS_PASS, userInfo2.m_setedPassword);
		editor.putString(KEY_WB_BIND_UID, userInfo2.m_wb_uid);
		editor.putString(KEY_WB_BIND_UNN, userInfo2.m_wb_nick);
		editor.putString(KEY_FB_BIND_UID, userInfo2.m_fb_uid);
		editor.putString(KEY_FB_BIND_UNN, userInfo2.m_fb_nick);

		editor.putString(KEY_TXZ_BIND_UID, userInfo2.m_txz_uid);
		editor.putString(KEY_TXZ_BIND_UNN, userInfo2.m_txz_nick);

		editor.putString(KEY_QQ_BIND_UID, userInfo2.m_qq_uid);
		editor.putString(KEY_QQ_BIND_UNN, userInfo2.m_qq_nick);
		editor.putString(KEY_HQ_BIND_UNN, userInfo2.m_hq_nick);

		editor.putString(KEY_WX_BIND_UID, userInfo2.m_wx_uid);
		editor.putString(KEY_WX_BIND_UNN, userInfo2.m_wx_nick);
		editor.commit();

	}

	/**
	 * These generic accessors work on any key in the same file, including keys not listed above.
	 * Each put commits separately.
	 */
	public String getString(String key, String defaultValue) {
		return this.preferences.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return this.preferences.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return this.preferences.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return this.preferences.getLong(key, defaultValue);
	}

	public void putString(String key, String value) {
		this.preferences.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		this.preferences.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		this.preferences.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		this.preferences.edit().putLong(key, value).commit();
	}

}
