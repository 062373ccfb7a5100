package com.evdevan.comm.trade;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The gateway to the broker trade modules. A broker with key KEY is served by the class
 * com.ixnelia.{key}.{KEY}_Agent (e.g. com.ixnelia.gmm.GMM_Agent), which is reached by name so
 * that the base does not depend on the broker modules. A call to a broker without that class, or
 * to a method its agent lacks, does nothing and returns the default.
 */
public class BaseTradeAgent {
    private static final String TAG = "BaseTradeAgent";
    private static String brokerKey = "";
    private static boolean brokerTest;

    static Object agent(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String name = "com.ixnelia." + key.toLowerCase(Locale.US) + "." + key.toUpperCase(Locale.US) + "_Agent";
        try {
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            LogUtil.e(TAG, "no trade module for " + key);
            return null;
        }
    }

    static Object call(String key, String method, Class<?>[] types, Object... args) {
        Object agent = agent(key);
        if (agent == null) {
            return null;
        }
        try {
            Method m = agent.getClass().getMethod(method, types);
            return m.invoke(agent, args);
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, key + " has no " + method);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setBrokerKey(String key) {
        brokerKey = key;
    }

    public static void setBrokerProduct(boolean test) {
        brokerTest = test;
    }

    public static boolean isTradeAlive(String key) {
        Object alive = call(key, "isTradeAlive", new Class<?>[0]);
        return alive instanceof Boolean && (Boolean) alive;
    }

    /**
     * Opens the broker's trade login. from names the page that asked, e.g. "NO_OPERATE_TRADE_EXIT".
     */
    public static void getLoginTradeActivity(String key, Context context, boolean isLoginEvent, String from) {
        if (!(context instanceof Activity)) { // a push receiver's context starts the login in a new task
            context = new ContextWrapper(context) {
                @Override
                public void startActivity(Intent intent) {
                    super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            };
        }
        call(key, "login", new Class<?>[]{Context.class, boolean.class, String.class}, context, isLoginEvent, "");
    }

    /**
     * Opens the order screen: type 1 buys, 2 sells the given quote, handing on its full code
     * (e.g. "E00939"), name and market letter as the broker's order screen reads them. Without a
     * live trade session the trade login opens first.
     */
    public static void gotoBrokerTrade(Context context, String key, int type, String orderType, ItemBaseInfo item, boolean isGrey) {
        if (!isTradeAlive(key)) {
            getLoginTradeActivity(key, context, false, "");
            return;
        }
        String code = item == null || item.m_itemcode == null ? "" : item.m_itemcode;
        String name = item == null || item.m_name == null ? "" : item.m_name;
        call(key, type == 2 ? "sell" : "buy", new Class<?>[]{Context.class, String.class, String.class, String.class},
                context, code, name, code.isEmpty() ? "" : code.substring(0, 1));
    }

    public static void gotoBrokerTrade(Context context, String key, int type, String orderType, ItemBaseInfo item) {
        gotoBrokerTrade(context, key, type, orderType, item, false);
    }

    private static void gotoPage(Context context, String key, String method) {
        if (!isTradeAlive(key)) {
            getLoginTradeActivity(key, context, false, "");
            return;
        }
        call(key, method, new Class<?>[]{Context.class}, context);
    }

    public static void gotoBrokerEIPOPage(Context context, String key) {
        gotoPage(context, key, "gotoEIPOPage");
    }

    public static void gotoBrokerDepositPage(Context context, String key) {
        gotoPage(context, key, "gotoDepositPage");
    }

    public static void gotoBrokerWithdrawalPage(Context context, String key) {
        gotoPage(context, key, "gotoWithdrawalPage");
    }

    public static void gotoBrokerFundationPage(Context context, String key) {
        gotoPage(context, key, "gotoFundationPage");
    }

    public static void gotoBrokerEipo(Context context, String key, String stockCode) {
        if (!isTradeAlive(key)) {
            getLoginTradeActivity(key, context, false, "");
            return;
        }
        call(key, "gotoEipo", new Class<?>[]{Context.class, String.class}, context, stockCode);
    }

    /** The broker's e-IPO disclaimer before subscribing the stock. */
    public static void startEipoDisclaimerActivity(Context context, String key, String stockCode) {
        call(key, "startEipoDisclaimerActivity", new Class<?>[]{Context.class, String.class}, context, stockCode);
    }

    /** The broker's account opening; url is the default page when the module has none. */
    public static void gotoOpenAccountPage(Context context, String key, String url) {
        call(key, "openAccountBroker_2", new Class<?>[]{Context.class, String.class}, context, url);
    }

    public static void gotoCompanyProfile(Context context, String key) {
        call(key, "gotoCompanyProfile", new Class<?>[]{Context.class}, context);
    }

    /** Lets the broker module read its no-operation time again. */
    public static void updateTradeNoOperateTime(Context context, String key) {
        call(key, "updateTradeNoOperateTime", new Class<?>[]{Context.class}, context);
    }

    /**
     * Tells the broker module the app language (0 system, 1 English, 2 Simplified, 3 Traditional).
     */
    public static void setCurrLanguage(String key, Context context, int language) {
        call(key, "getCurrLanguage", new Class<?>[]{Context.class, int.class}, context, language);
    }

    public static String getLoginId(Context context, String key) {
        Object id = call(key, "getLoginId", new Class<?>[0]);
        return id == null ? "" : id.toString();
    }

    /**
     * Ends the broker's trade session.
     */
    public static void logOutBrokerTrade(String key) {
        call(key, "exit", new Class<?>[0]);
    }

    /**
     * The markets the broker trades, as market letters (E Hong Kong, B China, N US, A Singapore).
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> getSupportMarket(Context context, String key) {
        Object list = call(key, "getSupportMarket", new Class<?>[]{Context.class}, context);
        return list instanceof ArrayList ? (ArrayList<String>) list : new ArrayList<String>();
    }

    /**
     * The trade tab of a broker build: the broker tab of com.fennoto.basebrokers.
     */
    public static Fragment getTradeFragmentBroker() {
        try {
            return (Fragment) Class.forName("com.fennoto.basebrokers.fragment.TradeFragmentBroker").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
