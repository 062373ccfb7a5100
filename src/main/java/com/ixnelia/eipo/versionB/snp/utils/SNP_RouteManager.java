/*
 * Routes into the EIPO screens for a given order or stock ID. An empty ID opens the main screen.
 * Otherwise a chain runs: one AsyncTask fetches HKG offerings from the last 30 days, a second
 * fetches the user's applications for today ±30 days, and then the new-stock home-page service
 * calls back into a listener. That listener fills in names and prices, then opens the fill-order
 * screen, shows a time-out toast, or falls back to the main screen. The steps share state through
 * the static context and stockCode and through SNP_DataGlobal, and the context is cast to Activity
 * and finished after routing.
 */
package com.ixnelia.eipo.versionB.snp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.ixnelia.eipo.versionB.snp.service.SNP_DataGlobal;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;
import com.fennoto.eipo.ipo.order.OrderRowListResponse;
import com.fennoto.eipo.ipo.order.OrderRowItem;
import com.fennoto.eipo.ipo.order.OrderMyApplyResponse;
import com.fennoto.eipo.ipo.order.OrderMyApplyRow;
import com.fennoto.basebrokers.utils.BrokerConfig;

import java.util.HashMap;

public class SNP_RouteManager {

	/**
	 * Set by setContext or gotoEipo and read by every navigation method, so it must be set before
	 * any of them runs.
	 */
	private static Context context;
	private static String stockCode = "";
	public static String pattern = "yyyy/MM/dd";

	public static void setContext(Context context) {
		SNP_RouteManager.context = context;
	}

	public static void gotoEipo(Context context, String orderID , String marketPrefix) {
		if (orderID == null)
			orderID = "";
		// A leading "E" is dropped, so "E12345" routes with "12345"; a null ID becomes "" and
		// leads to the main screen.
		if (orderID.startsWith("E"))
			orderID = orderID.substring(1, orderID.length());
		SNP_RouteManager.context = context;
		stockCode = orderID;
		if (TextUtils.isEmpty(orderID))
			gotoEipoMainActivity();
		else
			gotoFillOrderActivity(orderID);
	}
	
	public static void gotoEipoMainActivity() {
		Intent intent = new Intent(context, SNP_EipoMainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Does not set context itself and relies on an earlier gotoEipo or setContext.
	 */
	public static void gotoFillOrderActivity(String stockCod) {
		stockCode = stockCod;

		execOpenSubscribe();
	}

	// 调用开放认购证券报价的服务
	private static void execOpenSubscribe() {
		AsyncTask<Void, Void, OrderRowListResponse> openSubTask = new AsyncTask<Void, Void, OrderRowListResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected OrderRowListResponse doInBackground(Void... params) {
				String[] time = SNP_DateUtil.getOpenSubscribeTime();
				// The response is also kept in SNP_DataGlobal.newStockMain because the listener
				// below reads its rowList later.
				SNP_DataGlobal.newStockMain = SNP_EipoDataService.getInstance().getIpoListInfo("HKG", time[0],time[1]);
				return SNP_DataGlobal.newStockMain;
			}

			@Override
			protected void onPostExecute(OrderRowListResponse result) {
				super.onPostExecute(result);
				if (result == null) {
					gotoEipoMainActivity();
					if (context != null)
						((Activity) context).finish();
					return;
				}
				// Only a result of "1" continues the chain; any other code, or a null response,
				// ends on the main screen.
				if (result.result.equals("1")) {
					execMySubscribe();
				} else {
					gotoEipoMainActivity();
					if (context != null)
						((Activity) context).finish();
				}
			}

		};
		openSubTask.execute();
	}

	// 调用我的证券认购服务
	private static void execMySubscribe() {
		AsyncTask<Void, Void, OrderMyApplyResponse> openSubTask = new AsyncTask<Void, Void, OrderMyApplyResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected OrderMyApplyResponse doInBackground(Void... params) {
				String[] time = SNP_DateUtil.getMySubscribeTime();
				SNP_DataGlobal.mySubscribeStockMain = SNP_EipoDataService.getInstance().getMyIpoListInfo(time[0],time[1]);
				return SNP_DataGlobal.mySubscribeStockMain;
			}

			@Override
			protected void onPostExecute(OrderMyApplyResponse result) {
				super.onPostExecute(result);
				if (result == null) {
					gotoEipoMainActivity();
					if (context != null)
						((Activity) context).finish();
					return;
				}
				if (result.result.equals("1")) {
					// The listener runs after this method returns and reads the globals stored by
					// both tasks.
					EipoCommDataService.getInstance().getNewStockHomePage(BrokerConfig.getApplicationContext(), JybStockInfoMySubListenr);
				} else {
					gotoEipoMainActivity();
					if (context != null)
						((Activity) context).finish();
				}
			}

		};
		openSubTask.execute();
	}

