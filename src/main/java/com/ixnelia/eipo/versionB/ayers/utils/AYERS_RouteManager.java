/*
 * Routes a request to open an IPO screen: an empty stock code opens the main IPO activity, and any
 * other code starts a chain that ends by opening the fill-order screen for that stock. The chain
 * has three stages: an AsyncTask loads the open-subscription list, a second AsyncTask loads the
 * user's own subscription list, and a listener receives extra stock info. Each stage stores its
 * results in AYERS_DataGlobal, and the listener later reads them. Any failed or unexpected stage
 * falls back to the main activity. For the seven broker keys in the repeated check, a loading
 * dialog is shown at the start, and each exit path shown here dismisses it and posts
 * RouteFinishEvent. The static context, stockCode and loadingDialog are shared across all stages,
 * so they must be set before the chain starts.
 */
package com.ixnelia.eipo.versionB.ayers.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoMainActivity;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.NewStockListResult;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.eipo.subscription.SubscribeStockList;
import com.fennoto.basebrokers.holders.RouteFinishEvent;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.view.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AYERS_RouteManager {
    /**
     * Shared static context. It is overwritten by setContext and gotoEipo, and it is used to start
     * every activity, build the dialog and query stock names. It must be set before
     * gotoEipoMainActivity or the chain runs.
     */
    private static Context context;
    /**
     * Holds the code from the most recent routing call. The listener reads it only when the whole
     * chain finishes, so it reflects whichever call set it last.
     */
    private static String stockCode = "";
    /**
     * Created only for the listed broker keys. Every show and dismiss is guarded by the same key
     * check, so other brokers never touch it.
     */
    private static LoadingDialog2 loadingDialog;

    /**
     * Lets callers set the context without routing, for example before calling
     * gotoEipoMainActivity directly.
     */
    public static void setContext(Context context) {
        AYERS_RouteManager.context = context;
    }

    /**
     * Normalises the code before routing: null becomes an empty string and one leading "E" is
     * removed. An empty result opens the main activity; any other code starts the fill-order
     * chain.
     */
    public static void gotoEipo(Context context, String code, String from) {
        if (code == null) {
            code = "";
        }

        // Only a single leading "E" is removed, so "E01234" becomes "01234". A bare "E" becomes
        // empty and routes to the main activity.
        if (code.startsWith("E")) {
            code = code.substring(1, code.length());
        }

        AYERS_RouteManager.context = context;
        stockCode = code;
        if (TextUtils.isEmpty(code)) {
            gotoEipoMainActivity();
        } else {
            gotoFillOrderActivity(code);
        }

    }

    /**
     * Depends entirely on the static context set earlier; with it unset, this call would
     * dereference null.
     */
    public static void gotoEipoMainActivity() {
        context.startActivity(new Intent(context, AYERS_EipoMainActivity.class));
    }

    /**
     * Entry point for the fill-order chain. Calling it directly skips gotoEipo's null check and
     * "E" stripping, so the code is stored exactly as given.
     */
    public static void gotoFillOrderActivity(String code) {
        stockCode = code;
        // Only these brokers show a loading dialog while routing
        if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))|| "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            // The dialog is bound to whatever static context is current, so the context must be
            // set before this line.
            AYERS_RouteManager.loadingDialog = new LoadingDialog2(AYERS_RouteManager.context);
        }

        execOpenSubscribe();
    }

    /**
     * First stage. It loads the open-subscription list and moves on to execMySubscribe only when
     * the result is "1"; otherwise it ends routing at the main activity.
     */
    private static void execOpenSubscribe() {
        (new AsyncTask<Void, Void, NewStockListResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the fetch, showing the dialog that was created in
                // gotoFillOrderActivity.
                if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    AYERS_RouteManager.loadingDialog.show();
                }

            }

            @Override
            protected NewStockListResult doInBackground(Void... voids) {
                // The fetched list is cached globally even when its result is not "1". Names are
                // re-queried only when the global check reports that the current code list needs
                // an update, so repeated routing can reuse earlier names.
                AYERS_DataGlobal.newStockMain = AYERS_EipoDataService.getInstance().getIpoListInfo();
                if (AYERS_DataGlobal.newStockMain != null && AYERS_DataGlobal.newStockMain.newStockList != null) {
                    ArrayList<String> stockCodeList = AYERS_DataGlobal.newStockMain.getStockCodeList();
                    if (AYERS_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList)) {
                        AYERS_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockCodeList, AYERS_RouteManager.context);
                    }
                }

                return AYERS_DataGlobal.newStockMain;
            }

            @Override
            protected void onPostExecute(NewStockListResult newStockListResult) {
                super.onPostExecute(newStockListResult);
                // A null result means nothing usable was loaded, so the listed brokers get their
                // dialog dismissed and the finish event before falling back.
                if (newStockListResult == null) {
                    if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                        AYERS_RouteManager.loadingDialog.dismiss();
                        EventBus.getDefault().post(new RouteFinishEvent());
                    }

                    AYERS_RouteManager.gotoEipoMainActivity();
                } else {
                    // Only result "1" continues the chain. The dialog stays visible until a later
                    // stage dismisses it.
                    if (newStockListResult.result.equals("1")) {
                        AYERS_RouteManager.execMySubscribe();
                    } else {
                        if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                            AYERS_RouteManager.loadingDialog.dismiss();
                            EventBus.getDefault().post(new RouteFinishEvent());
                        }

                        AYERS_RouteManager.gotoEipoMainActivity();
                    }
                }

            }
        }).execute(new Void[0]);
    }

    /**
     * Second stage. It loads the user's subscription list and caches it in AYERS_DataGlobal before
     * the final info request.
     */
    private static void execMySubscribe() {
        (new AsyncTask<Void, Void, SubscribeStockList>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeStockList doInBackground(Void... voids) {
                // The result is stored globally before it is checked, so fillStockNameMySub can
                // later walk mySubscribeStockList.
                AYERS_DataGlobal.mySubscribeStockMain = AYERS_EipoDataService.getInstance().getMyIpoListInfo();
                if (AYERS_DataGlobal.mySubscribeStockMain != null && AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList != null) {
                    ArrayList<String> stockCodeList = AYERS_DataGlobal.mySubscribeStockMain.getStockCodeList();
                    if (AYERS_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList)) {
                        AYERS_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockCodeList, AYERS_RouteManager.context);
                    }
                }

                return AYERS_DataGlobal.mySubscribeStockMain;
            }

            @Override
            protected void onPostExecute(SubscribeStockList subscribeStockList) {
                super.onPostExecute(subscribeStockList);
                // A null list, or a result other than "1" or "-10", ends routing at the main
                // activity. Either of those two values continues to the final info request.
                if (subscribeStockList == null) {
                    if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                        AYERS_RouteManager.loadingDialog.dismiss();
                        EventBus.getDefault().post(new RouteFinishEvent());
                    }

                    AYERS_RouteManager.gotoEipoMainActivity();
                } else if (!subscribeStockList.result.equals("1") && !subscribeStockList.result.equals("-10")) {
                    if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                        AYERS_RouteManager.loadingDialog.dismiss();
                        EventBus.getDefault().post(new RouteFinishEvent());
                    }

                    AYERS_RouteManager.gotoEipoMainActivity();
                } else {
                    // Hands off to the listener below, which finishes routing. No dialog or event
                    // handling happens here, because the listener handles both.
                    EipoCommDataService.getInstance().getNewStockHomePage(BrokerConfig.getApplicationContext(), AYERS_RouteManager.JybStockInfoMySubListenr);
                }

            }
        }).execute(new Void[0]);
    }

    /**
     * Fills gaps in the cached open-subscription details in place. An empty name is taken first
     * from the supplied map, then from the cached name query unless that name equals the
     * unknown-stock text. An issued price is copied from the map only when it is missing.
     */
    private static void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        for (NewStockDetail newStockDetail : AYERS_DataGlobal.newStockMain.newStockList) {
            // The fallback lookup assumes jybStockNameInfosNewStock is non-null whenever a name is
            // still empty after the map lookup.
            if (newStockDetail.stockName == null || newStockDetail.stockName.equals("")) {
                EipoJYBNewStockInfo eipoJYBNewStockInfo = jybNewStockInfos.get(newStockDetail.stockCode);
                if (eipoJYBNewStockInfo != null) {
                    newStockDetail.stockName = eipoJYBNewStockInfo.stockName;
                } else if (AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode) != null && !AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode).getName().equals(context.getString(R.string.ayers_eipo_unknow_stock))) {
                    newStockDetail.stockName = AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode).getName();
                }
            }

            // A price counts as present unless it is null, empty, or the literal text "null". For
            // example, "null" is treated as missing and replaced by the map's stockPrice when the
            // map has an entry.
            if (newStockDetail.issuedPrice != null && !newStockDetail.issuedPrice.equals("") && !newStockDetail.issuedPrice.equals("null")) {
                continue;
            }

            EipoJYBNewStockInfo eipoJYBNewStockInfo = jybNewStockInfos.get(newStockDetail.stockCode);
            if (eipoJYBNewStockInfo != null) {
                newStockDetail.issuedPrice = eipoJYBNewStockInfo.stockPrice;
            }
        }
    }

    /**
     * Same name-filling order as fillStockNameAndPriceOpenSub, applied to the user's subscription
     * list, with no price handling. Entries that already have a name are skipped.
     */
    private static void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        for (SubscribeStock subscribeStock : AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
            if (subscribeStock.stockName != null && !subscribeStock.stockName.equals("")) {
                continue;
            }

            if (jybNewStockInfos.get(subscribeStock.stockCode) != null) {
                subscribeStock.stockName = jybNewStockInfos.get(subscribeStock.stockCode).stockName;
                continue;
            }

            // Names equal to the unknown-stock string are not copied in, so the entry keeps its
            // empty name rather than that placeholder.
            if (AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(subscribeStock.stockCode) != null && !AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(subscribeStock.stockCode).getName().equals(context.getString(R.string.ayers_eipo_unknow_stock))) {
                subscribeStock.stockName = AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(subscribeStock.stockCode).getName();
            }
        }
    }

    /**
     * Final stage of the chain. On success it stores the info map and fills names and prices. It
     * then picks the detail matching stockCode and routes, regardless of resultCode. On failure,
     * routing still continues using the unfilled cached lists.
     */
    private static EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
        @Override
        public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> newStockInfos) {
            // Both fill methods mutate the objects held in AYERS_DataGlobal, so the detail picked
            // below already carries any filled name and price.
            if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                AYERS_DataGlobal.jybNewStockInfos = newStockInfos;
                AYERS_RouteManager.fillStockNameMySub(newStockInfos);
                AYERS_RouteManager.fillStockNameAndPriceOpenSub(newStockInfos);
            }

            // If no code matches, this fresh instance is used, and the newStockNumList check below
            // decides the route.
            NewStockDetail newStockDetail = new NewStockDetail();
            // Unlike gotoEipo, this removes every "E" in the code, not only a leading one. For
            // example, "E01234" becomes "01234".
            String cStockCode = AYERS_RouteManager.stockCode.replace("E", "");
            // The loop has no break, so if several entries share the code, the last one wins.
            for (NewStockDetail temp : AYERS_DataGlobal.newStockMain.newStockList) {
                if (cStockCode.equals(temp.stockCode)) {
                    newStockDetail = temp;
                }
            }

            // The dialog is dismissed before branching, because both branches below leave this
            // flow.
            if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                AYERS_RouteManager.loadingDialog.dismiss();
            }

            // The fill screen opens only when the chosen detail has at least one entry in
            // newStockNumList; otherwise the user lands on the main activity.
            if (newStockDetail.newStockNumList.size() > 0) {
                if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    EventBus.getDefault().post(new RouteFinishEvent());
                }

                // The target activity class comes from the factory for
                // EipoConfig.currentBrokerKey. The intent is built with the application context
                // but started from the static context.
                Intent intent = new Intent(BrokerConfig.getApplicationContext(), AYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                // The fill screen receives the selected detail, already filled with name and
                // price, under the "STOCK_INFO" key.
                intent.putExtra("STOCK_INFO", newStockDetail);
                AYERS_RouteManager.context.startActivity(intent);
            } else {
                if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))||"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    EventBus.getDefault().post(new RouteFinishEvent());
                }

                // Reached when the matched stock, or the empty default, has no entries in
                // newStockNumList.
                AYERS_RouteManager.gotoEipoMainActivity();
            }
        }
    };
}
