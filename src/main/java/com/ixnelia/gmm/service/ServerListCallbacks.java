/*
 * The callback pair for fetchServerList: one receives the parsed servers, the other a failure or
 * an empty list.
 */
package com.ixnelia.gmm.service;

import com.ixnelia.gmm.comm.quote.SelectableItem;

import java.util.ArrayList;

/**
 * Callbacks of TradeResponseParser.fetchServerList.
 */
public class ServerListCallbacks {

	public interface DataCallback {
		void onResult(ArrayList<SelectableItem> list);
	}

	public interface ErrorCallback {
		void onError();
	}
}
