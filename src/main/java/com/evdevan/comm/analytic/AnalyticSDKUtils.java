/*
 * A process-wide singleton wrapping the Umeng analytics SDK. It initialises the SDK with an app
 * key and the channel read from AppHelper, then records activity page views through paired
 * onResume and onPause calls. It also sends network failures as events and error reports, and
 * tells the SDK when the process is ending. BaseActivity calls the page methods from its own
 * lifecycle.
 */
package com.evdevan.comm.analytic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.system.AppHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.List;

/**
 * 统计SDK工具类
 */
public class AnalyticSDKUtils {
    //友盟的AppKey
    private String UmengAppKey = "YOUR_UMENG_APP_KEY";
    //AppKey
    public static final String HeziAppKey = "YOUR_HEZI_APP_KEY";

    /**
     * Created eagerly when the class loads; with the constructor private, getInstance always
     * returns this single object.
     */
    private static AnalyticSDKUtils ourInstance = new AnalyticSDKUtils();

    public static AnalyticSDKUtils getInstance() {
        return ourInstance;
    }

    private AnalyticSDKUtils() {

    }

    /**
     * 各个大盟统计SDK初始化
     */
    public void initAnalyticSDK(Application application) {
        //初始化友盟统计SD
        initUmsdk(application);
    }

    /**
     * 初始化友盟统计SDK
     */
    private void initUmsdk(final Application application) {
        // The channel comes from AppHelper and is passed to init, so reports are grouped by this
        // channel.
        String umengChannel = AppHelper.getUmengChannel(application);
        // Turns on the SDK's log output before init runs.
        UMConfigure.setLogEnabled(true);
        LogUtils.d("umengChannel:" + umengChannel + "umid:   " + UMConfigure.getUMIDString(application));
        // Initialises Umeng for a phone device type, using the key field and the channel read
        // above.
        UMConfigure.init(application, UmengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");

    }

    /**
     * 友盟页面统计 Activity
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // Pairs with onPause; BaseActivity calls both from its own onResume and onPause so each
        // screen's visible time is recorded.
        MobclickAgent.onResume(activity);
    }

    /**
     * 友盟页面统计 Activity
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);

    }

    /**
     * 友盟数据采集
     *
     * @param context
     * @param urlstr  是对应的接口的连接
     */
    public void reportUmengError(Context context, String urlstr, String resultCode) {
        // Reports only when BaseApplication.isBaseProduct is true. Empty values are replaced
        // first: url "" and code null become "url" and "500", giving the event map {type, url=url,
        // resultCode=500} and the error text "url:500". Any exception from the SDK is printed and
        // swallowed.
        try {
            if (!BaseApplication.isBaseProduct) {
                return;
            }
            if (TextUtils.isEmpty(urlstr)) {
                urlstr = "url";
            }
            if (TextUtils.isEmpty(resultCode)) {
                resultCode = "500";
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "网络");
            map.put("url", urlstr);
            map.put("resultCode", resultCode);//http code
            LogUtils.d("统计友盟" + urlstr);
            MobclickAgent.onEvent(context, "netExceptionEvent", map);
            MobclickAgent.reportError(context, urlstr + ":" + resultCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 友盟数据采集报错的异常
     *
     * @param context 上下文
     * @param message 错误信息
     */
    public void reportUmengError(Context context, String message) {
        // A message containing "nonetwork" anywhere is dropped; a message such as "timeout" is
        // reported as is.
        if (!message.contains("nonetwork")) {
            MobclickAgent.reportError(context, message);
        }
    }

    /**
     * 关闭友盟进程,用于正常退出应用程序。
     *
     * @param context
     */
    public void exitUmeng(Context context) {
        // Tells the SDK the process is about to end, so it is called just before the app exits on
        // purpose.
        MobclickAgent.onKillProcess(context);
    }

    public void ignoreFragment(Activity activity, Fragment fragment) {
    }


    public void trackFragment(Activity activity, Fragment fragment) {
    }

    public void saveUserInfoToGrowingIO(Context context) {
    }

    public void ignoreView(View view) {

    }

    public void saveViewContent(View view, String content) {


    }

    public void saveEditTextContent(EditText edit) {
    }

    public void traceBanner(ViewPager viewPager, List<String> urls) {
    }


}
