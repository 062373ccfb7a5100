/*
 * Routes an outside request into the IPO screens: without a stock code it opens the main IPO
 * activity, and with one it loads data and opens the confirmation screen for that stock. The fill
 * path chains three asynchronous steps: the IPO list, then the user's subscriptions, then
 * new-stock name and price data, each stored in CMSPHUNDS_DataGlobal before the next starts. A
 * failed step falls back to the main activity. The context and stock code are static and shared by
 * all steps, so the context must be set through gotoEipo or setContext before any navigation
 * method runs.
 */
package com.ixnelia.eipo.versionB.cmsphunds.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoMainActivity;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.fennoto.trade.bean.eipo.MySubscribeStockResult;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.trade.bean.eipo.NewStockListResult;
import com.fennoto.trade.bean.eipo.IpoApplyRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;

import java.util.HashMap;

public class CMSPHUNDS_RouteManager {
    /**
     * Held statically so that callbacks which finish later can still start activities; it keeps
     * whatever context was passed last.
     */
    private static Context context;
    /**
     * Code of the stock being routed to, read by the listener once all data has arrived.
     */
    private static String stockCode = "";
    /***
     * 打开“申购”界面
     */
    public static void gotoEipo(Context context, String stockCode, String brokerKey) {
        if (stockCode == null) {
            stockCode = "";
        }
        // Only one leading E is removed: "E01234" becomes "01234".
        if (stockCode.startsWith("E")) {
            stockCode = stockCode.substring(1,stockCode.length());
        }
        CMSPHUNDS_RouteManager.context = context;
        CMSPHUNDS_RouteManager.stockCode = stockCode;
        // After the null check, an empty code means no outside stock was requested.
        if (TextUtils.isEmpty(stockCode)){//没有外部参数
            gotoEipoMainActivity();
        }else {//有外部参数,直接跳到填写界面
            gotoFillOrderActivity(stockCode);
        }
    }

    /*****************************************************进入某个activity开始*******************************************************************/
    public static void gotoEipoMainActivity() {
        // Uses the stored context, so calling this before the context is set throws.
        context.startActivity(new Intent(context,CMSPHUNDS_EipoMainActivity.class));
    }

    public static void gotoFillOrderActivity(String stockCode) {
        // Stores the code but not the context, which must already be set.
        CMSPHUNDS_RouteManager.stockCode = stockCode;
        execOpenSubscribe();
    }
    /*****************************************************进入某个activity结束*******************************************************************/

