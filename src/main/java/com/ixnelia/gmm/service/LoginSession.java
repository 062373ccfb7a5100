package com.ixnelia.gmm.service;

import com.ixnelia.gmm.comm.server.ServerInfo;
import com.ixnelia.gmm.model.AccountInfo;
import com.ixnelia.gmm.ui.AppState;

public class LoginSession extends TradeResponseParser {

	private static LoginSession instance = null;

	private LoginSession() {
		super();
	}

	public static LoginSession waitForReply() {
		if (LoginSession.instance == null) {
			return new LoginSession();
		} else {
			return LoginSession.instance;
		}
	}

	public static void resetInstance() {
		LoginSession.instance = null;
	}

	@Override
	public ServerInfo getActiveServer() {
		return AppState.serverList.get(AppState.serverIndex);
	}

	@Override
	public String getSession() {
		return AppState.appPath;
	}

	@Override
	public void subscribeQuotes(String sessionId, final String accountId,
			AccountInfo info) {
		AppState.accountId = sessionId;  
		AppState.accountNo = accountId;
		AppState.accountInfo = info;
	}

	@Override
	public void setConnected(final boolean connected) {
		AppState.loaded = connected;
	}

	@Override
	public boolean isConnected() {
		return AppState.loaded;
	}

	@Override
	public AccountInfo getAccount() {
		return AppState.accountInfo;
	}

	@Override
	public String getAccountId() {
		return AppState.accountNo;
	}

	@Override
	public String getUserId() {
		return AppState.accountId;
	}
}
