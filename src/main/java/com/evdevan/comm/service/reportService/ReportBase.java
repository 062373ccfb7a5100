package com.evdevan.comm.service.reportService;

import android.content.Context;
import android.text.TextUtils;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Market rules of the item codes. An item code is the market letter followed by the exchange
 * code: A Shanghai (A600519), B Shenzhen (B000001), C the stock connect board, E Hong Kong
 * (E00700, EHSI), N US (NAAPL), F futures, X global indices.
 */
public class ReportBase {
    public static final char TTK_MARKET_TYPE_SH = 'A';
    public static final char TTK_MARKET_TYPE_SZ = 'B';
    public static final char TTK_MARKET_TYPE_SB = 'C';
    public static final char TTK_MARKET_TYPE_HK = 'E';
    public static final char TTK_MARKET_TYPE_GF = 'F';
    public static final char TTK_MARKET_TYPE_US = 'N';
    public static final char TTK_MARKET_TYPE_GI = 'X';

    private static final Set<String> US_INDEXES = new HashSet<>(Arrays.asList("NDJI", "NNASDAQ", "NSP500", "NIXIC", "NINX"));

    private static boolean market(String code, char market) {
        return !TextUtils.isEmpty(code) && code.charAt(0) == market;
    }

    public static boolean isSH(String code) {
        return market(code, TTK_MARKET_TYPE_SH);
    }

    public static boolean isSZ(String code) {
        return market(code, TTK_MARKET_TYPE_SZ);
    }

    public static boolean isSB(String code) {
        return market(code, TTK_MARKET_TYPE_SB);
    }

    public static boolean isHK(String code) {
        return market(code, TTK_MARKET_TYPE_HK);
    }

    public static boolean isUS(String code) {
        return market(code, TTK_MARKET_TYPE_US);
    }

    public static boolean isGF(String code) {
        return market(code, TTK_MARKET_TYPE_GF);
    }

    /** Mainland markets: Shanghai, Shenzhen and the stock connect board. */
    public static boolean isChinaMarket(String code) {
        return isAStock(code) || isSB(code);
    }

    public static boolean isAStock(String code) {
        return isSH(code) || isSZ(code);
    }

    private static boolean lettersAfterMarket(String code) {
        return code != null && code.length() > 1 && code.substring(1).matches("[A-Z]+");
    }

    /** Hong Kong index futures, e.g. EHIFC (HSI) and EHCFC (HSCEI), current month. */
    public static boolean isHKQH(String code) {
        return isHK(code) && lettersAfterMarket(code) && code.endsWith("FC");
    }

    /**
     * Indices: Hong Kong codes of letters (not futures), the US index codes, Shanghai 000xxx and
     * Shenzhen 399xxx.
     */
    public static boolean isStockIndex(String code) {
        if (isHK(code)) {
            return lettersAfterMarket(code) && !isHKQH(code);
        }
        if (isUS(code)) {
            return US_INDEXES.contains(code);
        }
        return (isSH(code) && code.startsWith("000", 1)) || (isSZ(code) && code.startsWith("399", 1));
    }

    /** The Shanghai STAR board, 688xxx and 689xxx. */
    public static boolean isSHKeChuangStockCode(String code) {
        return isSH(code) && (code.startsWith("688", 1) || code.startsWith("689", 1));
    }

    public static boolean isSHKeChuangStockCode(ItemBaseInfo info) {
        return info != null && isSHKeChuangStockCode(info.m_itemcode);
    }

    /** Hong Kong inline warrants, 47000 to 48999. */
    public static boolean isJeiNeiZheng(String code) {
        return isHK(code) && (code.startsWith("47", 1) || code.startsWith("48", 1)) && code.length() == 6;
    }

    public static boolean isJeiNeiZheng(ItemBaseInfo info) {
        return info != null && isJeiNeiZheng(info.m_itemcode);
    }

    public static boolean isStockIndex(int stockAndMarketType) {
        return stockAndMarketType == MarketsConstants.TYPE_HK_INDEX || stockAndMarketType == MarketsConstants.TYPE_US_INDEX
                || stockAndMarketType == MarketsConstants.TYPE_A_INDEX;
    }

    public static boolean isHKIndex(int stockAndMarketType) {
        return stockAndMarketType == MarketsConstants.TYPE_HK_INDEX;
    }

