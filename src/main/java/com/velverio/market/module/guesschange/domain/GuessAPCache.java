package com.velverio.market.module.guesschange.domain;

import com.velverio.market.module.newstock.model.NewStockHomeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The grey-market (dark pool) stocks of the last new-stock home answer; a guess on one of them is
 * of type 2.
 */
public class GuessAPCache {

    private static final List<NewStockHomeInfo.DataBean> stocks = new ArrayList<>();

    public static synchronized void addDataBean(NewStockHomeInfo.DataBean bean) {
        stocks.add(bean);
    }

    public static synchronized void clear() {
        stocks.clear();
    }

    public static synchronized boolean contains(String code) {
        for (NewStockHomeInfo.DataBean b : stocks) {
            if (b.getCode() != null && b.getCode().equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }
}
