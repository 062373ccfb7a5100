/*
 * Exposes the GMM trading module to the host app: status checks, exit, fragments, and routing to
 * order, login, cash and EIPO screens, with most calls delegating to GMM_* screens or
 * GMM_TradeFuncRoute. Login and connection state live in static fields of LoginSession and
 * AppGlobals. isTradeAlive and exit read that state, and exit clears it through AppGlobals.reset.
 * getCurrLanguage writes AppGlobals.language and languageCode from a setting value or the system
 * locale.
 */
package com.ixnelia.gmm;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.ixnelia.gmm.service.GMM_TradeFuncRoute;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.ui.AppGlobals;
import com.ixnelia.gmm.ui.GMM_MainTradeFragment;
import com.ixnelia.gmm.ui.GMM_OrderActivity;
import com.ixnelia.gmm.ui.GMM_TradeLoginActivity;
import com.ixnelia.gmm.ui.GMM_TradeLoginFragment;
import com.ixnelia.gmm.ui.GMM_TradeOpenAccountFragment;
import com.fennoto.basebrokers.holders.TradeExitEvent;
import com.fennoto.basebrokers.stock.StockQuote;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Locale;

public class GMM_Agent {

	/**
	 * Blocks on LoginSession.waitForReply first. When AppGlobals.isDirty is set, AppGlobals.loaded
	 * alone decides; otherwise the trade client must also exist and report connected.
	 */
	public boolean isTradeAlive() {
		LoginSession.waitForReply();
		if (AppGlobals.isDirty)
			return AppGlobals.loaded;
		return AppGlobals.loaded && LoginSession.tradeClient != null && LoginSession.tradeClient.isConnected();
	}

	public void exit() {
		// The session and the loaded flag are captured before AppGlobals.reset runs on this
		// thread, so the background thread acts on the state as it was when exit was called.
		// TradeExitEvent is posted without waiting for logout or close to finish.
		final LoginSession session = LoginSession.waitForReply();
		final boolean wasLoaded = AppGlobals.loaded;
		// Logout and disconnect run off the calling thread. Logout is only attempted when
		// AppGlobals.loaded was true when exit was called.
		new Thread() {
			@Override
			public void run() {
				if (LoginSession.tradeClient != null) {
					if (wasLoaded) {
						session.logout();
					}
					LoginSession.tradeClient.close();
				}
			}
		}.start();
		AppGlobals.reset();
		EventBus.getDefault().post(new TradeExitEvent());
	}

	public Fragment getTradeFragment() {
		return GMM_MainTradeFragment.newInstance();
	}
	
	public Fragment getTradeOpenAccountFragment() {
		return GMM_TradeOpenAccountFragment.newInstance();
	}
	
	public Fragment getTradeLoginFragment() {
		return GMM_TradeLoginFragment.newInstance();
	}
	
	/**
	 * Buy and sell differ only in the localized order-type label passed to
	 * GMM_OrderActivity.start; the other arguments pass through unchanged.
	 */
	public void buy(Context context, String orderType, String marketType, String itemCode) {
		GMM_OrderActivity.start(context, context.getResources().getString(R.string.gmm_trade_order_type_buy), orderType, marketType, itemCode);
	}
	
	public void sell(Context context, String orderType, String marketType, String itemCode) {
		GMM_OrderActivity.start(context, context.getResources().getString(R.string.gmm_trade_order_type_sell), orderType, marketType, itemCode);
	}
	
	public void gotoDepositPage(Context context) {
		GMM_TradeFuncRoute.toDeposit(context);
	}

	public void gotoWithdrawalPage(Context context) {
		GMM_TradeFuncRoute.toWithdrawal(context);
	}

	public void gotoFundationPage(Context context) {
		GMM_TradeFuncRoute.toMultiCash(context);
	}

	public void gotoEIPOPage(Context context) {
		GMM_TradeFuncRoute.toEipo(context);
	}

	public void gotoEipo(Context context, String stockCode) {
		GMM_TradeFuncRoute.toEipo(context, stockCode);
	}

	/**
	 * Takes the same route as gotoEipo with the given stock code.
	 */
	public void startEipoDisclaimerActivity(Context context, String stockCode) {
		gotoEipo(context, stockCode);
	}

	public void openAccountBroker(Context context) {
		
	}
	public void openAccountBroker_2(Context context, String params) {
	}
	
	public void login(Context context, boolean isLoginEvent, String userPhone) {
		GMM_TradeLoginActivity.launch(context, isLoginEvent,userPhone);
	}
	
	public void login(Context context, boolean isLoginEvent, String account, String onlineJyPass, String phoneNum) {
		GMM_TradeLoginActivity.launchWithCode(context, isLoginEvent, account, onlineJyPass, phoneNum);
	}
	
	/**
	 * Maps each gmm_trade_order_market_type entry, split on '|', by its first field: HKG to E, CNY
	 * to B, USA to N, SGT to A. An entry such as "USA|..." adds "N", and unknown prefixes are
	 * skipped. The list keeps resource order.
	 */
	public ArrayList<String> getSupportMarket(Context context) {
		String[] marketModules = context.getResources().getStringArray(R.array.gmm_trade_order_market_type);
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < marketModules.length; i++) {
			String tempStr = marketModules[i];
			String[] modules = tempStr.split("\\|");
			if (modules[0].equals("HKG")) {// 港股
				list.add("E");
			} else if (modules[0].equals("CNY")) {// 深圳-上海
				list.add("B");
			} else if (modules[0].equals("USA")){// 美国
				list.add("N");
			}  else if (modules[0].equals("SGT")) {// 新加坡
				list.add("A");
			}
		}

		return list;
	}
	
	public void startStockDetail(Context context, StockQuote stockInfo, String market) {
		BrokerRouteUtils.startStockDetail(context, stockInfo.m_name, stockInfo.m_itemcode, stockInfo.m_type, market);
	}

	/**
	 * Setting values 0 and 4 follow the system locale, 2 selects simplified and 3 traditional. The
	 * stored code differs from the setting value: setting 2 stores language 1 with "chs", and
	 * traditional stores 2 with "cht". Any other value leaves AppGlobals unchanged.
	 */
	public void getCurrLanguage(Context context, int language) {
		if (language == 4 || language == 0) {// 跟随系统 
			Locale systemLocale = getSysLocale(context);
			// Language and country are compared, so zh_CN counts as simplified with or without its
			// script (zh_Hans_CN). Locales such as zh_SG fall through to traditional.
			if (systemLocale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
					&& systemLocale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {// 简体
				AppGlobals.language = 1;
				AppGlobals.languageCode = "chs";
			} else if (systemLocale.equals(Locale.TRADITIONAL_CHINESE)) {// 繁体
				AppGlobals.language = 2;
				AppGlobals.languageCode = "cht";
			} else {// 系统语言不能识别
				AppGlobals.language = 2;
				AppGlobals.languageCode = "cht";
			}
		}else if (language == 2) {// 简体
			AppGlobals.language = 1;
			AppGlobals.languageCode = "chs";
		}else if (language == 3) {// 繁体
			AppGlobals.language = 2;
			AppGlobals.languageCode = "cht";
		}
	}
	
	public Locale getSysLocale(Context context) {  
		int sdkInt = android.os.Build.VERSION.SDK_INT;
		// Below API 24 this uses Configuration.locale; from 24 on, the first entry of the locale
		// list is the primary locale.
		if (sdkInt < 24) {
			return context.getResources().getConfiguration().locale;  
		} else {
			return context.getResources().getConfiguration().getLocales().get(0);
		}
	}
	
	public String getLoginId() {
		return AppGlobals.accountId;
	}
	
}
