/*
 * Routes an external entry into the IPO screens, keeping the Context, the requested stock code and
 * the loading dialog in static fields that every step shares. With no code it opens the main
 * screen. With a code it runs a chain: one AsyncTask loads the open IPO list and a second loads
 * the user's subscriptions. The EipoCommDataService home-page call then reports to a listener,
 * which fills stock names and prices and opens the apply form for the matching stock. Results are
 * stored in IASIA_DataGlobal, and each failure along the chain ends on the main screen.
 */
package com.ixnelia.eipo.versionB.iasia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evdevan.comm.utils.StockCodeUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoMainActivity;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.BuyListResponse;
import com.fennoto.ipo.subscribe.IpoStockResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.view.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashMap;

public class IASIA_RouteManager {
    /**
     * Must be set, by setContext or gotoEipo, before any goto method runs, because each Intent and
     * the dialog are built from it.
     */
    private static Context context = null;
    private static String stockCode = "";
    private static LoadingDialog2 loadingDialog;

    public static void setContext(Context context) {
        IASIA_RouteManager.context = context;
    }

    /**
     * A leading "E" is dropped, so "E01234" becomes "01234". A null code is treated as empty and
     * opens the main screen with IS_NEED_DATE true.
     */
    public static void gotoEipo(final Context context, String stockCode, String token) {
        if (stockCode == null) {
            stockCode = "";
        }
        if (stockCode.startsWith("E")) {
            stockCode = stockCode.substring(1, stockCode.length());
        }
        IASIA_RouteManager.context = context;
        IASIA_RouteManager.stockCode = stockCode;
        if (TextUtils.isEmpty(stockCode)) {
            gotoEipoMainActivity(true);
        } else {
            gotoFillOrderActivity(stockCode);
        }
    }

    public static void gotoEipoMainActivity(boolean isNeedDate) {
        Intent intent = new Intent(context, IASIA_EipoMainActivity.class);
        intent.putExtra("IS_NEED_DATE", isNeedDate);
        context.startActivity(intent);
    }

    /**
     * The dialog is created here and shown by the first task. Every exit of the chain dismisses
     * it, so it stays visible across both background loads.
     */
    public static void gotoFillOrderActivity(final String stockCode) {
        IASIA_RouteManager.stockCode = stockCode;
        loadingDialog = new LoadingDialog2(context);
        execOpenSubscribe();
    }

