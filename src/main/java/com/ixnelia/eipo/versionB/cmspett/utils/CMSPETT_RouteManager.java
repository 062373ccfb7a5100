/*
 * Routes an entry into the IPO screens by stock code. gotoEipo stores the context and code in
 * static fields. An empty code opens the main screen; otherwise three background steps run in a
 * chain. The open-IPO list is loaded into CMSPETT_DataGlobal.newStockMain, then the user's
 * subscriptions into mySubscribeStockMain, then a code-keyed name and price map. The map's
 * listener fills in names and prices and opens the confirm-book screen for the stored code. A null
 * response or a result other than "1" at either of the first two steps goes to the main screen.
 * Because the state is static, overlapping routes overwrite each other's context and code.
 */
package com.ixnelia.eipo.versionB.cmspett.utils;

import android.content.Context;
import android.content.Intent;

import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmspett.ui.CMSPETT_EipoMainActivity;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.fennoto.eipo.margin.MySubscribeStockResponse;
import com.fennoto.eipo.margin.NewStockInfo;
import com.fennoto.eipo.margin.NewStockListResponse;
import com.fennoto.eipo.margin.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;

import java.util.HashMap;
import java.util.List;

public class CMSPETT_RouteManager {

	/**
	 * Read by gotoEipoMainActivity and the listener, so it must be set by setContext or gotoEipo
	 * before they run.
	 */
	private static Context context = null;
	private static String stockCode = "";

	public static void setContext(Context context) {
		CMSPETT_RouteManager.context = context;
	}

	/**
	 * @param context
	 * @param stockName  This stockName is stockCode, like 06160
	 * @param brokerName	This brokerName is brokerKey
	 */
	public static void gotoEipo(Context context, String stockName,
			String brokerName) {
		if (stockName == null) {
			stockName = "";
		}

		// Example: "E06160" becomes "06160".
		if (stockName.startsWith("E")) {
			stockName = stockName.substring(1, stockName.length());
		}

		CMSPETT_RouteManager.context = context;
		CMSPETT_RouteManager.stockCode = stockName;

		if (stockName == null || stockName.equals("")) {

			gotoEipoMainActivity();
		} else {

			gotoFillOrderActivity(stockName);

		}

	}

	public static void gotoEipoMainActivity() {

		Intent intent = new Intent(context, CMSPETT_EipoMainActivity.class);
		context.startActivity(intent);

	}

	public static void gotoFillOrderActivity(String stockCode) {
		CMSPETT_RouteManager.stockCode = stockCode;

		execOpenSubscribe();

	}

	private static void execOpenSubscribe() {
		new BaseAsyncTask<Void, Void, NewStockListResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected NewStockListResponse doInBackground(Void... params) {

				CMSPETT_EipoDataService service = CMSPETT_EipoDataService
						.getInstance();
				// Stored globally as well as returned, because the listener and the
				// subscription-detail screen later read newStockMain.
				CMSPETT_DataGlobal.newStockMain = service.getIpoListInfo();

				return CMSPETT_DataGlobal.newStockMain;
			}

			@Override
			protected void onPostExecute(NewStockListResponse result) {
				super.onPostExecute(result);

				if (result == null) {
					gotoEipoMainActivity();
					return;
				}

				if (result.result.equals("1")) {

					execMySubscribe();

				} else {
					gotoEipoMainActivity();
				}

			}
		}.execute();
	}

	private static void execMySubscribe() {
		new BaseAsyncTask<Void, Void, MySubscribeStockResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MySubscribeStockResponse doInBackground(Void... params) {

				CMSPETT_EipoDataService service = CMSPETT_EipoDataService
						.getInstance();
				CMSPETT_DataGlobal.mySubscribeStockMain = service
						.getMyIpoListInfo();

				return CMSPETT_DataGlobal.mySubscribeStockMain;
			}

			@Override
			protected void onPostExecute(MySubscribeStockResponse result) {
				super.onPostExecute(result);

				if (result == null) {
					gotoEipoMainActivity();
					return;
				}

				if (result.result.equals("1")) {

					EipoCommDataService tnService = EipoCommDataService
							.getInstance();
					// Runs asynchronously; the route continues in JybStockInfoMySubListenr.
					tnService.getNewStockHomePage(
							BrokerConfig.getApplicationContext(),
							JybStockInfoMySubListenr);

				} else {
					gotoEipoMainActivity();
				}

			}
		}.execute();
	}

	private static void fillStockNameAndPriceOpenSub(
			HashMap<String, EipoJYBNewStockInfo> jybHashMap) {

		List<NewStockInfo> newStockList = CMSPETT_DataGlobal.newStockMain.newStockList;

		for (NewStockInfo info : newStockList) {

			EipoJYBNewStockInfo jybInfo = jybHashMap.get(info.stockCode);
			if (jybInfo != null) {
				info.stockName = jybInfo.stockName;
			}

			// A name from the map always overwrites the existing one, but the issued price is
			// filled only when it is null or empty.
			if (info.issuedPrice == null || info.issuedPrice.equals("")) {
				jybInfo = jybHashMap.get(info.stockCode);
				if (jybInfo != null) {
					info.issuedPrice = jybInfo.stockPrice;
				}
			}

		}

		return;
	}

	private static void fillStockNameMySub(
			HashMap<String, EipoJYBNewStockInfo> jybHashMap) {

		List<SubscribeRecord> myNewStockList = CMSPETT_DataGlobal.mySubscribeStockMain.mySubscribeStockList;

		for (SubscribeRecord mySub : myNewStockList) {
			// Unlike open stocks, a subscription keeps an existing non-empty name.
			if (mySub.stockName == null || mySub.stockName.equals("")) {
				EipoJYBNewStockInfo jybInfo = jybHashMap.get(mySub.stockCode);
				if (jybInfo != null) {
					mySub.stockName = jybInfo.stockName;
				}
			}
		}

		return;
	}

	private static EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
		@Override
		public void onDataGet(int resultsuccess,
				HashMap<String, EipoJYBNewStockInfo> jybInfoHash) {

			// On failure the map is not stored or applied, but the code lookup below still runs
			// against the list loaded earlier.
			if (resultsuccess == EipoCommDataService.NEW_STOCK_SUCCESS) {
				CMSPETT_DataGlobal.jybNewStockInfos = jybInfoHash;

				fillStockNameMySub(CMSPETT_DataGlobal.jybNewStockInfos);
				fillStockNameAndPriceOpenSub(CMSPETT_DataGlobal.jybNewStockInfos);
			}
			// Keeps the index of the last entry whose code equals the stored code with its prefix
			// removed by StockCodeHelper; -1 means no match.
			int i = -1;
			for (int j=0; j<CMSPETT_DataGlobal.newStockMain.newStockList.size(); j++) {
				String code = StockCodeHelper.getStockCodeNoPrefix(stockCode);
				if ( code.equals(CMSPETT_DataGlobal.newStockMain.newStockList.get(j).stockCode)) {
					i = j;
				}
			}

			// The broker key comes from EipoConfig.currentBrokerKey, not from the brokerName
			// argument of gotoEipo.
			if (i != -1) {
				// Find stock info
				CMSPETT_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context,CMSPETT_DataGlobal.newStockMain.newStockList.get(i),EipoConfig.currentBrokerKey);
			} else {
				// Can not find stock info
				gotoEipoMainActivity();

			}
		}
	};
}
