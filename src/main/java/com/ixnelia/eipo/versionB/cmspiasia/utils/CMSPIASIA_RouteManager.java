/*
 * Routes into the IPO screens from a stock code. gotoEipo strips a leading "E", stores the context
 * and code in static fields, and either opens the IPO main screen or starts a chain of background
 * requests. The chain fetches the open-offerings list; on a "1" result it fetches the detail list
 * and the user's subscription list; on a "1" subscription result it requests names and prices, and
 * that callback fills both shared lists and opens the booking screen for the matching offering.
 * Results go into CMSPIASIA_DataGlobal for other screens to read, and any null or non-"1" result
 * falls back to the main screen.
 */
package com.ixnelia.eipo.versionB.cmspiasia.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoMainActivity;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.fennoto.trade.bean.legacy.LegacyEipoDetailResult;
import com.fennoto.trade.bean.legacy.LegacySubscribeStockResult;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.trade.bean.legacy.LegacyNewStockListResult;
import com.fennoto.trade.bean.legacy.StockSubscribeInfo;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;

import java.util.HashMap;

/**
 *  iPO 页面路由类
 */
public class CMSPIASIA_RouteManager {
	/**
	 * The name-and-price callback reads this code after the requests finish; a new gotoEipo or
	 * gotoFillOrderActivity call before then replaces it.
	 */
	private static String stockCode = "";
	/**
	 * Must be set, through setContext or gotoEipo, before gotoEipoMainActivity or
	 * gotoFillOrderActivity runs, since both the main-screen launch and the booking launch use it.
	 */
	private static Context context;
	
	// 设置上下文
	public static void setContext(Context context) {
		CMSPIASIA_RouteManager.context = context;
	}
	
	/**
	 * @param stockCode 包含市场信息前缀的新股代码
	 */
	public static void gotoEipo(Context context, String stockCode, String userName) {
		// A null code is treated as empty, which opens the main screen.
		if (stockCode == null) {
			stockCode = "";
		}
		
		// Only one leading "E" is removed, e.g. "E01234" becomes "01234". The input "E" becomes
		// empty and opens the main screen.
		if (stockCode.startsWith("E")) {
			stockCode = stockCode.substring(1, stockCode.length()); 
		}
		
		CMSPIASIA_RouteManager.context = context;
		CMSPIASIA_RouteManager.stockCode = stockCode;
		
		if (TextUtils.isEmpty(stockCode)) {
			gotoEipoMainActivity();
		} else {
			gotoFillOrderActivity(stockCode);
		}
	}
	
	/**
	 * 进入新股主页
	 */
	public static void gotoEipoMainActivity() {
		context.startActivity(new Intent(context, CMSPIASIA_EipoMainActivity.class));
	}

    /**
     * 按新股代码进入填单页面
     */
	public static void gotoFillOrderActivity(String stockCode) {
		CMSPIASIA_RouteManager.stockCode = stockCode;
		execOpenSubscribe();
	}

