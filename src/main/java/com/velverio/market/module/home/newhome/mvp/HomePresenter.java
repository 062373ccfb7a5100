/*
 * Fetches every section of the home page from the app's servers and passes each result to the
 * attached HomeContact.View. start fires all nine requests at once. They are independent, so
 * responses may arrive in any order, and each one drives only its own view call. Every success
 * handler routes its view call through Mosby's ifViewAttached, which runs it only while a view is
 * attached, so a response that lands after the page detached is dropped. Failure handlers are
 * empty: a failed request makes no view call for its section.
 */
package com.velverio.market.module.home.newhome.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evdevan.comm.base.mvp.MyBaseMvpPresenter;
import com.evdevan.comm.http.BaseCacheCallBack;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseCurrentMatchList;
import com.velverio.market.service.contestService.response.ResponseHomeNews;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.velverio.market.service.contestService.response.ResponseMatchReport;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.home.request.RequestHomeIconList;
import com.velverio.market.service.home.response.ResponseGetMarketIndex;
import com.velverio.market.service.home.response.ResponseHKSchool;
import com.velverio.market.service.home.response.ResponseHomeIconList;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Loads the sections of the home page from the app server and hands each to the view.
 */
public class HomePresenter extends MyBaseMvpPresenter<HomeContact.View> implements HomeContact.Presenter {

    /** Ad place of the home banner. */
    private static final int AD_HOME_BANNER = 1;
    /** Icon place of the home menu. */
    private static final int ICON_LOCATION_HOME = 1;
    /** Match dynamic entries shown on the home page. */
    private static final int HOME_DYNAMIC_COUNT = 5;

    /**
     * Gives the services and AccountUtils the context they need to build request parameters.
     */
    private Context context;

