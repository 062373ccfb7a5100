/*
 * Lets the broker module call into other app modules without compile-time dependencies: most
 * methods load a class by its fully qualified name, then reflectively call a static or instance
 * method or read a public field. On failure, most methods print the stack trace and return a
 * fallback value. Per-broker classes are found by naming convention, with the lowercased key as
 * the package segment and the uppercased key as the class prefix. openMainTab and
 * bindAndOpenBroker set the current private broker key before launching the main tab. Login is the
 * exception: it calls BrokerLoginLogic_Impl directly rather than by reflection.
 */
package com.fennoto.basebrokers.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evdevan.comm.service.account.impl.BrokerLoginLogic_Impl;
import com.fennoto.basebrokers.common.BrokerPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Routes to other modules through reflection.
 **/
public class BrokerRouteUtils {
    public static final String TAG = "BrokerRouteUtils";

    /**
     * Fully qualified names resolved with Class.forName at call time. If a target class is renamed
     * or moved, the matching method here no longer does its work and only logs a
     * ClassNotFoundException, with no compile error.
     */
    public static final String MARKET_MODULE_SERVICE = "com.velverio.market.applaction.MarketModuleService";
    public static final String MAIN_TAB_ACTIVITY = "com.velverio.market.module.base.ui.MainTabActivity";
    public static final String STOCK_UTIL = "com.evdevan.comm.utils.StockUtil";
    public static final String BASE_APPLICATION = "com.evdevan.comm.base.BaseApplication";
    public static final String SERVER_MANAGER = "com.evdevan.comm.utils.shareprefe.ServerManager";
    public static final String SHARED_PREF_SERVER_MANAGER = "com.evdevan.comm.utils.shareprefe.ServerManager";
    public static final String LANGUAGE_UTIL = "com.evdevan.comm.utils.language.LanguageUtil";

    public static final String ACCOUNT_UTILS = "com.evdevan.comm.utils.AccountUtils";
    public static final String MARKETS_UTILS = "com.velverio.market.module.markets.utils.MarketsUtils";
    public static final String BASE_CONFIG = "com.evdevan.comm.moduleconfig.BaseConfig";
    public static final String MARKET_ACTIVITY_START_UTILS = "com.velverio.market.module.base.MarketActivityStartUtils";
    public static final String BROKER_OPEN_REAL_TIME_PHONE_ACTIVITY = "com.velverio.market.module.personal.broker.BrokerOpenRealTimePhoneActivity";
    public static final String BROKER_OPEN_REAL_TIME_ACCOUNT_ACTIVITY = "com.velverio.market.module.personal.broker.BrokerOpenRealTimeAccountActivity";
    public static final String BROKER_CONFIG = "com.velverio.market.BrokerConfig";
    public static final String EIPO_DISCLAIMER_ACTIVITY = "com.ixnelia.eipo.ui.EipoDisclaimerActivity";
    public static final String EIPO_ROUTE_UTILS = "com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils";

    public static final String WEB_VIEW_ACTIVITY = "com.velverio.market.threelibs.jpush.WebViewActivity";

    public static final String HOME_UTILS = "com.velverio.market.module.home.utils.HomeUtils";

