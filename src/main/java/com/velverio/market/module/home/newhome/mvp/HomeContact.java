/*
 * Declares the two sides of the home page's MVP pairing. View takes one call per section with the
 * data to draw, and Presenter names the loading calls the page can trigger. HomePresenter
 * implements Presenter and calls the matching View method once each response arrives.
 */
package com.velverio.market.module.home.newhome.mvp;

import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.service.stockPickingService.ResponseSubjectsList;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.velverio.market.service.contestService.response.ResponseCurrentMatchList;
import com.velverio.market.service.contestService.response.ResponseHomeNews;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.velverio.market.service.contestService.response.ResponseMatchReport;
import com.velverio.market.service.home.response.ResponseGetMarketIndex;
import com.velverio.market.service.home.response.ResponseHKSchool;
import com.velverio.market.service.home.response.ResponseHomeIconList;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract of the home page and its presenter: one show method per section.
 */
public class HomeContact {

    /**
     * For the methods with a hasItems flag, the presenter sets the flag true only when the
     * section's list exists and is not empty. The data is passed alongside even when the flag is
     * false.
     */
    public interface View extends MvpView {
        void showADDataView(ResponseAdlist adlist);

        void showHomeMenuView(List<ResponseHomeIconList.DataBean.ListBean> list);

        void showCurrentMatchListView(ArrayList<ResponseCurrentMatchList.DataBean> currentMatchLists);

        void showHomeIndexDataView(ResponseGetMarketIndex.DataBean mResponseMarketIndex);

        void showHomeSuggestNewsView(ArrayList<ResponseHomeNews.DataBean.NewsBean> newsList);

        void showHomeSuggestStockView(ResponseSubjectsList dataList);

        void showHomeHKSchoolView(ArrayList<ResponseHKSchool.DataBean.ListBean> dataList);

        void showHomeAnpanView(boolean hasItems, List<ResponseNewStockHomePage.DataBean.ListingstocksBean> dataList);

        /**
         * Gets the apply-stocks list and also the whole DataBean it came from.
         */
        void showHomeGuessView(boolean hasItems, List<ResponseNewStockHomePage.DataBean.ApplystocksBean> dataList,
                               ResponseNewStockHomePage.DataBean dataBean);

        void showHomeMatchDynamicView(boolean hasItems, ResponseMatchDynamic dataBean);

        void showHomeMatchReportView(boolean hasItems, ResponseMatchReport.DataBean dataBean);
    }

    /**
     * Package-private, and it names only four of the loads. HomePresenter's other loads are
     * private and run from its start.
     */
    interface Presenter {
        void getHomeADData();

        void getHomeIconListData();

        void getHomeIndexData();

        void getHomeMatchDynamic();
    }
}
