/*
 * Builds the home page marquee list from up to three kinds of asynchronous requests and publishes
 * it through LiveData. requestMarqueeNoticesData clears the shared homeNoticesList. It then asks
 * for the Hong Kong new-stock counts, which leads to a dark-pool (anpan) request only when the
 * gray count is nonzero, and it schedules the two ad-list requests one second later. Each
 * successful callback appends its entries to the same homeNoticesList and posts that list, so
 * observers see it grow in whatever order the responses arrive. getAnpanData also refreshes
 * NewStockDataCacheUtils, NewStockService.anPanStocks and GuessAPCache as side effects.
 */
package com.velverio.market.module.home.newhome.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Handler;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.module.guesschange.domain.GuessAPCache;
import com.velverio.market.module.home.bean.HomeMarqueeBean;
import com.velverio.market.module.home.utils.NewStockDataCacheUtils;
import com.velverio.market.module.newstock.model.NewStockHomeInfo;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;
import com.velverio.market.service.newstockService.response.ResponseNewStockNum;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情首页ViewModel
 */

public class HomeViewModel extends ViewModel {

    /**
     * Static, so every instance shares it; getAnpanData passes it to getNewStockHomePage as the
     * list-type argument.
     */
    private static int NEWSSTOCK_ALL = 0;       // 全部新股数据
    /**
     * Market sent by getAnpanData; the count request in requestMarqueeNoticesData passes the same
     * literal directly instead of reading this field.
     */
    private static String marketNo = "mkt_hk"; // 默认是港股
    /**
     * 跑马灯列表
     */
    final List<HomeMarqueeBean> homeNoticesList = new ArrayList<>();
    /**
     * Every postValue call hands over the same homeNoticesList object, so an observer holds the
     * list that later callbacks keep appending to.
     */
    private MutableLiveData<List<HomeMarqueeBean>> marqueeNoticesData = new MutableLiveData<>();