    /**
     * 获取 行情服务器路径
     */
    public static String getPriceServerUrl() {
        // Returned as the empty string when any reflective step fails.
        String priceServer = "";
        try {
            Class cls;
            // Both names lead to the app's one ServerManager, which exposes getInstance and
            // getPriceServer.
            if(BrokerConfig.isJYB() || BrokerConfig.isBeyondVersion()){
                cls = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.SHARED_PREF_SERVER_MANAGER);
            }else {
                cls = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.SERVER_MANAGER);
            }
            // getInstance is static, so invoke ignores the receiver passed to it; the singleton it
            // returns is the target of getPriceServer on the next line.
            Object object = cls.getDeclaredMethod("getInstance").invoke(cls);
            priceServer = (String) cls.getDeclaredMethod("getPriceServer").invoke(object);
        } catch (ClassNotFoundException e) {
            // Only the four reflective exceptions are caught; a result that is not a String throws
            // ClassCastException to the caller.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return priceServer;
    }


    /**
     * Reads the language type from LanguageUtil's singleton. It falls back to 2 when the class or
     * a method can't be reached, and a null result would fail unboxing with an uncaught
     * NullPointerException.
     */
    public static int getLanguageType() {
        try {
            Class cls = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.LANGUAGE_UTIL);
            Object object = cls.getDeclaredMethod("getInstance").invoke(cls);
            return   (int) cls.getDeclaredMethod("getLanguageType").invoke(object);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Passes the context through LanguageUtil.attachBaseContext on its singleton. On any
     * reflective failure the original context is returned unchanged, so no language setting is
     * applied.
     */
    public static Context attachLanguageContext(Context context) {
        Context result = context;
        try {
            Class cls = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.LANGUAGE_UTIL);
            Object object = cls.getDeclaredMethod("getInstance").invoke(cls);
            result= (Context) cls.getDeclaredMethod("attachBaseContext",Context.class).invoke(object,context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否是夜间模式
     */
    public static boolean isNightSkin() {
        boolean isNightSkin = false;
        try {
            Class cls = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.BASE_CONFIG);
            // IS_NIGHT_SKIN is read as a public static field, so the object passed to getBoolean
            // is ignored. Any failure leaves the result false.
            isNightSkin = cls.getField("IS_NIGHT_SKIN").getBoolean(cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNightSkin;
    }

    public static boolean isBrokerBuyMarketSupported() {
        boolean support = false;
        try {
            Class cls = Class.forName(BROKER_CONFIG);
            // A new instance is built through the public no-arg constructor on every call, because
            // supportBrokerBuyMarket is invoked as an instance method. Any exception, including a
            // missing constructor, yields false.
            Object object = cls.newInstance();
            support = (boolean) cls.getDeclaredMethod("supportBrokerBuyMarket").invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return support;
    }

    public static void showUserIcon(Context context, ImageView viewById) {
        try {
            Class cls = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.ACCOUNT_UTILS);
            Object object = cls.newInstance();
            // If the call fails, the ImageView keeps whatever it was already showing.
            cls.getDeclaredMethod("showUserIcon", Context.class, ImageView.class).invoke(object, context, viewById);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startPersonalActivity(Context context){
        try {
            Class cls = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.MARKETS_UTILS);
            Object object = cls.newInstance();
            // An exception thrown inside the target method arrives wrapped in
            // InvocationTargetException, so it is logged here rather than propagated.
            cls.getDeclaredMethod("startPersonalActivity", Context.class).invoke(object, context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void goToLevel2(Context context) {
        try {
            Class cls = Class.forName(MARKET_ACTIVITY_START_UTILS);
            Object object = cls.newInstance();
            // Same pattern as startPersonalActivity: the target is an instance method on a newly
            // constructed MarketActivityStartUtils.
            cls.getDeclaredMethod("goToLevel2", Context.class).invoke(object, context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void startOpenSdkActivity(String  url,boolean isSdkTest){
        try {
            Class cls = Class.forName(MARKET_ACTIVITY_START_UTILS);
            Object object = cls.newInstance();
            // The lookup uses boolean.class, so the target must declare a primitive boolean
            // parameter. A Boolean parameter would not match and would end in a logged
            // NoSuchMethodException.
            cls.getDeclaredMethod("startOpenSDKActivity", String.class,boolean.class).invoke(object, url,isSdkTest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The broker key is matched case-insensitively. "gds" opens the app's WebViewActivity, "cts"
     * hands the URL to whichever app handles ACTION_VIEW, and any other key opens that broker's
     * own open-account web activity. A null key throws NullPointerException at the first
     * comparison.
     */
    public static void openAccountWebPage(Context context, String brokerKey, String url) {
        if(brokerKey.equalsIgnoreCase("gds")){
            try {
                Class aClass = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.WEB_VIEW_ACTIVITY);
                Intent intent = new Intent(context, aClass);
                intent.putExtra("url", url);
                // With CLEAR_TOP, if the activity is already in the task, the activities above it
                // are closed instead of a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else if(brokerKey.equalsIgnoreCase("cts")){
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                // For a key "abc" this loads com.ixnelia.abc.ui.ABC_OpenAccountWebViewActivity.
                String packageName = "com.ixnelia." + brokerKey.toLowerCase() + ".ui.";
                Class aClass = Class.forName(packageName + brokerKey.toUpperCase() + "_OpenAccountWebViewActivity");
                Intent intent = new Intent(context, aClass);
                intent.putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No exception handling. getIdentifier returns 0 for a missing resource, and getString(0) then
     * throws Resources.NotFoundException to the caller.
     */
    public static void openAccount(Context context) {
        Resources res=context.getResources();
        // Resource names are built from the current broker key: for key "abc" this reads
        // abc_is_tradebook_open_account and later abc_default_open_account_url. Only the value "1"
        // takes the SDK path.
        String isTradebookOpenAccountStr=res.getString(res.getIdentifier(BrokerConfig.currentBrokerKey + "_is_tradebook_open_account", "string", context.getPackageName()));
        if(isTradebookOpenAccountStr.equals("1")){
            BrokerPreferences sp_broker= BrokerPreferences.getInstance(context);
            // An unsaved or empty saved URL falls back to the broker's default open-account URL
            // resource.
            String openAccountUrl = sp_broker.getString("broker_open_account_url","");
            if(openAccountUrl.equals("")){
                openAccountUrl = res.getString(res.getIdentifier(BrokerConfig.currentBrokerKey + "_default_open_account_url", "string", context.getPackageName()));
            }
            boolean sdkTest ;
            // sdkTest is the negation of the isproduct bool resource.
            if(res.getBoolean(res.getIdentifier("isproduct", "bool", context.getPackageName()))){
                sdkTest=false;
            }else {
                sdkTest =true;
            }
            startOpenSdkActivity(openAccountUrl, sdkTest);
        }else {
            // Non-SDK brokers always use the default resource URL, never the saved preference, and
            // route by key through openAccountWebPage.
            String openAccountUrl = res.getString(res.getIdentifier(BrokerConfig.currentBrokerKey + "_default_open_account_url", "string", context.getPackageName()));
            openAccountWebPage(context, BrokerConfig.currentBrokerKey, openAccountUrl);
        }
    }

    public static void showEipoDisclaimer(Context context, String sdkTest) {
        try {
            Class cls = Class.forName(EIPO_DISCLAIMER_ACTIVITY);
            // getMethod finds only public methods. Passing null as the receiver to invoke works
            // only because intentMe is static.
            Method intentMe = cls.getMethod("intentMe", Context.class, String.class);
            intentMe.invoke(null, context,sdkTest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startEipoDisclaimer(Context context, String sdkTest,String url) {
        try {
            Class cls = Class.forName(EIPO_ROUTE_UTILS);
            Method startEipoDisclaimerActivity = cls.getMethod("startEipoDisclaimerActivity", Context.class ,String.class, String.class);
            // The target receives url before sdkTest, the reverse of this method's own parameter
            // order. Both are Strings, so reflection cannot catch a swap.
            startEipoDisclaimerActivity.invoke(null, context, url,sdkTest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoEipo(Context context, String userId, String brokerKey) {
        try {
            Class cls = Class.forName(EIPO_ROUTE_UTILS);
            // Calls the static gotoEipo with the arguments in the same order as this method's
            // parameters.
            Method startEipoAccountActivity = cls.getMethod("gotoEipo", Context.class, String.class, String.class);
            startEipoAccountActivity.invoke(null, context, userId, brokerKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startStockDetail(Context context,String broker,String code,String market,String key) {
        try {
            Class cls = Class.forName(STOCK_UTIL);
            Object object = cls.newInstance();
            // The target receives key before market, the reverse of this method's parameter order.
            // All four are Strings, so the lookup only checks count and type, not order.
            cls.getDeclaredMethod("startStockDetailActivity", Context.class,String.class,String.class,String.class,String.class).invoke(object, context,broker,code,key,market);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBaseProductBuild() {

        // Defaults to true: if BaseApplication or its public isBaseProduct field can't be read,
        // the build counts as the base product, and ServerConfig then picks DATA_SERVER_URL.
        boolean isbaseProduct= true ;
        try {
            Class cls = Class.forName(BASE_APPLICATION);
            isbaseProduct = cls.getField("isBaseProduct").getBoolean(cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isbaseProduct;
    }

    public static void goToNewStockRing(Context context,String broker){
        try {
            Class cls = Class.forName(HOME_UTILS);
            Object object = cls.newInstance();
            // Launches the target through an instance method on a new HomeUtils, passing the
            // broker key through unchanged.
            cls.getDeclaredMethod("goToNewStockRingActivity", Context.class,String.class).invoke(object,context,broker);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the private broker key first, even when it is null as from openMainTabDefault. Then it
     * starts MainTabActivity with "what" taken from the activity's public static
     * WHAT_TO_MAIN_TRADE_ACTIVITY_H.
     */
    public static void openMainTab(Context context, String brokerKey) {
        try {
            //设置当前私有券商
            BrokerConfig.setCurrentPrivateBrokerKey(brokerKey);

            Class cls = Class.forName(com.fennoto.basebrokers.utils.BrokerRouteUtils.MAIN_TAB_ACTIVITY);
            Field whatF = cls.getField("WHAT_TO_MAIN_TRADE_ACTIVITY_H");
            Intent intent = new Intent(context, cls);
            intent.putExtra("what", whatF.getInt(cls));
            // An empty or null key adds no "arg1" extra, so the activity receives only "what".
            if (!TextUtils.isEmpty(brokerKey)) {
                intent.putExtra("arg1", brokerKey);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            // Runs only after startActivity returns. If any earlier step throws, the shared catch
            // skips this call.
            requestMarketPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestMarketPermission() {
        try {
            Class cls = Class.forName(MARKET_MODULE_SERVICE);
            Object object = cls.newInstance();
            // queryPermission is an instance method on a newly constructed MarketModuleService,
            // and failures are only logged.
            cls.getDeclaredMethod("queryPermission").invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMainTabDefault(Context context) {
        try {
            // A null key means the intent carries no "arg1" extra.
            openMainTab(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindBroker(Context context, String brokerKey, String userId, String userName, String userPwd) {
        try {
            Class cls = Class.forName(MARKET_MODULE_SERVICE);
            Object object = cls.newInstance();
            // The constant "E" is inserted as the third argument, between brokerKey and userId, so
            // the target is looked up with a Context followed by five Strings.
            cls.getDeclaredMethod("bindBroker", Context.class, String.class, String.class, String.class, String.class, String.class).invoke(object,
                    context, brokerKey, "E", userId, userName, userPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the key, binds, then opens the main tab, which sets the key again. bindBroker catches
     * its own exceptions, so the tab still opens after a failed bind.
     */
    public static void bindAndOpenBroker(Context context, String brokerKey, String userId, String userName, String userPwd) {
        try {
            BrokerConfig.setCurrentPrivateBrokerKey(brokerKey);
            bindBroker(context, brokerKey, userId, userName, userPwd);
            openMainTab(context, brokerKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openRealTime(Context context) {
        // When realTimePhoneOrAccount() returns true, the phone screen opens; when it returns
        // false, the account screen opens.
        if (BrokerConfig.realTimePhoneOrAccount()) {
            openRealTimePhone(context);
        } else {
            openRealTimeAccount(context);
        }
    }

    public static void openRealTimePhone(Context context) {
        try {
            Class cls = Class.forName(BROKER_OPEN_REAL_TIME_PHONE_ACTIVITY);
            Intent intent = new Intent(context, cls);
            // Both real-time screens start with CLEAR_TOP. Only a missing class is caught, so
            // startActivity failures reach the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openRealTimeAccount(Context context) {
        try {
            Class cls = Class.forName(BROKER_OPEN_REAL_TIME_ACCOUNT_ACTIVITY);
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void brokerLogin(Context context, String brokerKey, String userId, String userName) {
        // brokerLoginForced below differs only in passing true as a fourth argument to the same
        // singleton's brokerLogin.
        BrokerLoginLogic_Impl.getInstance(context).brokerLogin(brokerKey, userId, userName);
    }

    public static void brokerLoginForced(Context context, String brokerKey, String userId, String userName) {
        BrokerLoginLogic_Impl.getInstance(context).brokerLogin(brokerKey, userId, userName, true);
    }

    /**
     * For key "abc" this loads com.ixnelia.abc.ABC_Agent. Returns false if the agent cannot be
     * reached. A null key throws NullPointerException, which none of these catches handle.
     */
    public static boolean isTradeAlive(String brokerKey) {
        try {
            Class cls = Class.forName("com.ixnelia." + brokerKey.toLowerCase() + "." + brokerKey.toUpperCase() + "_Agent");
            // A fresh agent is constructed on every call, so the answer cannot depend on instance
            // fields of an earlier agent object.
            Object object = cls.newInstance();
            return (boolean) cls.getDeclaredMethod("isTradeAlive").invoke(object);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike its neighbours, this lets ClassNotFoundException reach the caller. For key "abc" it
     * loads com.ixnelia.abc.ui.ABC_SettingActivity, and a null key throws NullPointerException.
     */
    public static Class<?> getSettingActivityClass(String currentBrokerKey) throws ClassNotFoundException {
        String packageName = "com.ixnelia." + currentBrokerKey.toLowerCase() + ".ui.";
        return Class.forName(packageName + currentBrokerKey.toUpperCase() + "_SettingActivity");
    }

    /**
     * Returns null whenever the agent or its method can't be reached, so callers must check for
     * null before adding the fragment.
     */
    public static Fragment getTradeFragment(String brokerKey) {
        try {
            Class cls = Class.forName("com.ixnelia." + brokerKey.toLowerCase() + "." + brokerKey.toUpperCase() + "_Agent");
            Object object = cls.newInstance();
            return (Fragment) cls.getDeclaredMethod("getTradeFragment").invoke(object);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same agent lookup as getTradeFragment, with the same null fallback.
     */
    public static Fragment getTradeLoginFragment(String brokerKey) {
        try {
            Class cls = Class.forName("com.ixnelia." + brokerKey.toLowerCase() + "." + brokerKey.toUpperCase() + "_Agent");
            Object object = cls.newInstance();
            return (Fragment) cls.getDeclaredMethod("getTradeLoginFragment").invoke(object);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null: a null id from the agent and any caught reflective failure both become
     * "".
     */
    public static String getLoginId(Context context,String brokerKey) {
        try {
            Class cls = Class.forName("com.ixnelia." + brokerKey.toLowerCase() + "." + brokerKey.toUpperCase() + "_Agent");
            Object object = cls.newInstance();
            String ret = (String) cls.getDeclaredMethod("getLoginId").invoke(object);
            return ret == null?"":ret;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }
}
