/*
 * Serves as the Android Application entry point. It publishes itself as the static baseContext and
 * exposes the production and tradebook flags read from resources. onCreate first sets the context,
 * language and debug state, push and crash reporting. Only in the main process does it then
 * register activity callbacks, refresh the market flags, set up HTTPS for OkHttp, and call
 * AppInit.init followed by AppInit.initDB. Static helpers elsewhere, such as isTradeBook and
 * MarketConfig.isHasConfig, read baseContext and therefore only work after onCreate has run.
 */
package com.velverio.market.applaction;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.analytic.AnalyticSDKUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.UncaughtExceptionHandlerImpl;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.versionb.common.VersionBConfig;
import com.evdevan.versionb.utils.HttpsCerHelper;
import com.velverio.market.R;

public class MarketApplication extends BaseApplication {
    public static MarketApplication baseContext;
    public static boolean isProduct;

    public static String TAG = "MarketApplication";
    public static int flag_is_app_restart = -1;//判断app是否是重启的

    @Override
    public void onCreate() {
        super.onCreate();
        /**优先运行的初始化事件*/
        baseContext = this;
        // isBaseProduct is the inherited copy of the production flag, kept equal to isProduct.
        isProduct = getResources().getBoolean(R.bool.isproduct);
        isBaseProduct = isProduct;

        // 语言初始化
        LanguageUtil.init(getApplicationContext());

        /** 初始化与开启调试属性 */
        AppHelper.syncIsDebug(this);

        /**
         * 极光推送，用于同消息中心推送
         */
        AppInit.getInstance().initJpushSDK(this);
        //Bugly开启异常监控
        AppInit.getInstance().initBuglySDK(this);
        /**
         * 捕捉全局异常
         */
        if (!AppHelper.isDebug()) {
            LogUtils.d("全局崩溃检测");
            UncaughtExceptionHandlerImpl.getInstance().init(this, AppHelper.isDebug());
        }


        // Processes other than the main one skip everything below, including server setup and the
        // database.
        if (isMainProcess()) {
            /**
             * 系统级数据设置/保存
             */
            initSystemData();
            /**
             * 行情模块初始化
             */
            initMarket();
            /**
             * Https证书相关的网络初始化
             */
            HttpsCerHelper.getInstance().initOkhttp(this);
            // 客户端环境初始化 网络SDK版，图片库，统计库，分享库初始化
            AppInit.getInstance().init(this);

            //数据库DB初始化
            AppInit.getInstance().initDB(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only reports the event to analytics. No memory is released here.
        AnalyticSDKUtils.getInstance().reportUmengError(this, "onLowMemory 内存不够，app退出");
    }

    private void initMarket() {
        isProduct = getResources().getBoolean(R.bool.isproduct);
        isBaseProduct = isProduct;
        // Stores the resource flag in the inherited isTradeBook field.
        isTradeBook = isTradeBook();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // LanguageUtil reapplies its language setting after each system configuration change.
        LanguageUtil.getInstance().setConfiguration();
    }

    /**
     * Reads the resource on every call. It throws if called before onCreate has assigned
     * baseContext.
     */
    public static boolean isTradeBook() {
        return baseContext.getResources().getBoolean(R.bool.is_tradebook);
    }

    /**
     * 系统级数据设置/保存
     */
    private void initSystemData(){
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Checked for each activity as it is created. When enabled, FLAG_SECURE blocks
                // screenshots and screen recording of that window.
                if (VersionBConfig.isNeedSecureScreen()){
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {
                // 设置屏幕常亮
                AppHelper.isKeepScreenOn(activity);
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
            }
            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }


}
