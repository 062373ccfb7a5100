/*
 * Sorts a quote into one of the TYPE_ constants by testing its item code against ReportBase's
 * market checks first and its server type string only after that. The arrow and warrant flags are
 * derived from that result. The order of tests is the rule: market first (HK, US, A-share or isSB,
 * then isGF), then within a market the code-based checks before the type string. A null info or
 * null m_type is read as empty strings rather than failing.
 */
package com.evdevan.comm.mapper;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;

/**
 * The kind of a quote (its "stock and market type"), which decides the detail screen's views.
 * The quote's m_type is the server's type: S stock, ETF, W warrant, CBBC, I index, OTC.
 */
public class MarketsConstants {
    public static final int TYPE_BLOCK = 1;
    public static final int TYPE_A_STOCK = 2;
    public static final int TYPE_HK_INDEX = 3;
    public static final int TYPE_HK_STOCK = 4;
    public static final int TYPE_HK_WARRANT = 5;
    public static final int TYPE_HK_CBBC = 6;
    public static final int TYPE_US_INDEX = 7;
    public static final int TYPE_US_STOCK = 8;
    public static final int TYPE_US_OTC = 81;
    public static final int TYPE_A_FUND = 9;
    public static final int TYPE_A_INDEX = 10;
    public static final int TYPE_HK_FUND = 11;
    public static final int TYPE_FUTURES = 12;
    public static final int TYPE_HK_INLINE_WARRANT = 13;
    public static final int TYPE_A_STAR = 14;

    public static int getStockAndMarketType(ItemBaseInfo info) {
        String code = info == null ? "" : info.m_itemcode;
        String type = info == null || info.m_type == null ? "" : info.m_type;
        if (ReportBase.isHK(code)) {
            // Within HK, code-based checks win over the type. A code that isHKQH matches is
            // futures even when m_type is "I". A code that isJeiNeiZheng matches is an inline
            // warrant even when m_type is "W".
            if (ReportBase.isHKQH(code)) return TYPE_FUTURES;
            if (ReportBase.isStockIndex(code) || "I".equals(type)) return TYPE_HK_INDEX;
            if (ReportBase.isJeiNeiZheng(code)) return TYPE_HK_INLINE_WARRANT;
            if ("W".equals(type)) return TYPE_HK_WARRANT;
            if ("CBBC".equals(type)) return TYPE_HK_CBBC;
            if ("ETF".equals(type)) return TYPE_HK_FUND;
            return TYPE_HK_STOCK;
        }
        if (ReportBase.isUS(code)) {
            if (ReportBase.isStockIndex(code) || "I".equals(type)) return TYPE_US_INDEX;
            if ("OTC".equals(type)) return TYPE_US_OTC;
            return TYPE_US_STOCK;
        }
        if (ReportBase.isAStock(code) || ReportBase.isSB(code)) {
            if (ReportBase.isStockIndex(code) || "I".equals(type)) return TYPE_A_INDEX;
            if (ReportBase.isSHKeChuangStockCode(code)) return TYPE_A_STAR;
            if ("ETF".equals(type)) return TYPE_A_FUND;
            return TYPE_A_STOCK;
        }
        if (ReportBase.isGF(code)) return TYPE_FUTURES;
        // Any code that none of the market checks above matches ends here as TYPE_BLOCK.
        return TYPE_BLOCK;
    }

    public static boolean isHKQH(ItemBaseInfo info) {
        return info != null && ReportBase.isHKQH(info.m_itemcode);
    }

    /** Trade ticks show an up/down arrow for stocks and funds, not for indices. */
    public static boolean isNeedUpDownArrow(ItemBaseInfo info) {
        return info != null && !ReportBase.isStockIndex(getStockAndMarketType(info));
    }

    /** Warrants and CBBCs (including inline warrants). */
    public static boolean isWLNX(ItemBaseInfo info) {
        // A null info still yields a type here, because getStockAndMarketType reads it as empty
        // strings.
        int type = getStockAndMarketType(info);
        return type == TYPE_HK_WARRANT || type == TYPE_HK_CBBC || type == TYPE_HK_INLINE_WARRANT;
    }
}
