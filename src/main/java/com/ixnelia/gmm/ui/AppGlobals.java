/*
 * Holds process-wide state for the trading screens in public static fields: app path, language,
 * account and session models, bank and server lists, and UI flags. init fills the app path, the
 * server list and the market types from resources, then asks the agent for the current language.
 * reset empties the session models and flags and unmarks every server. Server checking runs
 * through the selected flag on each serverList entry: markCurrentServerChecked sets the flag for
 * serverIndex, firstUncheckedIndex finds the next entry to check, and allServersChecked reports
 * when the pass is done. No locking is done here.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;

import com.ixnelia.gmm.GMM_Agent;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.model.BankInfo;
import com.ixnelia.gmm.model.ExchangeRate;
import com.ixnelia.gmm.model.FundsBalanceResponse;
import com.ixnelia.gmm.model.PortfolioPositions;
import com.ixnelia.gmm.comm.model.KeyValue;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.fennoto.basebrokers.utils.AppPathUtils;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 存放app中的全局变量
 */
public class AppGlobals {

	/**
	 * Empty until init stores the path from AppPathUtils.
	 */
	public static String         appPath    = "";
	
	public static String         statusCode = "0";
	
	public static boolean loaded        = false;
	
	
	/**
	 * Order-state codes kept as plain ints; none of them is read inside this class.
	 */
	public static final int STATE_NONE     = 0;
	public static final int STATE_PENDING  = 1;
	public static final int STATE_PARTIAL  = 2;
	public static final int STATE_FILLED   = 3;
	public static final int STATE_ALL   = 4;
	
	public static HashMap<String,String> labelMap     = new HashMap<String,String>();
	
	/**
	 *  语言
	 */
	public static int  language    = 1;
	public static String languageCode  = "cht";


	/**
	 * Both are set back to "" by reset.
	 */
	public static String         accountId   = "";
	public static String         accountNo   = "";
	
	
	public static AccountSettings         accountInfo   = new AccountSettings();
	
	
	
	public static boolean        orderInProgress = false;
	
	public static boolean pageLoaded = false;

	/** set when the second-factor login has succeeded, read when the broker login event arrives */
	public static boolean loginSuccess = false;
	
	
	/**
	 * 持仓信息model
	 */
	public static PortfolioPositions sessionState = new PortfolioPositions();
	

	public static FundsBalanceResponse profileData = new FundsBalanceResponse();
	
	
	public static ArrayList<ExchangeRate> orderRecords = new ArrayList<ExchangeRate>();
	

	public static String tradingToken = "";


	/**
	 * 银行卡列表
	 */
	public static ArrayList<BankInfo> bankAccounts = new ArrayList<BankInfo>();

	/**
	 * 服务列表
	 */
	public static ArrayList<SelectableItem> serverList = new ArrayList<SelectableItem>();

	/**
	 * 选择的服务序号
	 */
	public static int serverIndex = 0;
	public static ArrayList<KeyValue> marketTypes = new ArrayList<KeyValue>();
	
	/**
	 * In milliseconds, so the default is 5 seconds.
	 */
	public static long requestTimeoutMs = 5000;
	
	public static boolean isDirty = false;
	
	public static int maxRetryCount = 3;
	
	
	/**
	 * Must run before the server helpers are used, since serverList starts empty. With an empty
	 * list allServersChecked returns true and firstUncheckedIndex returns 0.
	 */
	public static void init(Context context){
		
		appPath = AppPathUtils.getAppPath(context);
		
		// The resource boolean picks which array to load. The list is replaced, not merged, so
		// selected flags from a previous list are lost.
		if(ResourceParser.isUatMode(context, R.bool.gmm_is_uat)){
			serverList = ResourceParser.loadCodedItems(context, R.array.gmm_server_list_uat);
		}else{
			serverList =  ResourceParser.loadCodedItems(context, R.array.gmm_server_list);
		}

		marketTypes = ResourceParser.loadSwappedItems(context, R.array.gmm_trade_order_market_type);
		
		// The language is resolved through a new agent instance, using the language type from
		// BrokerRouteUtils.
		GMM_Agent gmmAgent = new GMM_Agent();
		gmmAgent.getCurrLanguage(context, BrokerRouteUtils.getLanguageType());
		
	}
	
	/**
	 * 清除session数据
	 */
	public static void reset(){
		loaded = false;
		sessionState = new PortfolioPositions();
		profileData  = new FundsBalanceResponse();
		accountInfo = new AccountSettings();
		accountId = "";
		accountNo = "";

		orderInProgress = false;
		pageLoaded = false;
		isDirty = false;
		
		clearServerChecked();
	}
	
	/**
	 * 所有服务是否检测完毕
	 * @return
	 */
	public static boolean allServersChecked() {
		// Example: flags [true, false, true] give false. An empty list gives true.
		boolean checked = true;

		for (SelectableItem item : serverList) {
			if (!item.selected) {
				checked = false;
			}
		}

		return checked;
	}

	/**
	 * 获取第一个没有检测的服务序号 没有就返回0
	 * @return
	 */
	public static int firstUncheckedIndex() {
		// Example: flags [true, true, false] give 2. When every flag is true the result is also 0,
		// the same as when entry 0 is unchecked, so call allServersChecked to tell these cases
		// apart.
		int index = 0;

		for (int ii = 0; ii < serverList.size(); ii++) {
			if (!serverList.get(ii).selected) {
				index = ii;
				break;
			}
		}

		return index;
	}

	/**
	 * 标记当前服务已经检测
	 */
	public static void markCurrentServerChecked() {
		// serverIndex must be a valid index into serverList; otherwise ArrayList.get throws
		// IndexOutOfBoundsException.
		serverList.get(serverIndex).selected = true;
	}

	/**
	 * 清除 查验完毕的标记
	 */
	public static void clearServerChecked() {
		// Changes the shared item objects in place, so anything holding the same list sees the
		// flags cleared.
		for (int ii = 0; ii < serverList.size(); ii++) {
			serverList.get(ii).selected = false;
		}
	}
	
}
