/*
 * Loads app notices (system popups, a marquee entry and custom popups) from the server, then
 * decides per page whether each one is shown. getNotificationList posts the request, stores the
 * returned list in appNotifDataBean, keeps the last entry of each display type in static fields
 * and posts a NoticeDataSuccessEvent. A page then calls showDialogByPage, which sets curPage and
 * runs each entry through the filters in showTypeDialog. Shown entries are recorded both in the
 * in-memory list and in the "AppNoticesStatus" preferences, so the show rules hold within a run
 * and across restarts.
 */
package com.evdevan.comm.utils.notices;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.event.NoticeDataSuccessEvent;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.request.RequestNotificationLists;
import com.evdevan.comm.service.response.ResponseAppNotification;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.view.GlobalNotificationWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统弹窗、跑马灯、自定义弹窗
 */
public class AppNoticesHelper {

    /**
     * Eagerly created singleton, so every caller shares list, curPage, appNotifDataBean and
     * retryCount.
     */
    private static AppNoticesHelper sLogic = new AppNoticesHelper();

    /**
     * Page ids: showDialogByPage stores one as curPage, and it is matched against an entry's
     * PageTypes and built into its record key.
     */
    public final static int PageType_Home = 0;
    public final static int PageType_Market = 1;
    public final static int PageType_MyStock = 2;
    public final static int PageType_NewStock = 3;
    public final static int PageType_News = 4;
    public final static int PageType_Trade = 5;
    public final static int PageType_DaXinJi = 6;

    /**
     * Popup and Custom entries are drawn by showDialog; PaoMaDeng entries are never drawn there
     * and are only kept in paoMaDeng for HolidayNoticeHelper's banner.
     */
    public final static int DisplayType_Popup = 1;
    public final static int DisplayType_PaoMaDeng = 2;
    public final static int DisplayType_Custom = 3;

    // 支持的处理方式有只弹1次、每次都弹、1天弹1次，取值有1、2、3
    public final static int ShowRule_OneTime = 1;
    public final static int ShowRule_EveryTime = 2;
    public final static int ShowRule_OneDayTime = 3;

    // 系统弹窗
    public static ResponseAppNotification.DataBean sysDialog;
    // 跑马灯
    public static ResponseAppNotification.DataBean paoMaDeng;
    // 自定义弹窗
    public static ResponseAppNotification.DataBean customDialog;

    /**
     * Keys of notices shown during this process; never cleared here, so even an every-time notice
     * appears at most once per page per run.
     */
    private List<String> list = new ArrayList<>();

    public static AppNoticesHelper getInstance() {
        return sLogic;
    }

    /**
     * Opened lazily by whichever of the four accessors runs first, then shared by all of them.
     */
    private static SharedPreferences spFlie;
    /**
     * Latest server list; null until the first successful load, and showDialogByPage does nothing
     * before then.
     */
    public List<ResponseAppNotification.DataBean> appNotifDataBean;
    private int curPage;

    /**
     * Builds the URL from the server host, the fixed path and the account query string, then posts
     * the request bean as a JSON body; the result arrives asynchronously through the given
     * callback.
     */
    public void getNotificationList(BaseCallBack<ResponseAppNotification> responseCallBack) {
        String mURL = new UrlBuilder()
                .setHost(ServerManager.getInstance().getJYBServer())
                .setPath("/jybapp/Config/GetNotificationList")
                .append(AccountUtils.getRequestSmart())
                .build();
        RequestNotificationLists request = new RequestNotificationLists("1", "0", "0");
        String str = BaseService.getInstance().beanToJson(request);
        LogUtils.d((Object) ("" + str));
        OkHttpUtils.postString().content(str).url(mURL).build().execute(responseCallBack);
    }

    private int retryCount;

    public void getNotificationList() {
        getNotificationList(new BaseCallBack<ResponseAppNotification>() {

            @Override
            public void onSuccess(ResponseAppNotification result) {
                // A success resets the retry budget for the next -9000 failure sequence.
                retryCount = 0;
                if (result != null) {
                    appNotifDataBean = result.getData();
                    if (appNotifDataBean != null) {
                        for (ResponseAppNotification.DataBean notificationBean : appNotifDataBean) {
                            if (notificationBean.DisplayType == DisplayType_Popup) {
                                sysDialog = notificationBean;
                            } else if (notificationBean.DisplayType == DisplayType_PaoMaDeng) {
                                paoMaDeng = notificationBean;
                                LogUtils.d(paoMaDeng);
                            } else if (notificationBean.DisplayType == DisplayType_Custom) {
                                customDialog = notificationBean;
                            }
                        }
                    }
                    // Posted whenever the response object is non-null, even if its data list is
                    // null.
                    EventBus.getDefault().post(new NoticeDataSuccessEvent());
                }
            }

            @Override
            protected void onFailure(int resultCode, String errMsg, String HintMsg) {
                LogUtils.d((Object) ("resultCode = " + resultCode + ",retryCount=" + retryCount));
                // -9000 时最多重试2次
                if (resultCode == -9000 && retryCount < 2) {
                    retryCount++;
                    LogUtils.d((Object) ("resultCode = -9000," + "重新请求"));
                    getNotificationList();
                }
            }
        });
    }

