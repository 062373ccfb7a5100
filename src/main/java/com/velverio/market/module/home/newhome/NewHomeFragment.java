/*
 * Builds the home screen as one RecyclerView whose VirtualLayoutManager lays out a list of section
 * adapters, each in a fixed slot of the shared adapters list. Presenter callbacks from
 * HomeContact.View and the view model's marquee LiveData fill those slots through setAdapter,
 * which hands the whole list back to the DelegateAdapter. EventBus events for login, logout,
 * session, broker binding and skin mostly set isNeedChangeUserState, so the next onResume or
 * unhide runs changeUserState and refetches the index card. Live quotes arrive as
 * StockInfoSocketReceiveEvent and pass through an RxJava Flowable to the index adapter on the main
 * thread. The lifecycle order matters: onCreateView builds views and adapters, onViewCreated
 * creates the view model, and onActivityCreated then calls initData, which needs both.
 */
package com.velverio.market.module.home.newhome;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.mvp.BaseMVPFragment;
import com.evdevan.comm.event.BindAVersionBrokerEvent;
import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.event.HasNewMessageEvent;
import com.evdevan.comm.event.NoticeDataSuccessEvent;
import com.evdevan.comm.event.RDSLoginSuccessEvent;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.service.stockPickingService.ResponseSubjectsList;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.notices.AppNoticesHelper;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.event.LoginOutEvent;
import com.velverio.market.module.base.event.LoginSuccessEvent;
import com.velverio.market.module.base.event.OnHomeChangeIndexCardEvent;
import com.velverio.market.module.base.event.PushGameReportEvent;
import com.velverio.market.module.home.bean.HomeMarqueeBean;
import com.velverio.market.module.home.newhome.delegateadapter.HomeADAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeAnpanAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeBlankAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeGameReportAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeGuessAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeHKSchoolAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeIndexAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeMarqueeNoticesAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeMatchDynamicAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeMenuAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomePlayingGameAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeSuggestNewsAdapter;
import com.velverio.market.module.home.newhome.delegateadapter.HomeSuggestStockAdapter;
import com.velverio.market.module.home.newhome.mvp.HomeContact;
import com.velverio.market.module.home.newhome.mvp.HomePresenter;
import com.velverio.market.module.home.newhome.viewmodel.HomeViewModel;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.home.view.HomeTopTitleViewHolder;
import com.velverio.market.module.markets.view.refresh.SmartRefreshHeaderView;
import com.velverio.market.module.personal.activity.FeedBackActivity_Mike;
import com.velverio.market.service.contestService.response.ResponseCurrentMatchList;
import com.velverio.market.service.contestService.response.ResponseHomeNews;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.velverio.market.service.contestService.response.ResponseMatchReport;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.home.response.ResponseGetMarketIndex;
import com.velverio.market.service.home.response.ResponseHKSchool;
import com.velverio.market.service.home.response.ResponseHomeIconList;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 首页
 */

public class NewHomeFragment extends BaseMVPFragment<HomeContact.View, HomePresenter> implements View.OnClickListener, HomeContact.View {
    /**
     * 下拉刷新后重新请求首页数据
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what equal to 0 has a branch; any other message falls through and does nothing.
            switch (msg.what) {
                // Message 0 is sent 200 ms after a pull-to-refresh and re-runs the same requests
                // as initData, apart from the index stream setup; the observer from initData takes
                // the new notices.
                case 0:
                    getPresenter().start();
                    homeViewModel.requestMarqueeNoticesData();
                    break;
            }
        }
    };
    /**
     * The RecyclerView's only adapter; setAdapter replaces its whole child list each time a slot
     * changes.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * Takes no arguments, and the fragment never reads a Bundle of arguments.
     */
    public static NewHomeFragment newInstance() {
        return new NewHomeFragment();
    }

    /**
     * Created in initAdapter and passed to delegateAdapter, so both share one layout; the scroll
     * listener also reads it.
     */
    private VirtualLayoutManager layoutManager;

