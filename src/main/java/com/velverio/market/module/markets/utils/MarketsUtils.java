package com.velverio.market.module.markets.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.service.reportService.response.ResponseMarketHeadPage;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.pulltorefresh.library.PullToRefreshBase;
import com.velverio.market.module.markets.bean.MarketTab;
import com.velverio.market.module.personal.broker.PersonalBrokerActivity;
import com.velverio.market.threelibs.jpush.WebViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Market helpers: the saved tab order, the saved chart choices (kline tab, minute period,
 * price adjustment, indicators) and a few page starts. BrokerRouteUtils reaches it by
 * reflection (newInstance, then startPersonalActivity).
 */
public class MarketsUtils {
    private static final String KEY_SORTED_MARKETS = "sorted_markets";
    private static final String KEY_KLINE_TYPE = "selected_kline_type";
    private static final String KEY_KLINE_MINUTE = "selected_kline_minute";
    private static final String KEY_KLINE_TOP = "selected_kline_top_index";
    private static final String KEY_KLINE_BOTTOM = "selected_kline_bottom_index";
    /** The key MarketDialogUtils.showKlineSetDialog stores the price adjustment under. */
    private static final String KEY_FUQUAN = "fuxuan_type";

    private static MarketPreferenceUtils prefs(Context context) {
        return MarketPreferenceUtils.getInstance(context);
    }

    /** The tab order saved by MarketsSortActivity, or null when none is saved. */
    public static ArrayList<MarketTab> getSortedMarkets(Context context) {
        String json = prefs(context).getString(KEY_SORTED_MARKETS, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<MarketTab>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveSortedMarkets(Context context, ArrayList<MarketTab> tabs) {
        prefs(context).setString(KEY_SORTED_MARKETS, new Gson().toJson(tabs));
    }

    /** Counts the visits of each market page. */
    public static void statisticalMarketData(Context context, String marketCode) {
        if (context == null || TextUtils.isEmpty(marketCode)) {
            return;
        }
        String key = "visit_" + marketCode;
        prefs(context).setInt(key, prefs(context).getInt(key, 0) + 1);
    }

    /** Also called by reflection from BrokerRouteUtils (on a new instance). */
    public static void startPersonalActivity(Context context) {
        Intent intent = new Intent(context, PersonalBrokerActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page that buys or applies for the real-time quotes of the market of code. */
    public static void startBuyOrApplyMarket(Context context, String code) {
        String market = code != null && (code.startsWith("N") || "mkt_us".equals(code)) ? "us" : "hk";
        String url = ServerManager.getInstance(context).getCouldH5Server() + "Forecast/?tagged=2&market=" + market;
        WebViewActivity.intentMe(context, url);
    }

    /**
     * Whether the head page has been loaded and the market of marketCode is within its trading
     * hours on a weekday (US 9:30-16:00 New York, A shares 9:30-15:00 Shanghai, else 9:30-16:00
     * Hong Kong).
     */
    public static boolean isOpenMarket(ResponseMarketHeadPage datas, String marketCode) {
        if (datas == null) {
            return false;
        }
        String zone = "Asia/Hong_Kong";
        int close = 16 * 60;
        if ("mkt_us".equals(marketCode)) {
            zone = "America/New_York";
        } else if ("mkt_hs".equals(marketCode) || "mkt_hgt".equals(marketCode) || "mkt_sgt".equals(marketCode)) {
            zone = "Asia/Shanghai";
            close = 15 * 60;
        }
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(zone));
        int day = now.get(Calendar.DAY_OF_WEEK);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY && minute >= 9 * 60 + 30 && minute < close;
    }

    /** Lets a pull-to-refresh list refresh from its top. */
    public static void setShowRefreshMsg(View refreshView) {
        if (refreshView instanceof PullToRefreshBase) {
            ((PullToRefreshBase) refreshView).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public static int getSelectedKlineType(Context context, int defValue) {
        return prefs(context).getInt(KEY_KLINE_TYPE, defValue);
    }

    public static void saveSelectedKLine(Context context, int radioId) {
        prefs(context).setInt(KEY_KLINE_TYPE, radioId);
    }

    public static int getSelectMinKlineType(Context context) {
        return prefs(context).getInt(KEY_KLINE_MINUTE, 1);
    }

    public static void saveSelectMinKlineType(Context context, int minute) {
        prefs(context).setInt(KEY_KLINE_MINUTE, minute);
    }

    public static int getSelectedKlineTypeTopIndex(Context context, int defValue) {
        return prefs(context).getInt(KEY_KLINE_TOP, defValue);
    }

    public static int getSelectedKlineTypeBottomIndex(Context context, int defValue) {
        return prefs(context).getInt(KEY_KLINE_BOTTOM, defValue);
    }


    public static int getFuQuanSeleted(Context context, int defValue) {
        return prefs(context).getInt(KEY_FUQUAN, defValue);
    }

}