	// 调用交易宝新股服务
	private static EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
		@Override
		public void onDataGet(int type,HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
			// On any other type the lookup below still runs, on rows that have not been given
			// names or prices from this service.
			if (type == EipoCommDataService.NEW_STOCK_SUCCESS) {
				SNP_DataGlobal.jybNewStockInfos = jybNewStockInfos;
				fillStockNameMySub(SNP_DataGlobal.jybNewStockInfos);
				fillStockNameAndPriceOpenSub(SNP_DataGlobal.jybNewStockInfos);
			}
			
			int pos = -1;
			// There is no break, so if several rows match, the last one wins; stockCode has its
			// prefix removed before each comparison.
			for(int i=0;i<SNP_DataGlobal.newStockMain.rowList.size();i++)
				if(StockCodeHelper.getStockCodeNoPrefix(stockCode).equals(SNP_DataGlobal.newStockMain.rowList.get(i).stock_code))
					pos = i;
			if(pos != -1)
				if(DateHelper.beforeNow(SNP_DataGlobal.newStockMain.rowList.get(pos).stop_time,  "yyyy/MM/dd HH:mm")){
					Toast.makeText(context,R.string.snp_eipo_time_out,Toast.LENGTH_SHORT).show();
				}else{
					// The form class is chosen from the current broker key, and the matched row is
					// passed under "STOCK_INFO".
					Intent intent = new Intent(context,SNP_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("STOCK_INFO", (OrderRowItem)SNP_DataGlobal.newStockMain.rowList.get(pos));
					context.startActivity(intent);
				}
			else
				gotoEipoMainActivity();
			// Runs on every branch, including after the toast.
			if (context != null)
				((Activity) context).finish();
		}
	};

	// 给开放认购新股信息，填充中文名称及价格
	private static void fillStockNameAndPriceOpenSub(
			HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
		// A name from the service always replaces the row's name when one is found, but the price
		// is filled only when offer_price is null or empty.
		for (OrderRowItem row : SNP_DataGlobal.newStockMain.rowList) {
			EipoJYBNewStockInfo info = jybNewStockInfos.get(row.stock_code);
			if (info != null)
				row.stock_name = info.stockName;
			if (row.offer_price == null || row.offer_price.equals("")) {
				info = jybNewStockInfos.get(row.stock_code);
				if (info != null)
					row.offer_price = info.stockPrice;
			}

		}
	}

	// 给我的认购新股信息，填充中文名称
	private static void fillStockNameMySub(
			HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
		for (OrderMyApplyRow row : SNP_DataGlobal.mySubscribeStockMain.ipoMyApplyRowList) {
			// Only rows with a missing name are filled; names that are already present stay.
			if (row.stock_name == null || row.stock_name.equals(""))
				if (jybNewStockInfos.get(row.stock_code) != null)
					row.stock_name = jybNewStockInfos.get(row.stock_code).stockName;
		}
	}

}