    /**
     * Built in initAdapter with null data; it enters slot 3 only when showADDataView receives ads.
     */
    private HomeADAdapter homeADAdapter; //广告栏
    private HomeSuggestNewsAdapter homeSuggestNewsAdapter; //猜你喜欢-新闻
    private HomeSuggestStockAdapter homeSuggestStockAdapter; //猜你喜欢-主题推荐
    private HomeHKSchoolAdapter homeHKSchoolAdapter;//猜你喜欢-课堂
    /**
     * Null until its first data arrives; while null, its slot still holds a HomeBlankAdapter
     * placeholder.
     */
    private HomeMenuAdapter homeMenuAdapter;
    private HomeIndexAdapter homeIndexAdapter;
    /**
     * Kept so slot 1 can go back to this placeholder when the index card is switched off.
     */
    private HomeBlankAdapter homeBlankIndexAdapter;
    private HomeMatchDynamicAdapter homeMatchDynamicAdapter;
    private HomeGameReportAdapter homeGameReportAdapter;
    private HomePlayingGameAdapter homePlayingGameAdapter;
    private HomeAnpanAdapter homeAnpanAdapter;
    private HomeGuessAdapter homeGuessAdapter;
    private HomeMarqueeNoticesAdapter homeMarqueeNoticesAdapter;
    /**
     * Last match dynamic response; both match callbacks write matchName and currentMatchID into
     * it, so the name and id end up set whichever response arrives first.
     */
    private ResponseMatchDynamic mBaseResponseBean;
    /**
     * Last index data, reused by changAdapterSkin when it restyles the index adapter.
     */
    private ResponseGetMarketIndex.DataBean mResponseMarketIndex;

    private HomeTopTitleViewHolder homeTopTitleViewHolder;
    private SmartRefreshHeaderView smartRefreshHeaderView;
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout homeParentRl;
    private long refreshTime;
    /**
     * True while the list is dragged or settling, or while the refresh header is pulled; live
     * index reports are dropped while it is true.
     */
    private boolean recyclerViewIsScrolling;

    private HomeViewModel homeViewModel;
    private ImageView mFeedbackBut; //意见反馈入口

    /**
     * Set by the login, logout, skin, session, broker and index-card events. Cleared when index or
     * current-match data arrives. While set, isNeedRefreshUserState also runs changeUserState.
     */
    private boolean isNeedChangeUserState;

    private boolean isStopRefreshIndex;

