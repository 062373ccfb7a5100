package com.velverio.market.module.portfolio.logic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.module.portfolio.bean.StockInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Helpers of the watchlist: the column widths (shares of the screen width in dp), big-number
 * formatting, the split of the codes between the socket (market trading) and HTTP (market not
 * trading), the market grouping order and the bottom index bar's codes.
 */
public final class MyStockUtils {

    /** Column width shares of the screen width (dp): the name block, the name, a price column and the change-% column. */
    public static double stockNameParentWeight = 0.36;
    public static double stockNameWeight = 0.30;
    public static double stockXJWeight = 0.22;
    public static double stockZDFWeight = 0.24;

    /** Whether the bottom index bar already had an RDS answer (then pushes keep it current). */
    public static boolean isHasUpdateIndex;
    /** The index whose pop-up is shown (StockSnapIndexPresenter). */
    public static String currentSnapIndexCode = "";
    /** The number of US stocks on the watchlist (the US pre/post footer shows only with some). */
    public static int mUscount;

    /** The bottom bar's indices when the user chose none: Hang Seng, HS China Enterprises, Shanghai Composite, Dow Jones. */
    public static final String[] DEFAULT_INDEX_CODES = {"EHSI", "EHSCEI", "A000001", "NDJI"};
    private static final String KEY_BOTTOM_INDEX = "mystock_bottom_index_codes";

    private MyStockUtils() {
    }

    /**
     * A volume (isVolume) or turnover as text with a unit: below 10 thousand as is, then 万 (10^4)
     * and 亿 (10^8) with two decimals; "--" for an empty or unreadable value.
     */
    public static String formatBigNum(Context context, Object value, boolean isVolume, String code) {
        if (value == null) return "--";
        double v;
        try {
            v = Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return TextUtils.isEmpty(value.toString()) ? "--" : value.toString();
        }
        if (v == 0) return "--";
        double abs = Math.abs(v);
        if (abs >= 1e8) return scale(v / 1e8) + "亿";
        if (abs >= 1e4) return scale(v / 1e4) + "万";
        return isVolume ? String.valueOf((long) v) : scale(v);
    }

    private static String scale(double v) {
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Splits the codes on screen: the codes of a market that is trading are returned (for the
     * socket); the others are put into byHttp (cleared first) for a one-off HTTP refresh. Returns
     * null when codes is null.
     */
    public static ArrayList<String> setHttpRequestCodeNoOpenState(Context context, ArrayList<StockInfo> codes, PortfolioLogic logic,
                                                                  String countryId, ArrayList<String> byHttp, int usPt, int hkPt) {
        if (codes == null) return null;
        ArrayList<String> bySocket = new ArrayList<>();
        synchronized (byHttp) {
            byHttp.clear();
            for (StockInfo info : codes) {
                String code = info.getCode();
                if (TextUtils.isEmpty(code)) continue;
                if (isTrading(logic == null ? null : logic.states, code)) {
                    if (!bySocket.contains(code)) bySocket.add(code);
                } else if (!byHttp.contains(code)) {
                    byHttp.add(code);
                }
            }
        }
        return bySocket;
    }

    /** Whether the market of the code (its first letter) is trading by the market states; unknown counts as trading. */
    public static boolean isTrading(MarketStates states, String code) {
        if (states == null || TextUtils.isEmpty(code)) return true;
        String s;
        switch (code.charAt(0)) {
            case 'E': s = states.E; break;
            case 'N': return TextUtils.isEmpty(states.N) || "T".equals(StockUtil.getUSMarketType());
            case 'A': s = states.A; break;
            case 'B': s = states.B; break;
            case 'C': s = states.C; break;
            case 'F': s = states.F; break;
            case 'X': s = states.X; break;
            default: return true;
        }
        if (TextUtils.isEmpty(s)) return true;
        return s.contains("Trading") || "T".equals(s) || "1".equals(s);
    }

    /** The bottom bar's indices: the saved codes (comma separated) or the defaults. */
    public static void initMyStockBottomIndex(Context context, ArrayList<SnapIndex> snaps) {
        snaps.clear();
        String saved = JPreferences.getInstance(context).getString(KEY_BOTTOM_INDEX, "");
        String[] codes = TextUtils.isEmpty(saved) ? DEFAULT_INDEX_CODES : saved.split(",");
        for (String c : codes) {
            if (!TextUtils.isEmpty(c)) snaps.add(new SnapIndex(c.trim()));
        }
    }

    /**
     * Fills the "all" list with the watch list as it stands (after a load, a delete or a move to
     * the top) and orders it by market group (Hong Kong, then A-shares, then US, then others),
     * keeping the user's order inside a group (the adapter's group headers expect it); counts the
     * US stocks into mUscount.
     */
    public static void sortStockByEQ() {
        PortfolioLogic logic = PortfolioLogic.getInstance(BaseApplication.baseContext);
        ArrayList<StockInList> list = logic.casuallyBeans;
        list.clear();
        list.addAll(logic.beans);
        Collections.sort(list, new Comparator<StockInList>() {
            @Override
            public int compare(StockInList a, StockInList b) {
                return group(a.m_code) - group(b.m_code);
            }
        });
        int us = 0;
        for (StockInList s : list) if (ReportBase.isUS(s.m_code)) us++;
        mUscount = us;
    }

    private static int group(String code) {
        if (code == null) return 3;
        if (ReportBase.isHK(code)) return 0;
        if (ReportBase.isChinaMarket(code)) return 1;
        if (ReportBase.isUS(code)) return 2;
        return 3;
    }

    /** The market-state refresh interval in seconds from the server's timespan (seconds); 8 when unreadable or below 1. */
    public static int select_openStatus_refresh_time(String timespan) {
        try {
            int s = (int) Double.parseDouble(timespan.trim());
            return s >= 1 ? s : 8;
        } catch (Exception e) {
            return 8;
        }
    }

    /** Flashes a row's background red (rise) or green (fall) by the price change (colours swap with the style). */
    public static void startBgAnim(float diff, View bg) {
        if (bg == null || diff == 0) {
            if (bg != null) bg.setVisibility(View.GONE);
            return;
        }
        boolean redRise = BaseConfig.isHZLDColorStyle;
        boolean red = (diff > 0) == redRise;
        bg.setBackgroundColor(red ? Color.argb(0x40, 0xE8, 0x3B, 0x3B) : Color.argb(0x40, 0x2E, 0xB8, 0x5C));
        AlphaAnimation a = new AlphaAnimation(1f, 0f);
        a.setDuration(800);
        a.setFillAfter(true);
        bg.startAnimation(a);
    }
}