    /**
     * 可申购新股列表
     */
	private static void execOpenSubscribe() {
		new BaseAsyncTask<Void, Void, LegacyNewStockListResult>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected LegacyNewStockListResult doInBackground(Void... params) {
				// The list is stored globally as well as returned, because the callback and the
				// subscription detail screen read it from there.
				CMSPIASIA_DataGlobal.newStockMain = CMSPIASIA_EipoDataService.getInstance().getIpoListInfo(); // 获取ipo列表
				return CMSPIASIA_DataGlobal.newStockMain;
			}
			
			@Override
			protected void onPostExecute(LegacyNewStockListResult newStockMain) {
				super.onPostExecute(newStockMain);
				
				// Null means the request failed, so the chain stops and the main screen opens.
				if (newStockMain == null) {// 接口调用失败
					gotoEipoMainActivity();
					return;
				}
				
				// 判断主页信息获取结果
				if (newStockMain.result.equals("1")) {
					// The detail list runs on the thread pool and nothing waits for it; only the
					// subscription request continues the chain toward the booking screen.
					execStockDetailList();
					execMySubscribe();
				} else {
					gotoEipoMainActivity();
				}
			}
			
		}.execute();
	}

    /**
     * 我的申购列表
     */
	private static void execMySubscribe() {
		new BaseAsyncTask<Void, Void, LegacySubscribeStockResult>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected LegacySubscribeStockResult doInBackground(Void... params) {
				CMSPIASIA_DataGlobal.mySubscribeStockMain = CMSPIASIA_EipoDataService.getInstance().getMyIpoListInfo(); // 获取我的申购列表
				return CMSPIASIA_DataGlobal.mySubscribeStockMain;
			}
			
			@Override
			protected void onPostExecute(LegacySubscribeStockResult mySubscribeStockMain) {
				super.onPostExecute(mySubscribeStockMain);
				
				if (mySubscribeStockMain == null) {// 接口调用失败
					gotoEipoMainActivity();
					return;
				}
				
				// 我的申购列表获取成功后再请求新股名称与价格
				if (mySubscribeStockMain.result.equals("1")) {
					// This request uses the application context from BrokerConfig, while the
					// callback launches screens with the stored context.
					EipoCommDataService.getInstance().getNewStockHomePage(BrokerConfig.getApplicationContext(), JybStockInfoMySubListenr);
				} else {
					gotoEipoMainActivity();
				}
			}
		}.execute();
	}

    /**
     * 新股信息回调
     */
	private static EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
		@Override
		public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
			// Only resultCode 1 fills names and prices. The stock lookup below still runs on the data
			// already cached.
			if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
				// The new map replaces the global one before both lists are filled from it.
				CMSPIASIA_DataGlobal.jybNewStockInfos = jybNewStockInfos;
				
				fillStockNameMySub(CMSPIASIA_DataGlobal.jybNewStockInfos); 
				fillStockNameAndPriceOpenSub(CMSPIASIA_DataGlobal.jybNewStockInfos);
			}
			
			// The loop does not break, so the last matching offering wins; -1 means none matched.
			int stockIndex = -1;
			for (int i = 0; i < CMSPIASIA_DataGlobal.newStockMain.newStockList.size(); i++) {
				// Before comparing, the stored code is passed through getStockCodeNoPrefix and
				// each list code through fillStockCodeOfMarket with "HKG".
				if (StockCodeHelper.getStockCodeNoPrefix(stockCode).equals(StockCodeHelper.fillStockCodeOfMarket(
						CMSPIASIA_DataGlobal.newStockMain.newStockList.get(i).stockCode, "HKG"))) {
					stockIndex = i;
				}
			} 
			
			if (stockIndex != -1) {
				// The broker key from EipoConfig picks the booking activity and must be non-null,
				// since the factory lowercases it.
				CMSPIASIA_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, 
						CMSPIASIA_DataGlobal.newStockMain.newStockList.get(stockIndex), EipoConfig.currentBrokerKey);
			} else {
				gotoEipoMainActivity();
			}
		}
	};

    /**
     * 提供可申购列表调用
     */
	private static void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
		// Names are overwritten whenever the map has the code. The offer price is replaced only
		// when it is null, empty or parses to 0, e.g. "0.00" is replaced by the map's price while
		// "3.50" stays.
		for (NewStockItem newStockItem : CMSPIASIA_DataGlobal.newStockMain.newStockList) {
			EipoJYBNewStockInfo jybNewStockInfo = jybNewStockInfos.get(newStockItem.stockCode);
			if (jybNewStockInfo != null) {
				newStockItem.stockName = jybNewStockInfo.stockName;
			}
			// 补发行价
			if (newStockItem.offerPrice == null || newStockItem.offerPrice.equals("") 
					|| NumberUtil.getDouble(newStockItem.offerPrice, 0d) == 0d) {
				jybNewStockInfo = jybNewStockInfos.get(newStockItem.stockCode);
				if (jybNewStockInfo != null) {
					newStockItem.offerPrice = jybNewStockInfo.stockPrice;
				}
			}
		}
	}

    /**
     * 提供我的申购列表调用
     */
	private static void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfoMap) {
		// Unlike the open-offerings fill, existing names are kept; only null or empty names are
		// filled.
		for (StockSubscribeInfo mySubscribeStockInfo : CMSPIASIA_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
			if (mySubscribeStockInfo.stockName == null || mySubscribeStockInfo.stockName.equals("")) {// 名称为空时补名称
				if (jybNewStockInfoMap.get(mySubscribeStockInfo.stockCode) != null) {
					mySubscribeStockInfo.stockName = jybNewStockInfoMap.get(mySubscribeStockInfo.stockCode).stockName;
				}
			} 
		}
	}

    /**
     * 新股详情列表
     */
	private static void execStockDetailList() {
		new BaseAsyncTask<Void, Void, Void>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				CMSPIASIA_DataGlobal.newStockDetailList = CMSPIASIA_EipoDataService.getInstance().getIpoDetail(""); // 获取新股详细信息列表
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// After these checks the global reference is never null, even when the request
				// failed or returned no inner list.
				if (CMSPIASIA_DataGlobal.newStockDetailList == null) {
					CMSPIASIA_DataGlobal.newStockDetailList = new LegacyEipoDetailResult();
				}
				if (CMSPIASIA_DataGlobal.newStockDetailList.eipoNewStockDetailInfoList == null) {// 没数据时, 也要补空实现, 防止空指针异常
					CMSPIASIA_DataGlobal.newStockDetailList = new LegacyEipoDetailResult();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}
}