    public static boolean isAStockIndex(int stockAndMarketType) {
        return stockAndMarketType == MarketsConstants.TYPE_A_INDEX;
    }

    public static boolean isHKJNZ(int stockAndMarketType) {
        return stockAndMarketType == MarketsConstants.TYPE_HK_INLINE_WARRANT;
    }

    public static boolean isSHKeChuang(int stockAndMarketType) {
        return stockAndMarketType == MarketsConstants.TYPE_A_STAR;
    }

    /** US OTC stocks, whose type is "OTC". */
    public static boolean isUSOTC(String code, String type) {
        return isUS(code) && "OTC".equals(type);
    }

    public static boolean isUSCodeNoIndex(ItemBaseInfo info) {
        return info != null && isUS(info.m_itemcode) && !isStockIndex(info.m_itemcode);
    }

    /** US quotes are real time for users with US power type 1. */
    public static boolean isUSPT_REAL(String code) {
        return isUS(code) && JYB_User.getInstance(BaseApplication.baseContext).getInt("user_us_powerType", 0) == 1;
    }

    public static boolean isUSCode_PT_REAL(ItemBaseInfo info) {
        return info != null && isUSPT_REAL(info.m_itemcode);
    }

    /** Hong Kong and US quotes come over the RDS socket; the others over HTTP. */
    public static boolean isConnectRDS(String code) {
        return isHK(code) || isUS(code);
    }

    /** A quote over the socket is pushed (subscribed) for real-time users. */
    public static boolean isSubscribeRDS(String code) {
        if (isHK(code)) {
            return JYB_User.isRealHkPt(BaseApplication.baseContext);
        }
        return isUSPT_REAL(code);
    }

    /** The socket serves a market ("mkt_hk", "mkt_us") to users with that market's real-time power. */
    public static boolean canUseSocketConnect(String market, Context context) {
        JYB_User user = JYB_User.getInstance(context);
        if ("mkt_us".equals(market)) {
            return user.getInt("user_us_powerType", 0) == 1;
        }
        return user.getInt("user_hk_powerType", 0) == 1;
    }

    /** The special HK indices that need no data (res array versionb_no_need_hk_index), as the A-share ones of VersionBConfig. */
    public static boolean isNoNeedShowHkIndex(String code) {
        return isHK(code) && Arrays.asList(BaseApplication.baseContext.getResources()
                .getStringArray(com.evdevan.comm.R.array.versionb_no_need_hk_index)).contains(code);
    }

    public static boolean isNoNeedShowHkIndex(String code, String type) {
        return isNoNeedShowHkIndex(code);
    }

    /** The config reply names the user's country; outside China A-share quotes are not served. */
    public static boolean isNotInChina() {
        String country = ServerManager.getInstance(BaseApplication.baseContext).getString("server_Response_Address_Type", "");
        return !TextUtils.isEmpty(country) && !"CN".equalsIgnoreCase(country);
    }

    public static boolean isNoNeedAStockMarket(String code) {
        return isAStock(code) && isNotInChina();
    }

    public static boolean isNotInChinaNoRequestData(String code) {
        return isNoNeedAStockMarket(code);
    }

    /** Hong Kong prices have 3 decimals, the others 2; NaN shows "--". */
    public static String formatPrice(String code, float price) {
        if (Float.isNaN(price)) {
            return "--";
        }
        return String.format(Locale.US, isHK(code) && !isStockIndex(code) ? "%.3f" : "%.2f", price);
    }

    public static String getTwo_decimal(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String getTwo_decimal(int value) {
        return getTwo_decimal((float) value);
    }

    public static String getThree_decimal(float value) {
        return String.format(Locale.US, "%.3f", value);
    }

    /** A ratio as a percentage with 2 decimals, e.g. 0.1234 gives "12.34". */
    public static String getFloat_twoDecimal_percent(float ratio) {
        return getTwo_decimal(ratio * 100);
    }

    /** The weekday of the date in the app language. */
    public static String getWeekOfDate(Date date) {
        int type = LanguageUtil.getInstance().getLanguageType();
        Locale locale = type == 1 ? Locale.ENGLISH : type == 2 ? Locale.SIMPLIFIED_CHINESE : Locale.TRADITIONAL_CHINESE;
        return new SimpleDateFormat("EEE", locale).format(date);
    }
}
