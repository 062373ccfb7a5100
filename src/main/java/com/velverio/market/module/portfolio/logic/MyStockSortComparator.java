package com.velverio.market.module.portfolio.logic;

import com.evdevan.comm.service.reportService.stockdata.StockInList;

import java.util.Comparator;

/**
 * Orders watchlist rows by change ratio, descending (true) or ascending (false); rows without a
 * price (no data yet) go last either way.
 */
public class MyStockSortComparator implements Comparator<StockInList> {
    private final boolean descending;

    public MyStockSortComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(StockInList a, StockInList b) {
        boolean na = a.m_price <= 0, nb = b.m_price <= 0;
        if (na != nb) return na ? 1 : -1;
        int c = Float.compare(a.m_chgRatio, b.m_chgRatio);
        return descending ? -c : c;
    }
}