    /*******************************************************请求过程开始***********************************************************/
    private static void execOpenSubscribe() {
        new BaseAsyncTask<Void, Void, NewStockListResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockListResult doInBackground(
                    Void... params) {
                // The list is kept in CMSPHUNDS_DataGlobal as well as returned, because the
                // listener and the detail screen read it from there later.
                CMSPHUNDS_DataGlobal.newStockMain = CMSPHUNDS_EipoDataService.getInstance().getIpoListInfo();
                return CMSPHUNDS_DataGlobal.newStockMain;
            }

            @Override
            protected void onPostExecute(NewStockListResult newStockMain) {
                super.onPostExecute(newStockMain);
                if (newStockMain == null){
                    gotoEipoMainActivity();
                }else {
                    // Only result "1" continues the chain; a null result field would throw here
                    // rather than fall back.
                    if (newStockMain.result.equals("1")) {
                        execMySubscribe();
                    }else {
                        gotoEipoMainActivity();
                    }
                }
            }
        }.execute();
    }

    private static void execMySubscribe() {
        new BaseAsyncTask<Void, Void, MySubscribeStockResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MySubscribeStockResult doInBackground(
                    Void... params) {
                // Stored globally too, since fillStockNameMySub later walks this list.
                CMSPHUNDS_DataGlobal.mySubscribeStockMain = CMSPHUNDS_EipoDataService.getInstance().getMyIpoListInfo();
                return CMSPHUNDS_DataGlobal.mySubscribeStockMain;
            }

            @Override
            protected void onPostExecute(MySubscribeStockResult mySubscribeStockMain) {
                super.onPostExecute(mySubscribeStockMain);
                if (mySubscribeStockMain == null){
                    gotoEipoMainActivity();
                }else {
                    // On success the new-stock lookup starts with the application context from
                    // BrokerConfig, and JybStockInfoMySubListenr takes over from there.
                    if (mySubscribeStockMain.result.equals("1")) {
                        //查询新股基本信息
                        EipoCommDataService.getInstance().getNewStockHomePage(BrokerConfig.getApplicationContext(), JybStockInfoMySubListenr);
                    }else {
                        gotoEipoMainActivity();
                    }
                }
            }
        }.execute();
    }


    private static EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
        @Override
        public void onDataGet(int result, HashMap<String, EipoJYBNewStockInfo> map) {
            // Names and prices are filled only on NEW_STOCK_SUCCESS, yet the stock search and
            // navigation below run for any result.
            if (result == EipoCommDataService.NEW_STOCK_SUCCESS) {
                CMSPHUNDS_DataGlobal.jybNewStockInfos = map;
                fillStockNameMySub(CMSPHUNDS_DataGlobal.jybNewStockInfos);
                fillStockNameAndPriceOpenSub(CMSPHUNDS_DataGlobal.jybNewStockInfos);
            }
            int index =-1;
            // Reads the list stored by execOpenSubscribe, so this listener relies on that step
            // having run first; with duplicate codes the last matching index wins.
            for (int i = 0; i < CMSPHUNDS_DataGlobal.newStockMain.newStockList.size(); i++) {
                if (StockCodeHelper.getStockCodeNoPrefix(stockCode).equals(CMSPHUNDS_DataGlobal.newStockMain.newStockList.get(i).stockCode)) {
                    index = i;
                }
            }
            if (index!=-1){
                // The broker comes from EipoConfig.currentBrokerKey, and a stock that is not in
                // the list sends the user to the main activity.
                CMSPHUNDS_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context,CMSPHUNDS_DataGlobal.newStockMain.newStockList.get(index),EipoConfig.currentBrokerKey);
            }else {
                gotoEipoMainActivity();
            }
        }
    };

    /*******************************************************请求过程结束***********************************************************/
    private static void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> mapStockInfo) {
        // Overwrites the name of every stock found in the map but sets issuedPrice only when it is
        // null or empty; stocks absent from the map keep both fields.
        for (NewStockInfo stock : CMSPHUNDS_DataGlobal.newStockMain.newStockList) {
            EipoJYBNewStockInfo newStockInfo = mapStockInfo.get(stock.stockCode);
            if (newStockInfo == null) {
                continue;
            }
            stock.stockName = newStockInfo.stockName;//name
            if (stock.issuedPrice == null || stock.issuedPrice.equals("")) {
                EipoJYBNewStockInfo newStockInfo2 = mapStockInfo.get(stock.stockCode);
                if (newStockInfo2 == null) {
                    continue;
                }
                stock.issuedPrice = newStockInfo2.stockPrice;
            }
        }
    }

    /**
     * Unlike the open list, existing names are kept here: only a null or empty stockName is filled
     * from the map.
     */
    private static void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> mapStockInfo) {
        for (IpoApplyRecord myStock : CMSPHUNDS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
            if (myStock.stockName == null || myStock.stockName.equals("")) {
                EipoJYBNewStockInfo newStockInfo = mapStockInfo.get(myStock.stockCode);
                if (newStockInfo == null) {
                    continue;
                }
                myStock.stockName = newStockInfo.stockName;//name
            }
        }
    }

    /**
     * Lets callers store the context without gotoEipo, which is needed before calling
     * gotoEipoMainActivity or gotoFillOrderActivity directly.
     */
    public static void setContext(Context con){
        context = con;
    }
}
