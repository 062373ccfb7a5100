package com.velverio.market.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.brirovo.sdk.activity.KwlOpenActivity;
import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.contest.activity.OtherUserHomePageActivity;
import com.velverio.market.module.home.ui.Level2Activity;
import com.velverio.market.module.markets.activity.FinanceDetailActivity;
import com.velverio.market.module.markets.activity.LoginedOpenActivity;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.module.personal.activity.MessageNoticeCenterActivity;
import com.velverio.market.module.personal.activity.PersonalPushListActivity;
import com.velverio.market.threelibs.jpush.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens from anywhere: stock detail, paid-service page, tabs of the main window,
 * message centre, contest home pages, account opening.
 */
public class MarketActivityStartUtils {

    /** The stock detail of one instrument. */
    public static void startStockDetailActivity(Context context, String name, String code, String type) {
        ItemBaseInfo info = new ItemBaseInfo();
        info.m_name = name == null ? "" : name;
        info.m_itemcode = code == null ? "" : code;
        info.m_type = type == null ? "" : type;
        startStockDetailActivity(context, info);
    }

    public static void startStockDetailActivity(Context context, ItemBaseInfo itemBaseInfo) {
        ArrayList<ItemBaseInfo> items = new ArrayList<>();
        items.add(itemBaseInfo);
        startStockDetailActivity(context, 0, items);
    }

    /** The stock details of a list, opened at position; the user swipes through the others. */
    public static void startStockDetailActivity(Context context, int position, List<ItemBaseInfo> items) {
        BaseRouteConfig.startStockDetailsViewPagerActivity(position, new ArrayList<>(items));
    }

    /** The paid-service (quote packages) page. */
    public static void goToLevel2(Context context) {
        start(context, new Intent(context, Level2Activity.class));
    }

    public static void goToLevel2ByUrl(Context context, String url) {
        Intent intent = new Intent(context, Level2Activity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    public static void gotoLevel2PageByUrlFromNewStock(Context context, String url, String title) {
        Intent intent = new Intent(context, Level2Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isFromNewStock", true);
        start(context, intent);
    }

    /** The main window at the tab of "what" (MainTabActivity.WHAT_TO_*). */
    public static void startMainActivityByWhat(Context context, int what) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("what", what);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    public static void startMainActivityToMyStock(Context context) {
        startMainActivityByWhat(context, MainTabActivity.WHAT_TO_MYSTOCK);
    }

    public static void startMessageCenterActivity(Context context) {
        start(context, new Intent(context, MessageNoticeCenterActivity.class));
    }

    /** All pushes the user received. */
    public static void openPushMessageCenterActivity(Context context) {
        PersonalPushListActivity.startActivity(context, "");
    }

    /**
     * Real-time quotes need an account: a guest is sent to the login, a user to the paid-service
     * page.
     */
    public static void isGoTradeOrRealTimeMarket(Context context) {
        int state = JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_ANONYMOUS);
        if (state == JYB_AccountBase.US_NON_ANONYMOUS) {
            goToLevel2(context);
        } else {
            LoginActivity.intentMe(context, MainTabActivity.class, new Intent());
        }
    }

    /** The account opening pages at url, in the open-account SDK's H5 host with its plugins. */
    public static void startOpenSDKActivity(String url) {
        Context context = com.evdevan.comm.base.BaseApplication.baseContext;
        start(context, new Intent(context, KwlOpenActivity.class).putExtra("openUrl", url)
                .putExtra("title", context.getString(com.brirovo.sdk.R.string.kwlopen_title)));
    }

    /** The account opening, on the broker's test system when isSandbox. */
    public static void startOpenSDKActivity(String url, boolean isSandbox) {
        if (TextUtils.isEmpty(url)) {
            BaseRouteConfig.startZunjiaOpen(isSandbox);
        } else {
            startOpenSDKActivity(url);
        }
    }

    public static void startOtherHomePageActivity(Context context, String matchNo, String uid, String uname) {
        OtherUserHomePageActivity.startActivity(context, matchNo, uid, uname);
    }

    public static void startOtherHomePageActivity(Context context, String matchNo, String uid, String uname, String invitationUrl) {
        OtherUserHomePageActivity.startActivity(context, matchNo, uid, uname, invitationUrl);
    }

    /** Binding a phone to the account. */
    public static void startNewSetPhoneActivity(Context context) {
        start(context, new Intent(context, LoginedOpenActivity.class));
    }

    /** The stock diagnosis page of code. */
    public static void gotoGGZD(Context context, String url, String code) {
        String full = url + (url.contains("?") ? "&" : "?") + "code=" + code;
        WebViewActivity.intentMe(context, full);
    }

    public static void startFinaceDetailActivity(Context context, String stockName, String stockCode, String groupId, String groupTitle) {
        FinanceDetailActivity.startActivity(context, stockName, stockCode, groupId, groupTitle);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
