/*
 * Wraps ARouter navigation so modules open each other's screens by path string, passing plain
 * extras by key. The receiving screens must read the same keys. Each start method builds a
 * postcard and navigates at once, using no Context unless one is passed in. getTradeFragment
 * instead asks ARouter for an object and falls back to the broker tab when no Fragment comes back.
 */
package com.evdevan.comm.moduleconfig;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdevan.comm.service.newsService.NoticeInList;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.trade.BaseTradeAgent;

import java.util.ArrayList;

/**
 * The ARouter paths between the modules and the extras each screen takes.
 */
public class BaseRouteConfig {
    /**
     * These strings must match the paths that the target screens register with ARouter.
     */
    public static final String PATH_LOGIN = "/market/login";
    public static final String PATH_PDF = "/pdf/newreadpdf";
    public static final String PATH_WEB_NO_PARAMETER = "/market/webviewNoParameter";
    public static final String PATH_ORDER = "/market/jyborder";
    public static final String PATH_STOCK_DETAILS = "/market/stockdetails";
    public static final String PATH_IBROKER = "/market/ibroker";
    public static final String PATH_ZUNJIA_OPEN = "/market/zunjiaopen";
    public static final String PATH_TRADE_FRAGMENT = "/trade/fragment";

    public static void startLoginActivity() {
        ARouter.getInstance().build(PATH_LOGIN).navigation();
    }

    /**
     * Opens a PDF: the reader downloads url, shows title, and sends session as its cookie.
     */
    public static void startPDFDownActivity(String session, String title, String url) {
        ARouter.getInstance().build(PATH_PDF)
                .withString("url", url)
                .withString("title", title)
                .withString("session", session)
                .navigation();
    }

    /**
     * Sends an empty session, so the reader gets no cookie.
     */
    public static void startPDFDownActivity(NoticeInList notice) {
        startPDFDownActivity(notice, "");
    }

    public static void startPDFDownActivity(NoticeInList notice, String cookie) {
        // Uses the notice's title and attachment URL; notice must not be null.
        startPDFDownActivity(cookie, notice.m_title, notice.m_atta_url);
    }

    public static void startWebViewNoParameterActivity(String url, String title) {
        ARouter.getInstance().build(PATH_WEB_NO_PARAMETER)
                .withString("url", url)
                .withString("title", title)
                .navigation();
    }

    /**
     * The simulated-trading order screen: tradeType buy or sell, the stock, and the contest.
     */
    public static void startJYB_OrderActivity(String tradeType, String code, String name, String price, String matchNo) {
        ARouter.getInstance().build(PATH_ORDER)
                .withString("tradeType", tradeType)
                .withString("code", code)
                .withString("name", name)
                .withString("price", price)
                .withString("matchNo", matchNo)
                .navigation();
    }

    /**
     * Same extras as the form above. Navigating from context lets the callback learn whether the
     * route was found and the screen opened.
     */
    public static void startJYB_OrderActivity(Context context, String tradeType, String code, String name, String price,
                                              String matchNo, NavCallback callback) {
        ARouter.getInstance().build(PATH_ORDER)
                .withString("tradeType", tradeType)
                .withString("code", code)
                .withString("name", name)
                .withString("price", price)
                .withString("matchNo", matchNo)
                .navigation(context, callback);
    }

    /**
     * The stock detail pages, swiping through the list from position.
     */
    public static void startStockDetailsViewPagerActivity(int position, ArrayList<ItemBaseInfo> items) {
        // The list travels as a Serializable extra, so every element must be serializable for the
        // extra to be written.
        ARouter.getInstance().build(PATH_STOCK_DETAILS)
                .withInt("position", position)
                .withSerializable("items", items)
                .navigation();
    }

    public static void startIbrokerActivity(String userId, String url) {
        ARouter.getInstance().build(PATH_IBROKER)
                .withString("userId", userId)
                .withString("url", url)
                .navigation();
    }

    public static void startZunjiaOpen(boolean isDebug) {
        ARouter.getInstance().build(PATH_ZUNJIA_OPEN).withBoolean("isDebug", isDebug).navigation();
    }

    /**
     * The trade tab: the module registered at /trade/fragment, else the broker tab.
     */
    public static Fragment getTradeFragment() {
        // Starts as null so that a thrown lookup, an empty result or an object of another type all
        // reach the broker fallback.
        Object fragment = null;
        try {
            // Called with no Context on a fragment path, ARouter returns a new fragment instance
            // instead of starting a screen.
            fragment = ARouter.getInstance().build(PATH_TRADE_FRAGMENT).navigation();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return fragment instanceof Fragment ? (Fragment) fragment : BaseTradeAgent.getTradeFragmentBroker();
    }
}