    /**
     * Clears the accumulated entries first so each call rebuilds the marquee from the responses
     * that follow.
     */
    public void requestMarqueeNoticesData() {
        homeNoticesList.clear();

        //有灰度新股数量时才请求暗盘数据
        NewStockService.getInstance().getApplyNewStocksCount(AccountUtils.getRequestSmart(BaseApplication.baseContext), "mkt_hk", new BaseCallBack<ResponseNewStockNum>() {
            @Override
            public void onSuccess(ResponseNewStockNum result) {
                ResponseNewStockNum.DataBean data = result.getData();
                // A missing data bean or a gray count of 0 ends here, so the dark-pool request is
                // made only when the count is at least 1.
                if (data == null || data.getGraycount() == 0)
                    return;

                getAnpanData(); //获取暗盘数据
            }

            // Failures are ignored, and the marquee then carries only the ad entries.
            @Override
            protected void onFailure(int code, String message, String messageEn) {

            }
        });


        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The ad requests start one second after the count request is sent, whether or
        // not it has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getHomeNoticesData();
            }
        }, 1000);


    }

    public LiveData<List<HomeMarqueeBean>> getMarqueeNoticesLiveData() {
        return marqueeNoticesData;
    }



    /**
     * Sends two independent ad-list requests, one with 24 and one with 25 as the second argument.
     * Each request converts its items into marquee beans and appends them to the shared list.
     */
    private void getHomeNoticesData() {
        //首页跑马灯资讯
        HomeService.getInstance().queryAdvertisementListBlank(BaseApplication.baseContext, 24, "",
                AccountUtils.getRequestSmart(BaseApplication.baseContext),
                AccountUtils.getRequestOrgBrokerKey(),
                new BaseCallBack<ResponseAdlist>() {
                    @Override
                    public void onSuccess(ResponseAdlist result) {
                        if (result != null) {
                            List<ResponseAdlist.DataBean> data = result.getData();
                            if (data != null) {
                                List<HomeMarqueeBean> notices = new ArrayList<>();
                                for (ResponseAdlist.DataBean datum : data) {
                                    HomeMarqueeBean marqueeNotice = new HomeMarqueeBean();
                                    marqueeNotice.content = datum.getTitle();
                                    marqueeNotice.resourcetype = datum.getResourcetype();
                                    marqueeNotice.browserWay = datum.getBrowserWay();
                                    marqueeNotice.url = datum.getUrl();
                                    // Type 1 marks entries from this request; the second ad
                                    // request uses 2 and dark-pool stocks use 3.
                                    marqueeNotice.type = 1;
                                    notices.add(marqueeNotice);
                                }

                                // Appending rather than replacing keeps the entries the other
                                // callbacks have already added. Posting the whole list gives
                                // observers one update per response.
                                homeNoticesList.addAll(notices);
                                marqueeNoticesData.postValue(homeNoticesList);

                            }
                        }
                    }

                    @Override
                    protected void onFailure(int code, String message, String messageEn) {

                    }
                });


        // Uses the same conversion as the first request, with early returns: a null result or a
        // null data list adds nothing and posts nothing.
        HomeService.getInstance().queryAdvertisementListBlank(BaseApplication.baseContext, 25, "", AccountUtils.getRequestSmart(BaseApplication.baseContext), AccountUtils.getRequestOrgBrokerKey(), new BaseCallBack<ResponseAdlist>() {
            @Override
            public void onSuccess(ResponseAdlist result) {
                if (result == null)
                    return;
                List<ResponseAdlist.DataBean> data = result.getData();
                if (data == null)
                    return;
                List<HomeMarqueeBean> notices = new ArrayList<>();
                for (ResponseAdlist.DataBean datum : data) {
                    HomeMarqueeBean marqueeNotice = new HomeMarqueeBean();
                    marqueeNotice.content = datum.getTitle();
                    marqueeNotice.resourcetype = datum.getResourcetype();
                    marqueeNotice.browserWay = datum.getBrowserWay();
                    marqueeNotice.url = datum.getUrl();
                    marqueeNotice.type = 2;
                    notices.add(marqueeNotice);
                }

                homeNoticesList.addAll(notices);
                marqueeNoticesData.postValue(homeNoticesList);
            }

            @Override
            protected void onFailure(int code, String message, String messageEn) {

            }
        });
    }

    /**
     * 获取暗盘数据
     */
    public void getAnpanData() {

        // Requests the new-stock home page for marketNo and NEWSSTOCK_ALL. On success it updates
        // the caches before deciding whether anything goes into the marquee.
        NewStockService.getInstance().getNewStockHomePage(AccountUtils.getRequestSmart(BaseApplication.baseContext), marketNo, NEWSSTOCK_ALL, new BaseCallBack<ResponseNewStockHomePage>() {
            @Override
            public void onSuccess(ResponseNewStockHomePage result) {
                if (result == null || result.getData() == null)
                    return;

                // Caches the whole response before any of the checks below, so the cache is
                // refreshed even when no marquee entries result.
                NewStockDataCacheUtils.setNewstockListData(result);

                // 上市股票列表
                final List<ResponseNewStockHomePage.DataBean.ListingstocksBean> listingstocks = result.getData().getListingstocks();

                //新股信息列表
                List<ResponseNewStockHomePage.DataBean.ApplystocksBean> liststocksBeans = result.getData().getApplystocks();

                // A non-empty apply list sets the flag to 1 and stores the list. A null or empty
                // one sets 0 without calling setListstocks.
                if (liststocksBeans != null && !result.getData().getApplystocks().isEmpty()) {
                    NewStockDataCacheUtils.setIsRequestData(1);
                    NewStockDataCacheUtils.setListstocks(result.getData().getApplystocks());
                } else {
                    NewStockDataCacheUtils.setIsRequestData(0);
                }

                // With no listings, this returns before anPanStocks and GuessAPCache are cleared,
                // so both keep their previous contents.
                if (listingstocks == null || listingstocks.isEmpty())
                    return;

                // Both shared collections are cleared and then rebuilt only from listings whose
                // isIsdarkpools is true.
                NewStockService.anPanStocks.clear();
                GuessAPCache.clear();
                List<HomeMarqueeBean> anPanStocks = new ArrayList<>();

                for (int i = 0; i < listingstocks.size(); i++) {
                    ResponseNewStockHomePage.DataBean.ListingstocksBean listingstocksBean = listingstocks.get(i);
                    if (!listingstocksBean.isIsdarkpools())
                        continue;

                    NewStockHomeInfo.DataBean guessStock = new NewStockHomeInfo.DataBean();
                    guessStock.setCode(listingstocksBean.getCode());
                    GuessAPCache.addDataBean(guessStock);

                    String code = listingstocksBean.getCode();
                    String name = listingstocksBean.getName();
                    NewStockService.anPanStocks.add(code);
                    // A listing named Foo gives "Foo  (X)", with two spaces before the
                    // parenthesis, where X is what StockUtil.getStockCode returns for its code.
                    String str = name + "  (" + StockUtil.getStockCode(code) + ")";
                    HomeMarqueeBean anpanStock = new HomeMarqueeBean();
                    anpanStock.content = str;
                    anpanStock.code = code;
                    anpanStock.stockName = listingstocksBean.getName();
                    anpanStock.type = 3;
                    anPanStocks.add(anpanStock);
                }

                // This check comes after the caches are rebuilt, so anPanStocks and GuessAPCache
                // are filled even when dark-pool entries are kept out of the marquee.
                if (!VersionBConfig.isNeedSeeAnPan())
                    return;

                homeNoticesList.addAll(anPanStocks);
                marqueeNoticesData.postValue(homeNoticesList);
            }

            // Failures leave all caches and the marquee list unchanged.
            @Override
            protected void onFailure(int code, String message, String messageEn) {

            }
        });
    }
}