    private static void execOpenSubscribe() {
        new AsyncTask<Void, Void, IpoStockResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected IpoStockResponse doInBackground(Void... voids) {
                IASIA_DataGlobal.newStockMain = IASIA_EipoDataService.getInstance().getIpoListInfo();
                if (IASIA_DataGlobal.newStockMain != null && IASIA_DataGlobal.newStockMain.newStockList != null) {
                    ArrayList<String> stockNameCodeList = IASIA_DataGlobal.newStockMain.getStockCodeList();
                    boolean isUpdate = IASIA_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockNameCodeList);
                    if (isUpdate) {
                        IASIA_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockNameCodeList, context);
                    }
                }
                return IASIA_DataGlobal.newStockMain;
            }

            @Override
            protected void onPostExecute(IpoStockResponse result) {
                super.onPostExecute(result);
                if (result == null) {
                    loadingDialog.dismiss();
                    gotoEipoMainActivity(true);
                } else {
                    // Only a result of "1" goes on to the subscription load, keeping the dialog
                    // open. Any other value goes to the main screen.
                    if (result.result.equals("1")) {
                        execMySubscribe();
                    } else {
                        loadingDialog.dismiss();
                        gotoEipoMainActivity(true);
                    }
                }
            }
        }.execute();
    }

    private static void execMySubscribe() {
        new AsyncTask<Void, Void, BuyListResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BuyListResponse doInBackground(Void... voids) {
                IASIA_DataGlobal.mySubscribeStockMain = IASIA_EipoDataService.getInstance().getMyIpoListInfo();
                if (IASIA_DataGlobal.mySubscribeStockMain != null && IASIA_DataGlobal.mySubscribeStockMain.buyList != null) {
                    ArrayList<String> stockNameCodeList = IASIA_DataGlobal.mySubscribeStockMain.getStockCodeList();
                    boolean isUpdate = IASIA_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockNameCodeList);
                    if (isUpdate) {
                        IASIA_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockNameCodeList, context);
                    }
                }
                return IASIA_DataGlobal.mySubscribeStockMain;
            }

            @Override
            protected void onPostExecute(BuyListResponse result) {
                super.onPostExecute(result);
                if (result == null) {
                    loadingDialog.dismiss();
                    gotoEipoMainActivity(true);
                } else {
                    if (result.result.equals("1")) {
                        // The home-page call takes the application context from BrokerConfig
                        // rather than the stored context, and continues in
                        // JybStockInfoMySubListenr.
                        EipoCommDataService.getInstance().getNewStockHomePage(BrokerConfig.getApplicationContext(), IASIA_RouteManager.JybStockInfoMySubListenr);
                    } else {
                        loadingDialog.dismiss();
                        gotoEipoMainActivity(true);
                    }
                }
            }
        }.execute();
    }

    /**
     * Receives the home-page data. Names and prices are merged only on NEW_STOCK_SUCCESS, but the
     * search for the requested stock runs on every result.
     */
    private static EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
        @Override
        public void onDataGet(int result, HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
            if (result == EipoCommDataService.NEW_STOCK_SUCCESS) {
                IASIA_DataGlobal.jybNewStockInfos = jybNewStockInfos;
                // Subscription names are filled first. That pass copies names from the open list
                // before fillStockNameAndPriceOpenSub updates it, though a home-page entry still
                // overrides the copied name.
                fillStockNameMySub(IASIA_DataGlobal.jybNewStockInfos);
                fillStockNameAndPriceOpenSub(IASIA_DataGlobal.jybNewStockInfos);
            }

            // Codes shorter than five characters are padded in place by
            // StockCodeUtil.fillStockCodeByZero, which changes the shared list. The requested code
            // is compared after StockCodeHelper strips its prefix. The loop does not stop early,
            // so the last match wins, and -1 means no match.
            int currentPosition = -1;
            for (int i = 0; i < IASIA_DataGlobal.newStockMain.newStockList.size(); i++) {
                if (IASIA_DataGlobal.newStockMain.newStockList.get(i).stockCode.length() < 5) {
                    IASIA_DataGlobal.newStockMain.newStockList.get(i).stockCode = StockCodeUtil.fillStockCodeByZero(IASIA_DataGlobal.newStockMain.newStockList.get(i).stockCode);
                }
                if (StockCodeHelper.getStockCodeNoPrefix(stockCode).equals(IASIA_DataGlobal.newStockMain.newStockList.get(i).stockCode)) {
                    currentPosition = i;
                }
            }
            loadingDialog.dismiss();
            if (currentPosition != -1) {
                // The form class comes from IASIA_EipoApplyStockFillActivityFactory for
                // EipoConfig.currentBrokerKey, and IS_MODIFY false opens it as a new order.
                // Without a match, the main screen opens with IS_NEED_DATE false.
                Intent intent = new Intent(context, IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", IASIA_DataGlobal.newStockMain.newStockList.get(currentPosition));
                intent.putExtra("IS_MODIFY", false);
                context.startActivity(intent);
            } else {
                gotoEipoMainActivity(false);
            }

        }
    };


    /**
     * Each open IPO takes its name from the home-page map when the map has its code. Otherwise it
     * takes the name from jybStockNameInfosNewStock, unless that name equals the unknown-stock
     * string, in which case the old name stays. The price comes from the map only when ipoPrice is
     * null or empty, so an empty price plus a map stockPrice gives that price.
     */
    private static void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> infos) {
        for (NewStockInfo openSubscribeStockInfo : IASIA_DataGlobal.newStockMain.newStockList) {
            if (infos.get(openSubscribeStockInfo.stockCode) != null) {
                openSubscribeStockInfo.stockName = infos.get(openSubscribeStockInfo.stockCode).stockName;
            } else {
                if (IASIA_DataGlobal.jybStockNameInfosNewStock.get(openSubscribeStockInfo.stockCode) != null
                        && !IASIA_DataGlobal.jybStockNameInfosNewStock.get(openSubscribeStockInfo.stockCode).getName().equals(context.getString(R.string.iasia_eipo_unknow_stock))) {
                    openSubscribeStockInfo.stockName = IASIA_DataGlobal.jybStockNameInfosNewStock.get(openSubscribeStockInfo.stockCode).getName();
                }
            }
            if (openSubscribeStockInfo.ipoPrice == null || openSubscribeStockInfo.ipoPrice.equals("")) {
                if (infos.get(openSubscribeStockInfo.stockCode) != null) {
                    openSubscribeStockInfo.ipoPrice = infos.get(openSubscribeStockInfo.stockCode).stockPrice;
                }
            }
        }
    }

    /**
     * Each subscription first takes the name of an open IPO with the same code, and the home-page
     * map's name then overrides it. If the map has no entry, a name from
     * jybStockNameInfosMySubscribe replaces it, unless that name equals the unknown-stock string.
     */
    private static void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> infos) {
        for (SubscribeStockInfo mySubscribeStockInfo : IASIA_DataGlobal.mySubscribeStockMain.buyList) {
            for (NewStockInfo openSubscribeStockInfo : IASIA_DataGlobal.newStockMain.newStockList) {
                if (mySubscribeStockInfo.stockCode.equals(openSubscribeStockInfo.stockCode)) {
                    mySubscribeStockInfo.stockName = openSubscribeStockInfo.stockName;
                }
            }
            if (infos.get(mySubscribeStockInfo.stockCode) != null) {
                mySubscribeStockInfo.stockName = infos.get(mySubscribeStockInfo.stockCode).stockName;
            } else {
                if (IASIA_DataGlobal.jybStockNameInfosMySubscribe.get(mySubscribeStockInfo.stockCode) != null
                        && !IASIA_DataGlobal.jybStockNameInfosMySubscribe.get(mySubscribeStockInfo.stockCode).getName().equals(context.getString(R.string.iasia_eipo_unknow_stock))) {
                    mySubscribeStockInfo.stockName = IASIA_DataGlobal.jybStockNameInfosMySubscribe.get(mySubscribeStockInfo.stockCode).getName();
                }
            }
        }
    }
}
