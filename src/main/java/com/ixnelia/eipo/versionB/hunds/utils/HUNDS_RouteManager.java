/*
 * Routes an entry request either to the main IPO screen or to the confirm-book screen for one
 * stock. gotoEipo strips a leading "E" and, when a code remains, starts a chain: a background
 * fetch of the open IPO list, then of the user's subscriptions, then a home-page lookup whose
 * listener patches names and prices and searches the list for the requested code. A null or
 * non-"1" result at either fetch drops to the main activity. Context, stockCode and the callback
 * are static fields shared by every step, so a context must be set before any navigation, and a
 * second request overwrites the first one's state.
 */
package com.ixnelia.eipo.versionB.hunds.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds.ui.HUNDS_EipoMainActivity;
import com.fennoto.ipo.financing.MySubscribeRow;
import com.fennoto.ipo.financing.MySubscribeResponse;
import com.fennoto.ipo.financing.NewStockRow;
import com.fennoto.ipo.financing.NewStockListResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;

import java.util.HashMap;

public class HUNDS_RouteManager {
	
	private static Context context;
	/**
	 * Code of the latest request, read later by the listener when it searches the open list.
	 */
	private static String stockCode="";
	private static IntentInterface thisIntentInterface;

	public static void setContext(Context context) {
		HUNDS_RouteManager.context = context;
	}

	public static void gotoEipo(Context context, String param,String fromPageTag){
        // Null becomes empty, and one leading "E" is removed: "E01234" becomes "01234", while "E"
        // alone becomes "" and goes to the main activity.
        if (param == null) {
            param = "";
        }
        if (param.startsWith("E")) {
            param = param.substring(1, param.length());
        }
        HUNDS_RouteManager.context=context;
		HUNDS_RouteManager.stockCode=param;
		if(TextUtils.isEmpty(param)){
			gotoEipoMainActivity();
		}else{
			// This callback does nothing, so the confirm-book screen is opened only by the
			// listener's own search.
			gotoFillOrderActivity(param, new IntentInterface() {
				@Override
				public void onSuccess() {
				}
			});
		}
	}
	
	public static void gotoEipoMainActivity() {
		Intent intent=new Intent(context, HUNDS_EipoMainActivity.class);
		context.startActivity(intent);
		return;
	}

	public static void gotoFillOrderActivity(String stockCode,IntentInterface intentInterface ) {
		HUNDS_RouteManager.thisIntentInterface=intentInterface;
		HUNDS_RouteManager.stockCode=stockCode;
		execOpenSubscribe();
	}
	
	private static void execOpenSubscribe(){
		AsyncTask<Void,Void,NewStockListResponse> getOpenSubscriberTask=new AsyncTask<Void,Void,NewStockListResponse>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected NewStockListResponse doInBackground(Void... params) {
				// The list is stored in HUNDS_DataGlobal before it is returned, because the
				// listener and fillStockNameAndPriceOpenSub read newStockMain from there later.
				HUNDS_DataGlobal.newStockMain=HUNDS_EipoDataService.getInstance().getIpoListInfo();
				return HUNDS_DataGlobal.newStockMain;
			}

			@Override
			protected void onPostExecute(NewStockListResponse eipoNewStockMain) {
				super.onPostExecute(eipoNewStockMain);
				if(eipoNewStockMain==null){
					gotoEipoMainActivity();
					return;
				}
				// Only a result of "1" moves on to the subscription fetch; any other value goes to
				// the main activity.
				if(eipoNewStockMain.result.equals("1")){
					execMySubscribe();
				}else {
					gotoEipoMainActivity();
				}
			}
			
		};
		getOpenSubscriberTask.execute();
	}
	
	private static void execMySubscribe(){
		AsyncTask<Void,Void,MySubscribeResponse> getMySubscribeTask=new AsyncTask<Void,Void,MySubscribeResponse>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MySubscribeResponse doInBackground(Void... params) {
				HUNDS_DataGlobal.mySubscribeStockMain=HUNDS_EipoDataService.getInstance().getMyIpoListInfo();
				return HUNDS_DataGlobal.mySubscribeStockMain;
			}

			@Override
			protected void onPostExecute(MySubscribeResponse mySubscribeStockMain) {
				super.onPostExecute(mySubscribeStockMain);
				if(mySubscribeStockMain==null){
					gotoEipoMainActivity();
					return;
				}
				if(mySubscribeStockMain.result.equals("1")){
					// The application context from BrokerConfig is passed here rather than the
					// stored context, and the answer arrives at JybStockInfoMySubListenr.
					EipoCommDataService.getInstance().getNewStockHomePage(BrokerConfig.getApplicationContext(), JybStockInfoMySubListenr);
				}else{
					gotoEipoMainActivity();
					return;
				}
			}
			
		};
		getMySubscribeTask.execute();
	}
	
	private static EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr=new EipoCommDataService.JybNewStockInterface() {
		@Override
		public void onDataGet(int flag, HashMap<String, EipoJYBNewStockInfo> datas) {
			// On success the home-page map is cached in HUNDS_DataGlobal and used to patch both
			// lists before the stored callback runs.
			if(flag==EipoCommDataService.NEW_STOCK_SUCCESS){
				HUNDS_DataGlobal.jybNewStockInfos=datas;
				fillStockNameMySub(HUNDS_DataGlobal.jybNewStockInfos);
				fillStockNameAndPriceOpenSub(HUNDS_DataGlobal.jybNewStockInfos);
				thisIntentInterface.onSuccess();
			}
			// This search runs whatever the flag is. The requested code has its prefix removed by
			// StockCodeHelper before it is compared with each row's code, and the loop keeps the
			// last matching index.
			int pos=-1;
			for(int i=0;i<HUNDS_DataGlobal.newStockMain.newStockList.size();i++){
				if(StockCodeHelper.getStockCodeNoPrefix(HUNDS_RouteManager.stockCode).equals(HUNDS_DataGlobal.newStockMain.newStockList.get(i).stockCode)){
					pos=i;
				}
			}
			
			if(pos!=-1){
                HUNDS_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, HUNDS_DataGlobal.newStockMain.newStockList.get(pos), EipoConfig.currentBrokerKey);
			}else{
				gotoEipoMainActivity();
			}
		}
	};
	
	/**
	 * Each open row takes its name from the map whenever the map has its code. Its price is filled
	 * only when the price is null or empty.
	 */
	private static void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
		for(NewStockRow row:HUNDS_DataGlobal.newStockMain.newStockList){
			EipoJYBNewStockInfo entity2=null;
			entity2=jybNewStockInfos.get(row.stockCode);
			if(entity2!=null){
				row.stockName=entity2.stockName;
			}
			
			if(row.issuedPrice==null||row.issuedPrice.equals("")){
				entity2=jybNewStockInfos.get(row.stockCode);
				if(entity2!=null){
					row.issuedPrice=entity2.stockPrice;
				}
			}
		}
	}
	/**
	 * Subscription rows get a name only when their own is null or empty, so names already sent are
	 * kept.
	 */
	private static void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
		for(MySubscribeRow row:HUNDS_DataGlobal.mySubscribeStockMain.mySubscribeStockList){
			EipoJYBNewStockInfo entity2=null;
			if(row.stockName==null||row.stockName.equals("")){
				entity2=jybNewStockInfos.get(row.stockCode);
				if(entity2!=null){
					row.stockName=jybNewStockInfos.get(row.stockCode).stockName;
				}
			}
		}
	}

	
	/**
	 * Called by the listener after a successful home-page lookup, before the confirm-book search.
	 */
	public interface IntentInterface{
		void onSuccess();
	}
}
