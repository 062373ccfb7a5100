package com.velverio.market.module.home.utils;

import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;

import java.util.ArrayList;
import java.util.List;

/**
 * The last new-stock home answer, kept for the menu and ad links that open a new stock.
 */
public class NewStockDataCacheUtils {

    private static ResponseNewStockHomePage newstockListData;
    private static List<ResponseNewStockHomePage.DataBean.ApplystocksBean> liststocks = new ArrayList<>();
    /** 1 when the last answer had stocks open for subscription, else 0. */
    private static int isRequestData;

    public static ResponseNewStockHomePage getNewstockListData() {
        return newstockListData;
    }

    public static void setNewstockListData(ResponseNewStockHomePage data) {
        newstockListData = data;
    }

    public static void setListstocks(List<ResponseNewStockHomePage.DataBean.ApplystocksBean> stocks) {
        liststocks = stocks == null ? new ArrayList<ResponseNewStockHomePage.DataBean.ApplystocksBean>() : stocks;
    }

    public static List<ResponseNewStockHomePage.DataBean.ApplystocksBean> getListstocks() {
        return liststocks;
    }

    public static void setIsRequestData(int value) {
        isRequestData = value;
    }

    public static int getIsRequestData() {
        return isRequestData;
    }
}
