/*
 * Compares rank rows for sorting: numerically for the five value columns, parsed from their text,
 * and by name otherwise. The asc flag only flips the sign of the result.
 */
package com.velverio.market.module.markets.utils;

import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;

import java.util.Comparator;

/**
 * Orders the rows of a rank list by one column (1 last price, 2 change %, 3 change, 4 volume,
 * 5 turnover; any other column the name), ascending when asc is 1.
 */
public class SortCamparator implements Comparator<Object> {
    private final int asc;
    private final int index;

    public SortCamparator(int asc, int index) {
        this.asc = asc;
        this.index = index;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int order;
        if (index >= 1 && index <= 5) {
            order = Double.compare(value(o1), value(o2));
        } else {
            order = String.valueOf(name(o1)).compareTo(String.valueOf(name(o2)));
        }
        return asc == 1 ? order : -order;
    }

    private static String name(Object row) {
        // Rows of other types compare as an empty name, and a null m_name becomes "null" through
        // String.valueOf.
        return row instanceof CommonRankRowUnit ? ((CommonRankRowUnit) row).m_name : "";
    }

    private double value(Object row) {
        if (!(row instanceof CommonRankRowUnit)) {
            return 0;
        }
        CommonRankRowUnit unit = (CommonRankRowUnit) row;
        Object v = index == 1 ? unit.m_xj : index == 2 ? unit.m_zdf : index == 3 ? unit.m_zd : index == 4 ? unit.m_cjl : unit.m_cje;
        try {
            // A trailing % is removed first, so "3.5%" reads as 3.5. String.valueOf turns a null
            // value into "null", which fails to parse like any other non-number.
            return Double.parseDouble(String.valueOf(v).replace("%", ""));
        } catch (NumberFormatException e) {
            // The fallback depends on asc so that unparsable values sort last either way:
            // MAX_VALUE ends an ascending list, and -MAX_VALUE, after the sign flip in compare,
            // ends a descending one.
            return asc == 1 ? Double.MAX_VALUE : -Double.MAX_VALUE;
        }
    }
}
