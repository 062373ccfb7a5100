/*
 * Lazily created single instance of the trade response parser that keeps its session state in
 * AppGlobals rather than in its own fields. Each getter reads back what the matching setter stored
 * there, so the state outlives resetInstance, which only drops the instance.
 */
package com.ixnelia.gmm.service;

import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.ui.AppGlobals;

public class LoginSession extends TradeResponseParser {

	public static LoginSession instance = null;

	private LoginSession() {
		super();
	}

	/**
	 * Creates the instance on the first call, then returns that same one until resetInstance
	 * clears it.
	 */
	public static LoginSession waitForReply() {
		if (LoginSession.instance == null) {
			LoginSession.instance = new LoginSession();
			return LoginSession.instance;
		} else {
			return LoginSession.instance;
		}
	}

	public static void resetInstance() {
		LoginSession.instance = null;
	}

	@Override
	public SelectableItem getActiveServer() {
		return AppGlobals.serverList.get(AppGlobals.serverIndex);
	}

	@Override
	public String getSession() {
		return AppGlobals.appPath;
	}

	@Override
	public void subscribeQuotes(String sessionId, final String accountId,
			AccountSettings info) {
		// The sessionId argument goes to AppGlobals.accountId, which getUserId returns, and
		// accountId goes to accountNo, which getAccountId returns.
		AppGlobals.accountId = sessionId;  
		AppGlobals.accountNo = accountId;
		AppGlobals.accountInfo = info;
	}

	@Override
	public void setConnected(final boolean connected) {
		AppGlobals.loaded = connected;
	}

	@Override
	public boolean isConnected() {
		return AppGlobals.loaded;
	}

	@Override
	public AccountSettings getAccount() {
		return AppGlobals.accountInfo;
	}

	@Override
	public String getAccountId() {
		return AppGlobals.accountNo;
	}

	@Override
	public String getUserId() {
		return AppGlobals.accountId;
	}
}