    public HomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        // No call waits for another, so this order only sets the order in which the requests go
        // out.
        getHomeADData();
        getHomeIconListData();
        getHomeIndexData();
        getCurrentMatchList();
        getHomeMatchDynamic();
        getHomeMatchReport();
        getSuggestNews();
        getHKSchool();
        getNewStockHomePage();
    }

    @Override
    public void getHomeADData() {
        // The banner ad place, two empty strings and the org-broker key from AccountUtils make up
        // the request. The whole response goes to the view.
        HomeService.getInstance().queryAdvertisementList(context, AD_HOME_BANNER, "", "", AccountUtils.getRequestOrgBrokerKey(),
                new BaseCallBack<ResponseAdlist>() {
                    @Override
                    public void onSuccess(final ResponseAdlist result) {
                        ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                            @Override
                            public void run(@NonNull HomeContact.View view) {
                                view.showADDataView(result);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }

    @Override
    public void getHomeIconListData() {
        // Asks for the menu icons of the home place for the Android client.
        RequestHomeIconList request = new RequestHomeIconList(ICON_LOCATION_HOME, "android", "home");
        HomeService.getInstance().getHomeIconList(request, new BaseCacheCallBack<ResponseHomeIconList>() {
            @Override
            public void onFinish(final ResponseHomeIconList result) {
                // A null result or missing data ends here, with no view call. A null list inside
                // data is still passed on.
                if (result == null || result.data == null) {
                    return;
                }
                ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                    @Override
                    public void run(@NonNull HomeContact.View view) {
                        view.showHomeMenuView(result.data.list);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * The index card, unless the user switched it off.
     */
    @Override
    public void getHomeIndexData() {
        // With the card switched off, no request is sent and the view gets no index call.
        if (!HomeUtils.isIndexCardOpen()) {
            return;
        }
        // The URL joins the price server host, the HomeIndex path and the query parameters from
        // AccountUtils.getRequestSmart.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/price/HomeIndex").append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ResponseGetMarketIndex>() {
            @Override
            public void onSuccess(final ResponseGetMarketIndex result) {
                ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                    @Override
                    public void run(@NonNull HomeContact.View view) {
                        // Only the data part goes to the view.
                        view.showHomeIndexDataView(result.getData());
                    }
                });
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }

    private void getCurrentMatchList() {
        // The data list of current matches is passed on as it is, without a check, so the view may
        // receive null.
        ContestService.getInstance().getCurrentMatchList(AccountUtils.getRequestSmart(context), new BaseCallBack<ResponseCurrentMatchList>() {
            @Override
            public void onSuccess(final ResponseCurrentMatchList result) {
                ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                    @Override
                    public void run(@NonNull HomeContact.View view) {
                        view.showCurrentMatchListView(result.getData());
                    }
                });
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }

    @Override
    public void getHomeMatchDynamic() {
        ContestService.getInstance().getMatchDynamic(AccountUtils.getRequestSmart(context), this, "", "", HOME_DYNAMIC_COUNT,
                new BaseCallBack<ResponseMatchDynamic>() {
                    @Override
                    public void onSuccess(final ResponseMatchDynamic result) {
                        // hasItems is worked out before the view action. It is true only when data
                        // and its list exist and the list has an entry: a list of 3 gives true,
                        // and an empty or missing list gives false. The full response is still
                        // passed, so the view also has its top-level fields such as matchName.
                        final boolean hasItems = result.getData() != null && result.getData().getList() != null
                                && !result.getData().getList().isEmpty();
                        ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                            @Override
                            public void run(@NonNull HomeContact.View view) {
                                view.showHomeMatchDynamicView(hasItems, result);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }

    private void getHomeMatchReport() {
        // The empty string and 1 go to the service as they are. The view receives the data part
        // with the same hasItems rule as the dynamic feed.
        ContestService.getInstance().getMatchReport(AccountUtils.getRequestSmart(context), "", 1, new BaseCallBack<ResponseMatchReport>() {
            @Override
            public void onSuccess(final ResponseMatchReport result) {
                final boolean hasItems = result.getData() != null && result.getData().getList() != null
                        && !result.getData().getList().isEmpty();
                ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                    @Override
                    public void run(@NonNull HomeContact.View view) {
                        view.showHomeMatchReportView(hasItems, result.getData());
                    }
                });
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }

    private void getSuggestNews() {
        ContestService.getInstance().getRecommandsNews(AccountUtils.getRequestSmart(context), new BaseCallBack<ResponseHomeNews>() {
            @Override
            public void onSuccess(final ResponseHomeNews result) {
                // Missing data or news stops here, so the view is called only with a news list
                // that exists, though it may be empty.
                if (result.getData() == null || result.getData().getNews() == null) {
                    return;
                }
                ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                    @Override
                    public void run(@NonNull HomeContact.View view) {
                        view.showHomeSuggestNewsView(result.getData().getNews());
                    }
                });
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }

    private void getHKSchool() {
        // Built like the index URL, but on the news server and the school path.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getNewsServer())
                .setPath("/jybapp/news/school").append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ResponseHKSchool>() {
            @Override
            public void onSuccess(final ResponseHKSchool result) {
                // As with the news, the view is called only when a list exists.
                if (result.getData() == null || result.getData().getList() == null) {
                    return;
                }
                ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                    @Override
                    public void run(@NonNull HomeContact.View view) {
                        view.showHomeHKSchoolView(result.getData().getList());
                    }
                });
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }

    /**
     * The grey-market ("anpan") stocks and the stocks open for subscription.
     */
    private void getNewStockHomePage() {
        // Asks the new-stock service for the HK page with 0 as the last argument. One response
        // feeds two sections.
        NewStockService.getInstance().getNewStockHomePage(AccountUtils.getRequestSmart(context), "HK", 0,
                new BaseCallBack<ResponseNewStockHomePage>() {
                    @Override
                    public void onSuccess(final ResponseNewStockHomePage result) {
                        final ResponseNewStockHomePage.DataBean data = result.getData();
                        // Without data, neither section is called.
                        if (data == null) {
                            return;
                        }
                        ifViewAttached(new MvpBasePresenter.ViewAction<HomeContact.View>() {
                            @Override
                            public void run(@NonNull HomeContact.View view) {
                                // Both flags follow the null-or-empty rule inside one action, so
                                // the two sections update together. For example, 2 listing stocks
                                // and no apply stocks give true for the anpan view and false for
                                // the guess view.
                                view.showHomeAnpanView(data.getListingstocks() != null && !data.getListingstocks().isEmpty(),
                                        data.getListingstocks());
                                view.showHomeGuessView(data.getApplystocks() != null && !data.getApplystocks().isEmpty(),
                                        data.getApplystocks(), data);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }
}
