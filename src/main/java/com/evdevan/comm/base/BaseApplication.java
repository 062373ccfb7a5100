package com.evdevan.comm.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdevan.comm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's Application. It keeps the application context, the language context
 * that requests read, and the list of open activities.
 */
public class BaseApplication extends Application {
    public static Context baseContext;
    public static BaseApplication baseApplication;
    /**
     * The context whose resources are in the chosen language. Set here in onCreate, before the
     * first request is built, and replaced by each activity in attachBaseContext.
     */
    public static Context context_language;
    public static boolean isBaseProduct;
    public static boolean FIRST_SETTING_TO_GO_TRADE = false;
    public static boolean TRADE_A_CAN_VISIBLE = true;
    public static boolean openAMarket = false;
    public boolean isTradeBook;

    private static final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        baseContext = this;
        baseApplication = this;
        isBaseProduct = getResources().getBoolean(R.bool.isproduct);
        context_language = com.evdevan.comm.utils.language.LanguageUtil.attachBaseContext(this);
        isTradeBook = isTradeBook();
        ARouter.init(this);
    }

    public static boolean isTradeBook() {
        return baseContext.getResources().getBoolean(R.bool.is_tradebook);
    }

    public static List<Activity> getActivityList() {
        return activityList;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * True in the process named after the package, false in the app's other processes.
     */
    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
