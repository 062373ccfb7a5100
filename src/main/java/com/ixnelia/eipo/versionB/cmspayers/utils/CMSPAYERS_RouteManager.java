/*
 * Routes the user into the IPO flow: with no stock code it opens the main screen, and with a code
 * it loads data and opens the order form for that stock. Loading is a chain that runs in order:
 * first the IPO list, then the user's subscriptions, then home-page stock info. The listener for
 * that last step fills missing names and prices and picks the screen. An empty or failed step ends
 * on the main screen. Every step shares the static context and stockCode, so setContext or
 * gotoEipo must run before the other entry points.
 */
package com.ixnelia.eipo.versionB.cmspayers.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoMainActivity;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.fennoto.eipo.ipo.MySubscribeStockResponse;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.NewStockListResponse;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;

import java.util.HashMap;

public class CMSPAYERS_RouteManager {
    /**
     * Used to start each activity in this class; it holds whatever context was set last.
     */
    private static Context context;
    private static String stockCode = "";


    public static void setContext(Context context) {
        CMSPAYERS_RouteManager.context = context;
    }

    public static void gotoEipo(Context context, String code, String source) {
        if (code == null) {
            code = "";
        }
        // A leading E is dropped, so "E01234" becomes "01234"; a null code is treated as empty and
        // goes to the main screen.
        if (code.startsWith("E")) {
            code = code.substring(1, code.length());// 去掉前缀 E
        }
        CMSPAYERS_RouteManager.context = context;
        stockCode = code;
        if (TextUtils.isEmpty(code)) {
            gotoEipoMainActivity();
        } else {
            gotoFillOrderActivity(code);
        }
    }

    public static void gotoEipoMainActivity() {
        Intent intent = new Intent(context, CMSPAYERS_EipoMainActivity.class);
        context.startActivity(intent);
    }

    public static void gotoFillOrderActivity(String stockCode) {
        CMSPAYERS_RouteManager.stockCode = stockCode;
        execOpenSubscribe();
    }

    /**
     * 获取新股
     */
    private static void execOpenSubscribe() {
        BaseAsyncTask<Void, Void, NewStockListResponse> execCheckNewStockDatas = new BaseAsyncTask<Void, Void, NewStockListResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockListResponse doInBackground(Void... t) {
                // The response is also stored in CMSPAYERS_DataGlobal.newStockMain, which the
                // later steps and the detail screen read.
                CMSPAYERS_DataGlobal.newStockMain = CMSPAYERS_EipoDataService.getInstance().getIpoListInfo();
                return CMSPAYERS_DataGlobal.newStockMain;
            }

            @Override
            protected void onPostExecute(NewStockListResponse result) {
                super.onPostExecute(result);
                if (result == null) {
                    gotoEipoMainActivity();
                    return;
                }
                // Only result "1" continues to the subscription request; any other value goes to
                // the main screen.
                if (result.result.equals("1")) {
                    execMySubscribe();

                } else {
                    gotoEipoMainActivity();
                }
            }
        };
        execCheckNewStockDatas.execute();
    }

    /**
     * 获取我的申购
     */
    private static void execMySubscribe() {
        BaseAsyncTask<Void, Void, MySubscribeStockResponse> execCheckNewStockDatas = new BaseAsyncTask<Void, Void, MySubscribeStockResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MySubscribeStockResponse doInBackground(Void... t) {
                CMSPAYERS_DataGlobal.mySubscribeStockMain = CMSPAYERS_EipoDataService.getInstance().getMyIpoListInfo();
                return CMSPAYERS_DataGlobal.mySubscribeStockMain;
            }

            @Override
            protected void onPostExecute(MySubscribeStockResponse result) {
                super.onPostExecute(result);
                if (result == null) {
                    gotoEipoMainActivity();
                    return;
                }
                if (result.result.equals("1")) {

                    // The next step runs in JybStockInfoMySubListenr and uses the application
                    // context from BrokerConfig rather than the stored one.
                    EipoCommDataService.getInstance().getNewStockHomePage(BrokerConfig.getApplicationContext(), JybStockInfoMySubListenr);
                } else {
                    gotoEipoMainActivity();
                }
            }
        };
        execCheckNewStockDatas.execute();
    }

    private static EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
        @Override
        public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> result) {
            // On a non-success code the stored map and names are left unchanged, but the stock
            // search below still runs on the list already loaded.
            if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                CMSPAYERS_DataGlobal.jybNewStockInfos = result;
                fillStockNameMySub(CMSPAYERS_DataGlobal.jybNewStockInfos);
                fillStockNameAndPriceOpenSub(CMSPAYERS_DataGlobal.jybNewStockInfos);
            }
            int pos = -1;
            for (int i = 0; i < CMSPAYERS_DataGlobal.newStockMain.newStockList.size(); i++) {
                // The stored code is compared after StockCodeHelper.getStockCodeNoPrefix; the loop
                // does not stop at a match, so the last matching index is used.
                String stockcode = StockCodeHelper.getStockCodeNoPrefix(stockCode);
                if (stockcode.equals(CMSPAYERS_DataGlobal.newStockMain.newStockList.get(i).stockCode)) {
                    pos = i;
                }
            }
            if (pos != -1) {
                // The order form class comes from the factory, so a broker subclass is opened when
                // one exists for EipoConfig.currentBrokerKey.
                Class<?> theClass = CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey);
                Intent intent = new Intent(context, theClass);
                intent.putExtra("STOCK_INFO", CMSPAYERS_DataGlobal.newStockMain.newStockList.get(pos));
                context.startActivity(intent);
            } else {
                gotoEipoMainActivity();
            }
        }
    };


    /**
     * A name from the map always replaces the list entry's name, while the map's price is used
     * only when issuedPrice is null or empty.
     */
    private static void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> result) {
        for (NewStockInfo info : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (result.get(info.stockCode) != null) {
                info.stockName = result.get(info.stockCode).stockName;
            }
            if (info.issuedPrice == null || info.issuedPrice.equals("")) {
                if (result.get(info.stockCode) != null) {
                    info.issuedPrice = result.get(info.stockCode).stockPrice;
                }
            }
        }
    }

    /**
     * Subscription records keep a name they already have; the map's name is used only when theirs
     * is null or empty.
     */
    private static void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> result) {
        for (SubscribeRecord info : CMSPAYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
            if (info.stockName == null || info.stockName.equals("")) {
                if (result.get(info.stockCode) != null) {
                    info.stockName = result.get(info.stockCode).stockName;
                }
            }
        }
    }
}
