package com.velverio.market.module.portfolio.adapter;

import android.support.v7.util.DiffUtil;

import com.evdevan.comm.service.reportService.stockdata.StockInList;

import java.util.List;

/**
 * The difference of two watchlist lists (new first, then old): rows are the same stock by code,
 * and their contents are the same while name, price, change and change ratio are.
 */
public class MydiffCallback extends DiffUtil.Callback {
    private final List<StockInList> newList;
    private final List<StockInList> oldList;

    public MydiffCallback(List<StockInList> newList, List<StockInList> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return eq(oldList.get(oldItemPosition).m_code, newList.get(newItemPosition).m_code);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        StockInList o = oldList.get(oldItemPosition), n = newList.get(newItemPosition);
        return eq(o.m_name, n.m_name) && o.m_price == n.m_price && o.m_chg == n.m_chg && o.m_chgRatio == n.m_chgRatio
                && o.m_panhouPrice == n.m_panhouPrice;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