    /**
     * Taken from the first entry of the current match list and copied into mBaseResponseBean.
     */
    private String matchno;
    private String gameName;
    /**
     * Always ten slots after initAdapter; setAdapter only replaces by index and never adds or
     * removes. Slots: 0 menu, 1 index, 2 marquee notices or Anpan (both write here, so the later
     * one wins), 3 ads, 4 guess, 5 match dynamic, 6 game report, 7 news, 8 subjects, 9 class.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();


    /**
     * The subscription is kept so onDestroy can cancel the index stream.
     */
    private Flowable indexFlowable;
    private Subscription indexSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_newfragment_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume. It refetches index data through isNeedRefreshUserState and
        // re-registers index quotes only when the fragment is not hidden. The notice helper is
        // given this activity and page 0.
        super.onResume();
        homeTopTitleViewHolder.changeButtonImage();
        isNeedRefreshUserState();
        if (homeIndexAdapter != null && !isHidden()) {
            homeIndexAdapter.registerIndexStock();
        }
        AppNoticesHelper.getInstance().showDialogByPage((BaseActivity)getActivity(), 0);
    }

    /**
     * The index request always runs. When the flag is set, changeUserState also posts a second
     * request 10 ms later, so two index requests go out.
     */
    private void isNeedRefreshUserState() {
        if (isNeedChangeUserState){
            changeUserState();
        }
        getHomeIndexData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AndroidViewModelFactory.create builds a new instance on each call instead of reading a
        // ViewModelStore, so each new view gets a fresh HomeViewModel.
        homeViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.baseApplication)
                .create(HomeViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come after onViewCreated, because initObserver and the marquee request use
        // homeViewModel.
        initData();
    }

    private void initData() {
        // Observed with this fragment as lifecycle owner, so changes are delivered only while it
        // is at least started. The observer is attached before the first request is issued.
        initObserver();

        homeViewModel.requestMarqueeNoticesData();

        // The emitter is assigned inside subscribe, which runs on an IO thread. Quote events that
        // come before that assignment find indexEmitter null and are skipped.
        initIndexFlowable();
        // Sticky subscribers get their last posted events during register, so handlers such as
        // onBindAVersionBrokerEvent can call the presenter before presenter.start() below.
        EventBus.getDefault().register(this);
        presenter.start();
    }

    private void initObserver() {
        //跑马灯公告
        homeViewModel.getMarqueeNoticesLiveData().observe(this, new Observer<List<HomeMarqueeBean>>() {
            @Override
            public void onChanged(@Nullable List<HomeMarqueeBean> marqueeList) {
                // Each non-empty list builds a new marquee adapter and puts it in slot 2. A null
                // or empty list builds one but never places it, so slot 2 keeps whatever it held.
                if (marqueeList != null && !marqueeList.isEmpty()) {
                    homeMarqueeNoticesAdapter = new HomeMarqueeNoticesAdapter(context);
                    setAdapter(2, homeMarqueeNoticesAdapter);
                    homeMarqueeNoticesAdapter.updateData(marqueeList);
                } else {
                    homeMarqueeNoticesAdapter = new HomeMarqueeNoticesAdapter(context);
                    homeMarqueeNoticesAdapter.setHomeMarqueeView();
                }
            }
        });

    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        homeParentRl = (RelativeLayout) rootView.findViewById(R.id.home_parent_rl);
        // 意见反馈
        mFeedbackBut = (ImageView) rootView.findViewById(R.id.home_feedback);
        // Hidden unless isTradeBook is true; the click listener is attached either way.
        if (!MarketApplication.isTradeBook()){
            mFeedbackBut.setVisibility(View.GONE);
        }
        mFeedbackBut.setOnClickListener(this);

        // Created before the adapters; several event handlers and onResume call it, so it must
        // exist before EventBus registration in initData.
        homeTopTitleViewHolder = new HomeTopTitleViewHolder(rootView, context);
        initRecycleView();
        initAdapter();
        changeContentSkin();
    }

    private void initRecycleView() {
        smartRefreshHeaderView = new SmartRefreshHeaderView(context);
        // Refresh is enabled, but over-scroll dragging past the content is turned off.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setRefreshHeader(smartRefreshHeaderView);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                LogUtils.d("onRefresh");
                //下拉刷新首页所有接口
                handler.sendEmptyMessageDelayed(0, 200);
                // Pulling sets this to true; releasing into a refresh clears it so live index
                // updates resume.
                recyclerViewIsScrolling = false;

                //5秒后自动关闭
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 5000);
            }


            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
                // Pausing live index updates while the header is pulled keeps the index card still
                // during the gesture.
                recyclerViewIsScrolling = true;
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderReleasing(header, percent, offset, headerHeight, extendHeight);
            }

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The returned offset is discarded.
                layoutManager.getOffsetToStart();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A state of 0 is RecyclerView.SCROLL_STATE_IDLE; dragging and settling both count
                // as scrolling.
                if (newState == 0) {
                    recyclerViewIsScrolling = false;
                } else {
                    recyclerViewIsScrolling = true;
                }
            }
        });
    }


    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        //设置recycledView缓存大小
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(1, 2);
        viewPool.setMaxRecycledViews(2, 2);
        viewPool.setMaxRecycledViews(50, 3);
        viewPool.setMaxRecycledViews(30, 6);
        viewPool.setMaxRecycledViews(0, 10);
        viewPool.setMaxRecycledViews(13,2);



        // Must use the same layoutManager that the RecyclerView holds, because DelegateAdapter
        // relies on it for its layout helpers.
        delegateAdapter = new DelegateAdapter(layoutManager);

        homeBlankIndexAdapter = new HomeBlankAdapter();//指数卡片
        homeSuggestNewsAdapter = new HomeSuggestNewsAdapter(context);//新闻
        homeSuggestStockAdapter = new HomeSuggestStockAdapter(context);//主题
        homeHKSchoolAdapter = new HomeHKSchoolAdapter(context);//课堂

        homeADAdapter = new HomeADAdapter(context, null); //广告

        //初始占位，之后由setAdapter按位置替换
        adapters.add(new HomeBlankAdapter());//菜单栏

        adapters.add(homeBlankIndexAdapter);//指数卡片
        adapters.add(new HomeBlankAdapter());
        adapters.add(new HomeBlankAdapter());//广告栏
        adapters.add(new HomeBlankAdapter());
        adapters.add(new HomeBlankAdapter());
        adapters.add(new HomeBlankAdapter());
        adapters.add(homeSuggestNewsAdapter);//建议新闻
        adapters.add(homeSuggestStockAdapter);//猜你喜欢
        adapters.add(homeHKSchoolAdapter);//课堂
        // Ads start as a blank placeholder even though homeADAdapter already exists; they appear
        // only after showADDataView.
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the feedback screen; in practice only reachable when the button was left
            // visible in initViews.
            case R.id.home_feedback:// 点击进入意见反馈页面
                Intent intent = new Intent();
                intent.setClass(context,FeedBackActivity_Mike.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("hidden" + hidden);
        // Hiding stops ad autoplay and match flipping. Showing again restarts both, refreshes user
        // state and index data, and re-registers index quotes.
        if (hidden) {
            if (homeADAdapter != null) {
                homeADAdapter.stopAutoPlay();
            }

            if (homeMatchDynamicAdapter != null) {
                homeMatchDynamicAdapter.stopFlipping();
            }
        } else {
            if (homeADAdapter != null) {
                homeADAdapter.startAutoPlay();
            }
            if (homeMatchDynamicAdapter != null) {
                homeMatchDynamicAdapter.startFlipping();
            }
            isNeedRefreshUserState();
            if (homeIndexAdapter != null) {
                homeIndexAdapter.registerIndexStock();
            }
        }
    }


    @Override
    public void showADDataView(ResponseAdlist adlist) {
        List<ResponseAdlist.DataBean> dateList = adlist.getData();
        // When the broker key equals "rgn", even an empty ad list puts the ad adapter into slot 3.
        // Other brokers need a non-empty list. A null list leaves slot 3 unchanged in both cases.
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "rgn")) {
            if (dateList != null) {
                setAdapter(3, homeADAdapter);
                homeADAdapter.updateAdData(dateList);
            }
        } else {
            if (dateList != null && !dateList.isEmpty()) {
                setAdapter(3, homeADAdapter);
                homeADAdapter.updateAdData(dateList);
            }
        }
    }

    @Override
    public void showHomeMenuView(List<ResponseHomeIconList.DataBean.ListBean> list) {
        // The first non-empty list creates the menu in slot 0 and scrolls to the top. Later lists
        // update it in place. A null or empty list is ignored.
        if (list != null && !list.isEmpty()) {
            if (homeMenuAdapter == null) {
                homeMenuAdapter = new HomeMenuAdapter(context, list);
                setAdapter(0, homeMenuAdapter);
                //滑动到到首页
                recyclerView.scrollToPosition(0);
            } else {
                homeMenuAdapter.setHomeMenuData(list);
            }
        }
    }

    @Override

    public void showCurrentMatchListView(ArrayList<ResponseCurrentMatchList.DataBean> currentMatchLists) {
        // The flag is cleared even when the list is null or empty.
        isNeedChangeUserState = false;
        if (currentMatchLists != null && !currentMatchLists.isEmpty()) {
            // Only the first match is used; any others are ignored.
            ResponseCurrentMatchList.DataBean currentMatchList = currentMatchLists.get(0);
            gameName = currentMatchList.getSimp();
            matchno = currentMatchList.getMatchno();
            LogUtils.d(gameName);
            // If match dynamics are already shown, the new name and id are written into the stored
            // response and pushed to the adapter. Otherwise showHomeMatchDynamicView copies them
            // when it runs.
            if (mBaseResponseBean != null && homeMatchDynamicAdapter != null) {
                mBaseResponseBean.matchName = gameName;
                mBaseResponseBean.currentMatchID = matchno;
                homeMatchDynamicAdapter.updateData(mBaseResponseBean);
            }
        }
    }

    /**
     * 设置指数内容
     *
     * @param mResponseMarketIndex
     */
    @Override
    public void showHomeIndexDataView(ResponseGetMarketIndex.DataBean mResponseMarketIndex) {
        // Clears the flag so the next resume does not also run changeUserState. A null response
        // leaves the card as it is.
        isNeedChangeUserState = false;
        if (mResponseMarketIndex != null) {
            this.mResponseMarketIndex = mResponseMarketIndex;
            if (homeIndexAdapter == null) {
                homeIndexAdapter = new HomeIndexAdapter(context, mResponseMarketIndex);
                setAdapter(1, homeIndexAdapter);
            } else {
                // The adapter may have been swapped out for the placeholder by
                // onOnHomeChangeIndexCardEvent, so it is put back into slot 1 before being given
                // new data.
                if (adapters.contains(homeIndexAdapter)) {
                    homeIndexAdapter.notifyData(mResponseMarketIndex);
                } else {
                    setAdapter(1, homeIndexAdapter);
                    homeIndexAdapter.notifyData(mResponseMarketIndex);
                }
            }
        }
    }

    /**
     * 建议新闻
     */
    @Override
    public void showHomeSuggestNewsView(ArrayList<ResponseHomeNews.DataBean.NewsBean> newsList) {
        // The news, subjects and class adapters exist from initAdapter onward and stay in slots 7
        // to 9, so these callbacks only pass data on.
        homeSuggestNewsAdapter.upDataList(newsList);
    }

    /**
     *  猜你喜欢-推荐主题
     */
    @Override
    public void showHomeSuggestStockView(ResponseSubjectsList dataList) {
        homeSuggestStockAdapter.upDataList(dataList);
    }

    /**
     * 猜你喜欢-课堂
     */

    @Override
    public void showHomeHKSchoolView(ArrayList<ResponseHKSchool.DataBean.ListBean> dataList) {
        homeHKSchoolAdapter.upDataList(dataList);

    }


    @Override
    public void showHomeAnpanView(boolean hasItems, List<ResponseNewStockHomePage.DataBean.ListingstocksBean> dataList) {
        // When hasItems is false, slot 2 keeps its current adapter, which may be the marquee
        // adapter or an earlier Anpan adapter.
        if (hasItems) {
            if (homeAnpanAdapter == null) {
                homeAnpanAdapter = new HomeAnpanAdapter(context, dataList);
                setAdapter(2, homeAnpanAdapter);
            } else {
                homeAnpanAdapter.updateData(dataList);
            }
        }

    }

    @Override
    public void showHomeGuessView(boolean hasItems, List<ResponseNewStockHomePage.DataBean.ApplystocksBean> dataList, ResponseNewStockHomePage.DataBean dataBean) {
        if (hasItems) {
            if (homeGuessAdapter == null) {
                homeGuessAdapter = new HomeGuessAdapter(context, dataList, dataBean);
                setAdapter(4, homeGuessAdapter);
            } else {
                homeGuessAdapter.updateData(dataList, dataBean);
            }
        } else {
            // Slot 2 stays untouched here; slot 4 goes back to a blank placeholder. The field is
            // nulled so the next non-empty result builds a new guess adapter.
            setAdapter(4, new HomeBlankAdapter());
            homeGuessAdapter = null;
        }
    }

    @Override
    public void showHomeMatchDynamicView(boolean hasItems, ResponseMatchDynamic dataBean) {
        // The stored response always gets the latest gameName and matchno, which may still be null
        // if the current match list has not arrived yet.
        mBaseResponseBean = dataBean;
        mBaseResponseBean.matchName = gameName;
        mBaseResponseBean.currentMatchID = matchno;
        if (hasItems) {
            if (homeMatchDynamicAdapter == null) {
                homeMatchDynamicAdapter = new HomeMatchDynamicAdapter(context, mBaseResponseBean);
                setAdapter(5, homeMatchDynamicAdapter);
            } else {
                homeMatchDynamicAdapter.updateData(mBaseResponseBean);
            }
        }
    }


    @Override
    public void showHomeMatchReportView(boolean hasItems, ResponseMatchReport.DataBean dataBean) {
        if (hasItems) {
            // Unlike the other sections, slot 6 is set again on every update, not only when the
            // adapter is first created.
            if (homeGameReportAdapter == null) {
                homeGameReportAdapter = new HomeGameReportAdapter(context);
            }
            setAdapter(6, homeGameReportAdapter);
            homeGameReportAdapter.updateData(dataBean);
        }
    }

    /**
     * index must be 0 to 9; LinkedList.set throws IndexOutOfBoundsException otherwise. For
     * example, setAdapter(3, homeADAdapter) swaps the ad placeholder out, then passes all ten
     * adapters to delegateAdapter again.
     */
    public void setAdapter(int index, DelegateAdapter.Adapter adapter) {
        adapters.set(index, adapter);
        delegateAdapter.setAdapters(adapters);
    }


    @Override
    public void onDestroyView() {
        // Matches the register call in initData, which runs from onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops delivery to the index adapter; the emitter reference itself is not
        // cleared.
        if (indexSubscription != null) {
            indexSubscription.cancel();
        }
    }

    /**
     * 系统公告设置
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeDataSuccessEvent(NoticeDataSuccessEvent event) {
        // Sticky, so a notice posted before this fragment registered is still handled once
        // registration happens.
        AppNoticesHelper.getInstance().showDialogByPage((BaseActivity)getActivity(), 0);
    }

    /**
     * 【系统通知】切换主题色
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSkinEvent(ChangeSkinEvent event) {
        // Besides restyling, this sets the flag. changAdapterSkin also calls changeUserState, so
        // index data is refetched after a skin change.
        isNeedChangeUserState = true;
        homeTopTitleViewHolder.changeTitleSkin();
        changeContentSkin();
        changAdapterSkin();
    }

    /**
     * 【系统通知】处理退出登录的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        LogUtils.d("退出登录通知");
        // Only marks state; the refresh happens on the next onResume or unhide.
        isNeedChangeUserState = true;
    }

    /**
     * 【系统通知】处理登录成功的通知
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        LogUtils.d("登录成功通知");
        // Sticky, so a login posted before registration still sets the flag.
        isNeedChangeUserState = true;
    }

    /**
     * 【系统通知】处理有新消息的通知
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHasNewMessageEvent(HasNewMessageEvent event) {
        homeTopTitleViewHolder.setMessageRedDotState();
    }


    /**
     * 收到比赛动态推送时刷新比赛动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushGameReportEvent event) {
        String pushType = event.getPushType();
        // Only the "matchdynamic" push type triggers a reload, 200 ms later on the main handler;
        // every other type is ignored.
        if (!TextUtils.isEmpty(pushType) && TextUtils.equals(pushType, "matchdynamic")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getHomeMatchDynamic();
                }
            }, 200);
        }
    }

    /**
     * 重新请求接口
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBindAVersionBrokerEvent(BindAVersionBrokerEvent event) {
        // Refetches ads and menu icons at once. Index data waits for the next resume through the
        // flag. Resetting and re-requesting price configuration go through HomeService.
        isNeedChangeUserState = true;
        //广告栏获取
        presenter.getHomeADData();
        presenter.getHomeIconListData();

        HomeService.getInstance().resetAllFreeOrBuyData();  //重置免费及购买状态信息
        HomeService.getInstance().getPricesPayConfig(context);
    }

    /**
     *sessionInvalidEvent事件【广播通知】
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionInvalidEvent event){
        // Updates the title buttons at once; index data is refreshed on the next resume.
        isNeedChangeUserState = true;
        homeTopTitleViewHolder.changeButtonImage();
    }

    /**
     * 指数卡片开关事件接收
     *
     * @param onHomeChangeIndexCardEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnHomeChangeIndexCardEvent(OnHomeChangeIndexCardEvent onHomeChangeIndexCardEvent) {
        isNeedChangeUserState = true;
        // Switching the card off puts the placeholder back in slot 1 but keeps homeIndexAdapter.
        // Switching it on requests data, and showHomeIndexDataView then re-inserts the adapter
        // through its contains check.
        if (!HomeUtils.isIndexCardOpen()) {
            setAdapter(1, homeBlankIndexAdapter);
        } else {
            getHomeIndexData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRDSLoginSuccessEvent(RDSLoginSuccessEvent rdsLoginSuccessEvent) {
        // isVisible is false while hidden or detached, so re-registration waits for onResume or
        // onHiddenChanged in those cases.
        if (isVisible()) {
            LogUtils.d("RDSLoginSuccessEvent重新订阅");
            if (homeIndexAdapter != null) {
                homeIndexAdapter.registerIndexStock();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockInfoReceiveEvent(StockInfoSocketReceiveEvent reportEvent) {
        // A report reaches the card only if all of these hold: it is non-null, the fragment is
        // resumed and visible, the card is open, receiveType equals 1, the list is not scrolling,
        // the index adapter exists and the emitter has been set.
        if (reportEvent.itemReport != null && isResumed() && isVisible()) {
            if (HomeUtils.isIndexCardOpen() && reportEvent.receiveType == 1 && !recyclerViewIsScrolling) {
                if (homeIndexAdapter != null) {
                    if (indexEmitter != null) {
                        indexEmitter.onNext(reportEvent.itemReport);
                    }

                }
            }
        }
    }


    // 指数
    private FlowableEmitter<ItemReport> indexEmitter; //指数

    /**
     * BackpressureStrategy.LATEST keeps only the newest report at the source when the main thread
     * falls behind, so a burst of quotes collapses to the latest one. The emitter stays open and
     * is fed from onStockInfoReceiveEvent.
     */
    private void initIndexFlowable() {
        indexFlowable = Flowable.create(new FlowableOnSubscribe<ItemReport>() {
            @Override
            public void subscribe(FlowableEmitter<ItemReport> e) throws Exception {
                indexEmitter = e;
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        indexFlowable.subscribe(new Subscriber<ItemReport>() {
            @Override
            public void onSubscribe(Subscription s) {
                indexSubscription = s;
                // Demand is unbounded at the final subscriber; buffering between the IO and main
                // threads is handled by observeOn and the LATEST strategy.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ItemReport itemReport) {
                // Runs on the main thread because of observeOn. Reports reach here only after
                // onStockInfoReceiveEvent has checked that the adapter is non-null.
                homeIndexAdapter.updateHomeIndexData(itemReport);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Updates the title buttons at once and defers the index request by 10 ms through the handler.
     */
    public void changeUserState() {
        //改指数
        isStopRefreshIndex = false;
        homeTopTitleViewHolder.changeButtonImage();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHomeIndexData();
            }
        }, 10);
    }

    /**
     * Requests index data from the presenter; the reply comes back through showHomeIndexDataView.
     */
    private void getHomeIndexData() {
        isStopRefreshIndex = false;
        presenter.getHomeIndexData();
    }


    /**
     * Sets the refresh layout's background according to BaseConfig.IS_NIGHT_SKIN, the shared
     * night-skin flag.
     */
    private void changeContentSkin() {
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(refreshLayout, BaseConfig.IS_NIGHT_SKIN);
    }

    /**
     * Starts with changeUserState, so a skin change also refetches index data after 10 ms, then
     * restyles each adapter that exists.
     */
    private void changAdapterSkin() {
        changeUserState();
        if (homeMenuAdapter != null) {
            homeMenuAdapter.changeSkinAndData();
        }
        // These three are created in initAdapter and are never null after it, so they need no null
        // check.
        homeSuggestNewsAdapter.notifyDataSetChanged();
        homeSuggestStockAdapter.notifyDataSetChanged();
        homeHKSchoolAdapter.notifyDataSetChanged();

        if (homeAnpanAdapter != null) {
            homeAnpanAdapter.changeSkinAndData();
        }


        //比赛简报
        if (homeGameReportAdapter != null) {
            homeGameReportAdapter.notifyDataSetChanged();
        }
        if (homeMatchDynamicAdapter != null) {
            homeMatchDynamicAdapter.changeSkinAndData();
        }
        if (homeMarqueeNoticesAdapter != null) {
            homeMarqueeNoticesAdapter.notifyDataSetChanged();
        }
        if (homePlayingGameAdapter != null) {
            homePlayingGameAdapter.changeSkinAndData();
        }
        if (homeIndexAdapter != null) {
            // Passes the last stored index data, which is null if no index response has arrived
            // yet.
            homeIndexAdapter.changeSkin(mResponseMarketIndex);
        }
    }

}