    public void showDialogByPage(BaseActivity activity, int pageTyp) {
        curPage = pageTyp;
        if (appNotifDataBean != null) {
            for (ResponseAppNotification.DataBean notificationBean : appNotifDataBean) {
                showTypeDialog(activity, notificationBean);
            }
        }
    }

    private void showTypeDialog(BaseActivity activity, ResponseAppNotification.DataBean notificationBean) {
        if (notificationBean == null) return;
        // The entry filters run in order: page resumed, device type empty or containing "Android",
        // Status true, login if NeedLogin, key not yet shown this run, page listed in PageTypes,
        // then the frequency rule.
        if (!activity.isPageResumed()) return;
        if (!TextUtils.isEmpty(notificationBean.DeviceType) && !notificationBean.DeviceType.contains("Android"))
            return;
        if (!notificationBean.Status) return;
        if (notificationBean.NeedLogin) {
            if (!AccountUtils.isLogin(activity)) return;
        }
        // The page and frequency are added as numbers before ID is appended: page 1 with rule 3
        // and ID "A" gives "4A".
        String key = curPage + notificationBean.Frequency + notificationBean.ID;
        if (list.contains(key)) return;
        // A substring test, so PageTypes "0,4" matches page 4.
        if (!TextUtils.isEmpty(notificationBean.PageTypes) && notificationBean.PageTypes.contains(String.valueOf(curPage))) {
            if (notificationBean.Frequency == ShowRule_OneTime) {
                // The default is false, so a one-time notice that was never recorded is shown.
                if (!getNoticeString(activity, key, false)) {
                    showDialog(activity, notificationBean);
                }
            } else if (notificationBean.Frequency == ShowRule_EveryTime) {
                showDialog(activity, notificationBean);
            } else if (notificationBean.Frequency == ShowRule_OneDayTime) {
                // Reads 0 when no day-rule show has been recorded yet.
                long oldLong = getNoticeLong(activity, key, 0L);
                if (JDate.isDateOverOneDay(oldLong)) {
                    showDialog(activity, notificationBean);
                }
            }
        }
    }

    /**
     * The window is built for every entry, but only Popup and Custom types are displayed and
     * recorded.
     */
    private void showDialog(Activity activity, ResponseAppNotification.DataBean notificationBean) {
        GlobalNotificationWindow window = new GlobalNotificationWindow.Builder(activity)
                .redirectType(notificationBean.RedirectType)
                .title(notificationBean.Title)
                .content("　" + notificationBean.Content)
                .redirectUrl(notificationBean.RedirectAddr)
                .customizeUrl(notificationBean.CustomizeUrl)
                .browserWay(notificationBean.BrowserWay)
                .build();
        if (notificationBean.DisplayType == DisplayType_Popup) {
            window.show();
            recordShowDialog(activity, notificationBean);
        } else if (notificationBean.DisplayType == DisplayType_Custom) {
            window.showCustom();
            recordShowDialog(activity, notificationBean);
        }
    }

    private void recordShowDialog(Activity activity, ResponseAppNotification.DataBean notificationBean) {
        // Rebuilds the key from the same curPage that showTypeDialog used, so both refer to the
        // same record.
        String key = curPage + notificationBean.Frequency + notificationBean.ID;
        if (notificationBean.Frequency == ShowRule_OneTime) {
            // The one-time rule stores a true flag that getNoticeString checks; the day rule
            // stores the show time for the one-day test; every-time stores nothing.
            setNoticeString(activity, key);
        } else if (notificationBean.Frequency == ShowRule_OneDayTime) {
            setNoticeLong(activity, key, System.currentTimeMillis());
        }
        list.add(key);
    }

    public void setNoticeString(Context context, String key) {
        if (spFlie == null) {
            spFlie = context.getSharedPreferences("AppNoticesStatus", Context.MODE_PRIVATE);
        }
        spFlie.edit().putBoolean(key, true).apply();
    }

    public boolean getNoticeString(Context context, String key, boolean def) {
        if (spFlie == null) {
            spFlie = context.getSharedPreferences("AppNoticesStatus", Context.MODE_PRIVATE);
        }
        return spFlie.getBoolean(key, def);
    }

    public void setNoticeLong(Context context, String key, long current) {
        if (spFlie == null) {
            spFlie = context.getSharedPreferences("AppNoticesStatus", Context.MODE_PRIVATE);
        }
        spFlie.edit().putLong(key, current).apply();
    }

    public long getNoticeLong(Context context, String key, long def) {
        if (spFlie == null) {
            spFlie = context.getSharedPreferences("AppNoticesStatus", Context.MODE_PRIVATE);
        }
        return spFlie.getLong(key, def);
    }
}
