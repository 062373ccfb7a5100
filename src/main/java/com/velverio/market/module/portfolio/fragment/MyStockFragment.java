/*
 * Drives the watchlist tab. It shows the user's saved stocks in a RecyclerView, filters them by
 * market, holding or org id, sorts them by change, and keeps prices live from HTTP queries, the
 * market socket service and EventBus push events. Updates land in the shared PortfolioLogic lists:
 * beans holds every saved stock and casuallyBeans the filtered, sorted rows the adapter shows.
 * Changes to beans are copied into casuallyBeans, then a sort message goes to mHandler on the main
 * thread. Each path ends in stockSort, which rebuilds casuallyBeans, diffs it against the oldData
 * snapshot and may re-request the visible rows. The lifecycle flags isOnPause, isStopRefresh and
 * isHiddent decide whether requests go out and whether arriving data repaints the list.
 */
package com.velverio.market.module.portfolio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.base.mvp.BaseMVPFragment;
import com.evdevan.comm.bean.NetworkStateEvent;
import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.event.ChangeTradeTypeEvent;
import com.evdevan.comm.event.HasNewMessageEvent;
import com.evdevan.comm.event.NoticeDataSuccessEvent;
import com.evdevan.comm.event.RDSLoginSuccessEvent;
import com.evdevan.comm.event.ReConnectSocketEvent;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.RequestMyStocks;
import com.evdevan.comm.service.account.ResponseMyStocks;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.request.RequestStocksInfo;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseStocksInfo;
import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.SelfMarketIndex;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.NetWorkConnectChangeHelper;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.notices.AppNoticesHelper;
import com.evdevan.comm.utils.notices.HolidayNoticeHelper;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.CleanCacheDialog;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.EditStockFinishEvent;
import com.velverio.market.module.base.event.StockStatusChangeEvent;
import com.evdevan.comm.listener.IOTask;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.contest.utils.NoDoubleClickListener;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.home.utils.MessageCenterUtils;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.utils.SortDelayedSocketRefreshRunnable;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.portfolio.ShowSnapIndexPopEvent;
import com.velverio.market.module.portfolio.activity.MyStockEditActivity;
import com.velverio.market.module.portfolio.activity.PortfolioBrokerStockSyncActivity;
import com.velverio.market.module.portfolio.activity.PortfolioRecommendActivity;
import com.velverio.market.module.portfolio.adapter.CommonViewHolder;
import com.velverio.market.module.portfolio.adapter.MyListUpdateCallBack;
import com.velverio.market.module.portfolio.adapter.MyStockListCoinAdapter;
import com.velverio.market.module.portfolio.adapter.MydiffCallback;
import com.velverio.market.module.portfolio.bean.BeanMarket;
import com.velverio.market.module.portfolio.bean.StockInfo;
import com.velverio.market.module.portfolio.logic.MarketAuthorityUtils;
import com.velverio.market.module.portfolio.logic.MyStockSortComparator;
import com.velverio.market.module.portfolio.logic.MyStockUtils;
import com.velverio.market.module.portfolio.mvp.MyStockContact;
import com.velverio.market.module.portfolio.mvp.MyStockPresenter;
import com.velverio.market.module.portfolio.view.HRecyclerView;
import com.velverio.market.module.portfolio.view.MyStockBottomSnapIndexViewHolder;
import com.velverio.market.module.portfolio.view.MyStockFragmentHorizontalScrollView;
import com.velverio.market.module.portfolio.view.MyStockFragmentTopADViewHolder;
import com.velverio.market.module.portfolio.view.PortfolioPopWindow;
import com.velverio.market.module.voice.activity.SearchStockActivity;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.marketSocketService.callback.MarketCallBackListener;
import com.velverio.market.service.marketSocketService.utils.MarketClassifyUtils;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.config.RDSSocketParser;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.event.StockSocketUSAfterEvent;
import com.evdevan.comm.utils.RxJavaUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自选股模块
 */
public class MyStockFragment extends BaseMVPFragment<MyStockContact.View, MyStockPresenter> implements View.OnClickListener,
        CommonViewHolder.onItemCommonClickListener, MyStockContact.View, MarketCallBackListener {
    /**
     * What codes handled by mHandler. Message_Refresh_AllList and Message_Refresh_SortList both
     * rerun stockSort; AllList also asks for AH flags and ends the pull-to-refresh spinner.
     */
    private final static int Message_Refresh_AllList = 0;//刷新全部list
    private final static int Message_Refresh_SortList = 1;//排序list
    private final static int Message_Refresh_Index_Data = 10;//刷新指数数据
    private static final int Message_Change_Skin = 3;//切换肤色
    private static final int SHARE_URL = 5;
    private static final int SCROLLING_END = 6;//滚动停止
    private static final int IS_LOGIN_OUT = 4;
    private static final String TAG = "MyStockFragment";

    /**
     * Static flag owned by the list scroll listener: true for any non-idle scroll state and false
     * on idle. While it is true the handler skips list and index repaints, so rows are not
     * reordered under the finger. The return to idle then requests fresh data for the visible
     * rows.
     */
    public static boolean recyclerViewIsScrolling;

    /**
     * Set in onAttach and cleared in onDetach. initBase and the popups read it, so view creation
     * must follow attachment.
     */
    private MainTabActivity mActivity;
    /**
     * Taken from getActivity() in initBase and used to start screens and look up PortfolioLogic.
     * Unlike mActivity, onDetach does not clear it.
     */
    private MainTabActivity tabActivity;
    private PortfolioLogic mLogic;
    /**
     * False while getAllStockInfo waits for its reply. In that window the edit action shows a busy
     * toast and the market selector ignores taps.
     */
    private boolean isCanEdit = true;
    private MyStockListCoinAdapter mAdapterZX;
    private RecyclerView mRecyclerView;
    private PopupWindow mPopWindowEdit;
    /**
     * Row picked by the last long press. The delete and pin actions of the edit popup act on it,
     * and showDeleteMyStockItemState removes it from beans.
     */
    private StockInList mStockInList = new StockInList();
    private TextView mTvDel;
    private TextView mTvUp;
    private TextView tv_edit;
    private RelativeLayout mRlAdd;
    private ImageView iv_add;
    private RelativeLayout mRlMarket;
    private ImageView imageZDF;
    private PortfolioPopWindow mPopWindow;
    private CleanCacheDialog mCleanDialog;
    /**
     * Seconds between market-state polls. showMarketStateTime replaces it with the value
     * MyStockUtils derives from the server's time span.
     */
    private int openStatus_refresh_time = 8;//市场状态刷新间隔(秒)
    ArrayList<BeanMarket> beanMarkets = new ArrayList<>();
    private ImageView ibCenter;
    private ImageButton ib_newsCenter;
    private LinearLayout ll_mystock_bottom;
    private LinearLayout mystockfragment_separat_layout;
    private SmartRefreshLayout smartRefreshLayout;
    private View footerView;
    private TextView tvTitleLqlb;
    private TextView tv_add;
    private TextView stock_empty_tips;
    private RelativeLayout my_stock_fragment_content;
    private RelativeLayout rlTitleBar;
    private RelativeLayout title_layout;
    private RelativeLayout msf_topview_layout;
    private ImageButton my_stock_edit_ib;
    private String ip;
    private int port;

    // 是否已经进行过socket订阅
    private boolean hasDoneSocket = false;
    private ArrayList<String> socket_exe_list = new ArrayList<>();
    /**
     * Rebuilt by getCurrentScreenStock from the visible rows of casuallyBeans plus three index
     * entries. requstData and the after-hours requests read it.
     */
    private ArrayList<StockInfo> current_screen_stockList = new ArrayList<>();
    /**
     * Holds "all", "gg", "hs", "mg" or "cc". Any other string is treated by stockSort as an org id
     * and matched against the segments of m_org.
     */
    private String mCurrentSort = "all";//当前的筛选类型
    private MyListUpdateCallBack mAdapterUpdateCallBack;//新list的recycleview的子view刷新回调
    private MyStockBottomSnapIndexViewHolder bottomSnapIndexViewHolder;


    private TextView tvStatusBar;
    private TextView tvTitle;
    private TextView see_recommend_stock_tv;
    private MarketSocketService dataService;
    private StockSocketManager stockSocketManager;
    private StockInfo infoBean;
    /**
     * Set by onPause and onInVisible, and cleared only by onVisible. While it is true,
     * getDataWhenScrollStop sends nothing and requstData skips the HTTP refresh.
     */
    private boolean isOnPause = false;
    /**
     * Mirrors the hidden state. onHiddenChanged and onStop set it, and onStart clears it when the
     * fragment is not hidden. onReceiveRDSData drops events while it is true.
     */
    private boolean isHiddent = false;
    private String country_id;
    /**
     * Market permission levels read by execReqServicePkgs, 0 when nothing is stored. They are
     * passed to MyStockUtils when it chooses which codes to request.
     */
    private int hk_pt, us_pt;
    /**
     * Also serves as the lock in requstData, so two IO tasks never fill and read it at the same
     * time.
     */
    private ArrayList<String> refreshCodeBYHttp = new ArrayList<>();//需要通过http刷新的股票代码
    /**
     * Starts at -1, so the first call passes the 4-second check. Only the HTTP callbacks update
     * it, not the moment the request is sent.
     */
    private long lastRefreshTime = -1;//上次刷新的时间 控制刷新频率 此时不包括socket刷新的
    /**
     * Stamped whenever mHandler handles a sort or full-list message. The 3-second watchdog in
     * firstVisible re-requests data once this goes stale. Because it starts at 0, the first tick
     * re-requests unless such a message has already been handled.
     */
    private long lastReceivePushTime;
    private Timer refreshTimer;
    private long lastSortTime = -1;//上次排序的时间
    /**
     * Pending runnable from delayedSortStockBySocket, kept so that a newer sort can remove the
     * older one before posting its own.
     */
    private SortDelayedSocketRefreshRunnable socketRefreshRunnable;
    /**
     * Replaced by each refreshAllMyStock call. Both callbacks of getAllMyStockList cancel it and
     * set it to null.
     */
    private Timer mRefreshAllListTimer;//防止重复创建
    private boolean afterSortStock = true;//排序延时结束后才允许socket数据触发刷新
    private HRecyclerView moveRefreshRecyclerView;
    /**
     * First visible row, recorded on every scroll callback. getCurrentScreenStock starts its range
     * here, and the value stays 0 until the list reports a scroll.
     */
    private int socket_firstVisibleItem;
    // 存放需要刷新的股票列表  socket推送方式
    private ArrayList<String> refreshCodesBYSocketAgo = new ArrayList<>();
    private Timer openStatustimer;
    private NetWorkConnectChangeHelper netWorkConnectChangeHelper;
    private boolean REGISTER_CAN_REFRESH = true;

    /**
     * Static list of bottom-bar index snapshots. MyStockUtils.initMyStockBottomIndex fills it in
     * setViews, the RDS parser receives it, and handler code 300 redraws the bottom bar from it.
     */
    public static ArrayList<SnapIndex> requestSnap = new ArrayList<>();
    /**
     * The 3-second watchdog subscription created in firstVisible and disposed in onDestroyView.
     */
    private Disposable observable;

    /**
     * 是否暂停刷新页面
     */
    private boolean isStopRefresh;
    private boolean isrefresh;
    private HolidayNoticeHelper holidayNoticeHelper;


    private int mhkCount,mUscount;

    private boolean openUsMarket;
    /**
     * Set when fetching the saved list fails while this tab is selected. recyclerViewPartRefresh
     * then does a full notifyDataSetChanged instead of a diff and clears it.
     */
    private boolean isNeedRefreshAllList;
    private ImageView iv_righttitle_scroll_bg;

    /**
     * Assigned only when the cache was empty at startup and the database was read. An empty result
     * makes recyclerViewPartRefresh show the add panel.
     */
    private ArrayList<StockInList> saveedOperate;//显示空的图
    private ImageView red_dot_iv;//是否有新信息
    /**
     * Clones of the rows last shown, used as the old side of the next DiffUtil comparison.
     */
    private ArrayList<StockInList> oldData = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = (MainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d("onDetach");
        mActivity = null;
    }

    public static MyStockFragment newInstance() {
        MyStockFragment fragment = new MyStockFragment();
        return fragment;
    }

    /**
     * Setup order matters. initBase needs mActivity from onAttach. initData builds the adapter and
     * reads smartRefreshLayout and the inner RecyclerView from the HRecyclerView bound in
     * setViews. setListeners attaches to those two, and changeSkin styles views that must already
     * be bound. firstVisible starts requests before any scroll listener exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mystock_fragment, parent, false);
        initBase();
        setViews(view);
        initData();
        firstVisible();
        setListeners();
        changeSkin(BaseConfig.IS_NIGHT_SKIN);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            holidayNoticeHelper = new HolidayNoticeHelper(activity, view);
        }
        Log.e("fragment33", "onCreateView........");
        return view;
    }

    /**
     * Runs once per view creation. It binds this fragment as the socket-service callback, asks for
     * the market state, and loads the saved list through inThis. It then starts a watchdog that
     * ticks every 3 s on the main thread.
     */
    private void firstVisible() {

        if (ibCenter != null) {
            AccountUtils.showUserIcon(context, ibCenter);
            Log.e("bbbbbbbb", "firstVisible");


        }

        initSocketService();
        presenter.getMarketOpenState();

        isrefresh = false;
        inThis();

        //只用来判断是否socket是不是卡死了,并非正规刷新手段
        observable = Observable
                .interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Fires after more than 3000 ms without a handled list message, and only
                        // while the fragment is resumed and visible. Example: last message at
                        // 10,000 ms and tick at 13,500 ms gives a gap of 3,500, so the visible
                        // rows are requested again.
                        if (System.currentTimeMillis() - lastReceivePushTime > 3 * 1000 && isResumed() && isVisible()) {
                            LogUtils.d("3秒没刷了 重新订阅一下");
                            getDataWhenScrollStop(true);
                        }
                        //定时刷新指数
                        if (!MyStockUtils.isHasUpdateIndex && isResumed() && isVisible() && bottomSnapIndexViewHolder != null) {
                            // Polls the bottom index bar on every tick while
                            // MyStockUtils.isHasUpdateIndex is false.
                            bottomSnapIndexViewHolder.requestRdsIndexData();
                        }

                    }
                });
    }

    /**
     * 用于处理不在tab的时候操作socket
     */
    private void onInVisible() {

        // Dismisses the edit popup so its actions cannot run on a row after the tab is left.
        if (mPopWindowEdit != null && mPopWindowEdit.isShowing()) {
            mPopWindowEdit.dismiss();
        }

        if (stockSocketManager == null)
            stockSocketManager = StockSocketManager.getInstance(tabActivity);
        // Sends the saved codes with the same channel arguments registerStock uses before it
        // connects. Setting hasDoneSocket then stops a later sort from starting new requests while
        // the tab is hidden.
        stockSocketManager.requestItemChannel(refreshCodesBYSocketAgo, 0, 6);

        hasDoneSocket = true;
        closeOpenStatusTimer();
        // Detaches from the socket service and empties its queue so replies stop reaching
        // getMarketData. The steps match onPause. In this class only initSocketService, called
        // from firstVisible, sets the callback again.
        if (dataService != null) {
            dataService.setCallback(null);
            dataService.madapterData = null;
            dataService.queue.clear();
        }
        isOnPause = true;
        // isPortfolioLife is cleared here and in onStop, and set again by inThis.
        mLogic.isPortfolioLife = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * 页面重新可见时重新进行连接刷新
     */
    private void onVisible() {
        // Clears the saved socket codes and re-reads permissions before any request goes out. It
        // also resets hasDoneSocket so the next sort sends a fresh request; inThis then reloads
        // the whole list.
        refreshCodesBYSocketAgo.clear();
        presenter.getMarketOpenState();

        execReqServicePkgs();
        hasDoneSocket = false;

        isOnPause = false;
        isrefresh = false;
        inThis();
    }

    /**
     * 读取市场和行情权限配置
     */
    private void execReqServicePkgs() {
        // Defaults are an empty country id and permission level 0 when nothing is stored.
        country_id = JYB_User.getInstance(context).getString("flag_market_country", "");
        hk_pt = JYB_User.getInstance(context).getInt("user_hk_powerType", 0);
        us_pt = JYB_User.getInstance(context).getInt("user_us_powerType", 0);
    }

    /**
     * Updates the title text to match the current connection state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateEvent(NetworkStateEvent event) {
        if (netWorkConnectChangeHelper != null)
            netWorkConnectChangeHelper.dealResumeNetworkConnectChangePageTitle(tvTitle);
    }

    /**
     * Reapplies the skin to the title bar, the user icon and the bottom index bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSkinEvent(ChangeSkinEvent event) {
        changeSkin(BaseConfig.IS_NIGHT_SKIN);
        changeButtonImage();
        if (bottomSnapIndexViewHolder != null) {
            bottomSnapIndexViewHolder.changeSkin();
        }
    }

    private void changeButtonImage() {
        if (ibCenter != null) {
            AccountUtils.showUserIcon(context, ibCenter);
            Log.e("bbbbbbbb", "changeButtonImage");
        }
    }

    /**
     * 设置自选的socket请求
     */
    private void getPartStockInfo_by_socket(boolean isRequest) {
        // Any exception from building or sending the request is printed and swallowed, so callers
        // such as the scroll listener never see it.
        try {
            openSocketTimer(isRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("mysfffff", "openSocketTimer");
    }

    /**
     * Creates the service queue if it is missing, then makes this fragment the service callback.
     */
    private void initSocketService() {
        if (dataService == null) {
            dataService = MarketSocketService.getInstance();
        }
        if (dataService.queue == null) {
            dataService.queue = new ConcurrentLinkedQueue<>();
        }
        if (dataService != null)
            dataService.setCallback(null);

        if (dataService != null) {
            dataService.setCallback(this);
        }
    }

    /**
     * Either value of isRequest rebuilds current_screen_stockList from the visible rows and passes
     * it to requstData.
     */
    private void openSocketTimer(boolean isRequest) {

        if (isRequest) {
            Log.e("mysfffff", "scoket  进行请求");

            getCurrentScreenStock();
            requstData(current_screen_stockList);

        } else {
            getCurrentScreenStock();
            requstData(current_screen_stockList);
        }

    }

    /**
     * The work is split. Code selection, the HTTP refresh and socket subscription run on an IO
     * thread. The after-hours snapshot and trade-status requests below go out at once on the
     * calling thread, without waiting for the IO part.
     */
    private void requstData(final ArrayList<StockInfo> Codes) {

        // 在io线程中筛选股票并请求socket数据
        Observable
                .create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(ObservableEmitter<Void> e) throws Exception {
                        try {
                            ArrayList<String> refreshCodes;
                            // Under this lock MyStockUtils picks the socket codes, given
                            // refreshCodeBYHttp to fill. The HTTP refresh for those codes is
                            // skipped while paused.
                            synchronized (refreshCodeBYHttp) {
                                refreshCodes = MyStockUtils.setHttpRequestCodeNoOpenState(context, Codes, mLogic, country_id, refreshCodeBYHttp, us_pt, hk_pt);
                                if (!isOnPause) {
                                    refreshCurrentHttpCodeData(refreshCodeBYHttp);
                                }
                            }
                            // A null result ends the task before the socket is touched. An empty
                            // list also ends it, but only after the HTTP refresh has already run.
                            if (refreshCodes == null) {
                                return;
                            }
                            Log.e("mysfffff", "dataService addd = " + dataService.showAddress());
                            if (refreshCodes.size() == 0)
                            {
                                LogUtil.e("无股票刷新", " ");

                                Log.e("mysfffff", "socket 筛选之后,没有股票,不操作");
                                return;
                            }
                            Log.e("mysfffff", "socket 筛选之后,refreshCodes.size() ==" + refreshCodes.size() + "  codeName = " + refreshCodes.get(0));
                            // Connects the shared socket, drops stale queue tags and registers the
                            // codes for push before the quote queries are sent.
                            connect();
                            if (!dataService.queue.isEmpty())
                                dataService.queue.clear();
                            //请求rds推送
                            registerStock(refreshCodes);

                            //直接请求socket 逻辑全都在dataService
                            if (dataService.isLogined()) {
                                // Only a logged-in service gets the queries. Each queryHangqing is
                                // followed by a queue tag in the same order, and the tags name
                                // mkt_self, the market name getMarketData accepts.
                                dataService.queryHangqing(MarketClassifyUtils.getInstance().getBean(22, refreshCodes, -1, 0, refreshCodes.size()));
                                dataService.queue.offer("22:mkt_self");
                                dataService.queryHangqing(MarketClassifyUtils.getInstance().getBean(24, null, 0, 0, 10));
                                dataService.queue.offer("24:mkt_self");
                            }

                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
        //美盘后
        if (!StockUtil.getUSMarkterStatus().equals("T")) {

            // For each visible code that ReportBase.isUSPT_REAL accepts, asks for its after-hours
            // snapshot whenever the US status is anything other than "T". refreshUSPanhouCdoeData
            // repeats these same requests.
            for (int i = 0; i < current_screen_stockList.size(); i++) {

                final String code = current_screen_stockList.get(i).getCode();
                if (ReportBase.isUSPT_REAL(code)) {
                    RDSRequestUtils.getInstance().requestSnapshotBADataByRDS(stockSocketManager,code);
                }

            }

        }

        // The trade-status request for the fixed code "NAAPL" goes out whenever isUSPT_REAL
        // accepts that code, whatever the list holds.
        if (ReportBase.isUSPT_REAL("NAAPL")) {
            RDSRequestUtils.getInstance().requestUSTradeStatusDataByRDS((StockSocketManager.getInstance(null)), "NAAPL");
        }


    }

    /**
     * Replaces the saved socket codes with codes and sends them once right away. After the socket
     * reports a connection, it sends them again through requestItemChannelForMyStock. The 300 ms
     * sleep runs on whatever thread delivers that callback.
     */
    private void registerStock(ArrayList<String> codes) {

        if (stockSocketManager == null)
            stockSocketManager = StockSocketManager.getInstance(tabActivity);
        refreshCodesBYSocketAgo.clear();

        refreshCodesBYSocketAgo.addAll(codes);
        stockSocketManager.requestItemChannel(refreshCodesBYSocketAgo, 0, 6);

        stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean isConnect) {
                SystemClock.sleep(300);
                stockSocketManager.requestItemChannelForMyStock(refreshCodesBYSocketAgo, 1, 6);

            }
        });

    }

    /**
     * Starts a connection on the shared StockSocketManager; the result passed to the callback is
     * ignored.
     */
    private void connect() {

        StockSocketManager stockSocketManager = StockSocketManager.getInstance(null);
        stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
                                       @Override
                                       public void onSocketConnectListener(boolean issuu) {

                                       }
                                   }

        );

    }

    /**
     * Background and text colours follow the argument, while the icon choice reads
     * BaseConfig.IS_NIGHT_SKIN directly; every caller passes that same flag.
     * moveRefreshRecyclerView and the icon views must already be bound.
     */
    private void changeSkin(boolean IS_NIGHT_SKIN) {
        ChangeSkinUtils.getInstance(context).changeHomeTitleBar(tvStatusBar, rlTitleBar, ibCenter);
        ChangeSkinUtils.getInstance(context).changeHomeTitleBar_Search(my_stock_edit_ib);
        moveRefreshRecyclerView.changeSkin();
        //控制ib 图标
        if (BaseConfig.IS_NIGHT_SKIN) {
            ib_newsCenter.setImageResource(R.drawable.home_newscenter_night_selector);
            iv_righttitle_scroll_bg.setBackground(context.getResources().getDrawable(R.drawable.mystock_righttitle_bg_night_selector));
        } else {
            ib_newsCenter.setImageResource(R.drawable.home_newscenter_day_selector);
            iv_righttitle_scroll_bg.setBackground(context.getResources().getDrawable(R.drawable.mystock_righttitle_bg_day_selector));
        }

        //第一行底色
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(my_stock_fragment_content, IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(context).setBase666Color(tv_add, IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(context).setBase666Color(stock_empty_tips, IS_NIGHT_SKIN);
    }

    /**
     * Registers with EventBus only if not yet registered, since onResume registers too. It builds
     * the long-press edit popup once; its delete, pin and edit actions are wired to onClick in
     * setListeners.
     */
    private void initBase() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
        tabActivity = (MainTabActivity) getActivity();
        mLogic = PortfolioLogic.getInstance(tabActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.porfolio_popwindowedit_view, null);
        mPopWindowEdit = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvDel = (TextView) view.findViewById(R.id.tv_del);
        mTvUp = (TextView) view.findViewById(R.id.tv_up);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        mPopWindowEdit.setOutsideTouchable(true);
        mPopWindowEdit.setTouchable(true);
        mPopWindowEdit.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.pop_three_line_bg));
    }

    /**
     * 初始化控件
     */
    private void setViews(View view) {
        msf_topview_layout = (RelativeLayout) view.findViewById(R.id.msf_topview_layout);
        ll_mystock_bottom = (LinearLayout) view.findViewById(R.id.ll_mystock_bottom);
        ib_newsCenter = (ImageButton) view.findViewById(R.id.my_stock_edit_ib1);
        red_dot_iv = (ImageView) view.findViewById(R.id.red_dot_iv);
        iv_righttitle_scroll_bg = (ImageView) view.findViewById(R.id.iv_righttitle_scroll_bg);
        // The message-center button, and the recommendation link further down, are shown only when
        // MarketApplication.isTradeBook() is true.
        if (MarketApplication.isTradeBook()) {
            ib_newsCenter.setVisibility(View.VISIBLE);
        } else {
            ib_newsCenter.setVisibility(View.GONE);
        }
        ib_newsCenter.setOnClickListener(this);
        tvStatusBar = (TextView) view.findViewById(R.id.tv_status_bar);
        // Sizes the status-bar spacer to the height the activity reports.
        tvStatusBar.getLayoutParams().height = mActivity.getStatusBarHeight();
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        ibCenter = (ImageView) view.findViewById(R.id.ib_center);
        ibCenter.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        my_stock_edit_ib = (ImageButton) view.findViewById(R.id.my_stock_edit_ib);
        tvTitleLqlb = (TextView) view.findViewById(R.id.tvTitleLqlb);
        my_stock_edit_ib.setOnClickListener(this);
        title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        mystockfragment_separat_layout = (LinearLayout) view.findViewById(R.id.mystockfragment_separat_layout);
        my_stock_fragment_content = (RelativeLayout) view.findViewById(R.id.my_stock_fragment_content);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        stock_empty_tips = (TextView) view.findViewById(R.id.stock_empty_tips);
        moveRefreshRecyclerView = (HRecyclerView) view.findViewById(R.id.move_recyclerview);
        mRlAdd = (RelativeLayout) view.findViewById(R.id.rl_add);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        see_recommend_stock_tv = (TextView) view.findViewById(R.id.see_recommend_stock_tv);
        if (!MarketApplication.isTradeBook()) {
            see_recommend_stock_tv.setVisibility(View.GONE);
        }
        // Fills the static requestSnap before the bottom index holder is built.
        MyStockUtils.initMyStockBottomIndex(context, requestSnap);
        MyStockFragmentTopADViewHolder topADViewHolder = new MyStockFragmentTopADViewHolder(context, msf_topview_layout);
        bottomSnapIndexViewHolder = new MyStockBottomSnapIndexViewHolder(context, ll_mystock_bottom, mystockfragment_separat_layout);
    }

    private void setListeners() {
        mTvDel.setOnClickListener(this);
        mTvUp.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        see_recommend_stock_tv.setOnClickListener(this);
        setRecycleViewListener();
    }

    private void initData() {
        tvTitle.setText(context.getResources().getString(R.string.market_optional));
        initRefreshView();
        netWorkConnectChangeHelper = new NetWorkConnectChangeHelper(context);
    }

    /**
     * Sticky, so a notice that loaded before this fragment registered is still shown once it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeDataSuccessEvent(NoticeDataSuccessEvent event) {
        AppNoticesHelper.getInstance().showDialogByPage((BaseActivity) getActivity(), 2);
    }

    /**
     * Re-registers with EventBus if onDestroyView unregistered it, and refreshes the red dot and
     * avatar. Data restarts through onVisible only when the fragment is visible; a hidden one
     * waits for onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume");

        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
        isrefresh = true;
        if (ibCenter != null) {
            setRedDotState();
            AccountUtils.showUserIcon(context, ibCenter);
        }
        if (isVisible()) {
            onVisible();

            //显示公告
            AppNoticesHelper.getInstance().showDialogByPage(mActivity, 2);

        }
        //节假日通知
        if (holidayNoticeHelper != null) {
            holidayNoticeHelper.dealResume();
        }
        JYB_User.getInstance(context).dealLeftNewUserLogo(tvTitleLqlb);
        netWorkConnectChangeHelper.dealResumeNetworkConnectChangePageTitle(tvTitle);

    }

    /**
     * Re-enables repaints only when not hidden; a hidden fragment waits for
     * onHiddenChanged(false).
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("onStart");
        if(!isHidden()){
            //标记页面可以更新
            isStopRefresh = false;
            isHiddent = false;
        }



    }

    private void setRedDotState() {
        if (red_dot_iv != null) {
            red_dot_iv.setVisibility(MessageCenterUtils.isIsHasNewMessage(context) ? View.VISIBLE : View.GONE);
            HomeUtils.setIsShowCenterMessage(context, ib_newsCenter, red_dot_iv);
        }
    }

    /**
     * Records the hidden state first, so push handlers see it even when the fragment is not
     * resumed. Requests are switched on or off only while resumed; otherwise onResume decides
     * through isVisible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        isHiddent = hidden;

        if (!isResumed()) {
            return;
        }

        LogUtils.d("onHiddenChanged 是否隐藏" + hidden);

        if (!hidden) {
            /**
             * 标记页面可以更新
             */
            isStopRefresh = false;
            onVisible();
        } else {
            /**
             * 标记页面不进入可更新状态
             */
            isStopRefresh = true;
            onInVisible();
        }

    }


    /**
     * One handler serves the title-bar buttons, the add button, the recommendation link and the
     * three edit-popup actions. Delete and pin act on mStockInList. Pin shows a loading indicator
     * that showUpTopMyStockItemState closes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_center) {
            MarketsUtils.startPersonalActivity(context);

            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.tv_edit) {
            // While getAllStockInfo is pending the edit screen does not open. The busy toast
            // appears only if the activity reports itself resumed.
            if (isCanEdit) {
                mPopWindowEdit.dismiss();
                Intent intent = new Intent(tabActivity, MyStockEditActivity.class);
                startActivity(intent);
                tabActivity.overridePendingTransition(0, 0);

            } else {
                if (mActivity.isPageResumed()) {
                    JToast.toast(mActivity, context.getResources().getString(R.string.shuju_chuli_zhong));
                }
            }
        } else if (id == R.id.see_recommend_stock_tv) {
            Intent intentSafe = new Intent();
            intentSafe.setClass(tabActivity, PortfolioRecommendActivity.class);
            startActivity(intentSafe);
            tabActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.iv_add) {
            SearchStockActivity.startActivity(context, 2, "");

        } else if (id == R.id.tv_del) {
            presenter.deleteMyStockItem(context, mStockInList);
            mPopWindowEdit.dismiss();
        } else if (id == R.id.tv_up) {
            showLoading();
            presenter.upTopMyStockItem(context, mStockInList);
            mPopWindowEdit.dismiss();
        } else if (id == R.id.my_stock_edit_ib) {
            SearchStockActivity.startActivity(context, 2, "");

        } else if (id == R.id.my_stock_edit_ib1) {
            //消息中心界面
            MarketActivityStartUtils.startMessageCenterActivity(context);
        }
    }

    /**
     * Empties the displayed list and refetches quotes for all saved codes; the reply from
     * getAllStockInfo posts a full-list refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeTradeTypeEvent event) {
        LogUtils.d("ChangeTradeTypeEvent");
        mLogic.casuallyBeans.clear();
        getAllStockInfo();

    }

    //滚动列表
    private TextView mIvMarketName;
    public MyStockFragmentHorizontalScrollView mySFHScrollView;

    /**
     * Initial rows handed to the adapter in initRefreshView. Later updates go through
     * mAdapterZX.update with casuallyBeans.
     */
    ArrayList<StockInList> myStockListBeans = new ArrayList<>();
    /**
     * Main-thread handler that carries every list and index repaint. The SortList, AllList, index
     * and 1805 cases do nothing while the list scrolls or repaints are stopped. onStop and
     * onItemClickListener drop every pending message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case Message_Refresh_Index_Data:
                    if (!recyclerViewIsScrolling && !isStopRefresh) {
                        ItemReport itemData = (ItemReport) msg.obj;
                        updateIndex(itemData, itemData.stockCode);
                    }
                    break;
                case IS_LOGIN_OUT:
                    isrefresh = true;
                    refreshAllMyStock();
                    break;
                case 300://刷新指数
                    bottomSnapIndexViewHolder.updateSnapList(requestSnap);
                    bottomSnapIndexViewHolder.updateOl();
                    break;
                case 400://只刷新指数点
                    bottomSnapIndexViewHolder.updateOl();
                    break;
                case Message_Refresh_SortList:
                    // The timestamp is taken before the gate, so the watchdog counts a sort
                    // request as activity even when the repaint is skipped.
                    lastReceivePushTime = System.currentTimeMillis();
                    if (!recyclerViewIsScrolling && !isStopRefresh) {
                        stockSort(mCurrentSort);
                    }
                    break;
                case Message_Refresh_AllList:
                    lastReceivePushTime = System.currentTimeMillis();
                    if (!recyclerViewIsScrolling && !isStopRefresh) {
                        /**
                         * 为了查看有没有AH标志
                         */
                        presenter.getAIHFlagData(mLogic.myStock);
                        stockSort(mCurrentSort);
                        smartRefreshLayout.finishRefresh();
                    }


                    break;
                case Message_Change_Skin:
                    changeSkin(BaseConfig.IS_NIGHT_SKIN);
                    break;
                case SCROLLING_END:
                    if (mAdapterZX != null) {
                        mAdapterZX.notifyDataSetChanged();
                    }
                    break;
                // msg.obj holds a stock code, and its cached after-hours snapshot supplies price,
                // change and ratio. The first matching row in beans is updated when the price is
                // nonzero and differs from the stored after-hours price; casuallyBeans is then
                // synced and a sort queued.
                case 998:

                    String longdata = (String) obj;
                    USPanHouSnapshotItemBean itemStockBean = StockViewUtil.getInstance().getItemStockCache(longdata).snapshotItemBean;

                    float xj = itemStockBean.getXj();
                    float zd = itemStockBean.getZd();
                    float zdf = itemStockBean.getZdf();
                    String code = longdata;

                    if (xj != 0) {

                        for (int i = 0; i < mLogic.beans.size(); i++) {

                            StockInList stockInList = mLogic.beans.get(i);

                            if (TextUtils.equals(stockInList.m_code, code) && stockInList.getM_panhouPrice() != xj) {
                                stockInList.setM_panhouPrice(xj);
                                stockInList.setM_panhouchg(zd);
                                stockInList.setM_panhouchgRatio(zdf);
                                mLogic.beans.set(i, stockInList);
                                break;
                            }
                        }
                        //对自选排序列表中的价格数据重新赋值
                        if (!mLogic.casuallyBeans.isEmpty()) {
                            mLogic.casuallyBeansCopyBeans(mLogic.casuallyBeans, mLogic.beans);
                        }
                        mHandler.sendEmptyMessage(Message_Refresh_SortList);
                    }

                    break;
                case 1805://滑动中或暂停刷新时不刷新列表
                    if (!recyclerViewIsScrolling && !isStopRefresh) {
                        mAdapterZX.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initRefreshView() {
        //数据第一次显示优先如下：
        //1.若缓存有数据 展示缓存数据
        //2.若缓存无数据 查询本地库
        if (!mLogic.casuallyBeans.isEmpty()) {
            //若缓存有数据 先展示缓存数据
            myStockListBeans.addAll(mLogic.casuallyBeans);
        } else {
            // Reads stored rows through dbOpertate with operation 3. The result is kept in
            // saveedOperate so an empty database can show the add panel.
            ArrayList<StockInList> atocks = mLogic.dbOpertate.operate(3, null, null);
            saveedOperate = atocks;
            if (atocks != null && !atocks.isEmpty()) {
                myStockListBeans.addAll(atocks);
            }
        }

        // The adapter starts from myStockListBeans, and MyListUpdateCallBack forwards DiffUtil
        // results to it. The footer is attached before the inner RecyclerView and refresh layout
        // are read from the HRecyclerView.
        mAdapterZX = new MyStockListCoinAdapter(context, myStockListBeans, this);
        mAdapterUpdateCallBack = new MyListUpdateCallBack(mAdapterZX);
        moveRefreshRecyclerView.setAdapter(mAdapterZX);
        setFooterView();

        mRecyclerView = moveRefreshRecyclerView.getmRecyclerView();

        smartRefreshLayout = moveRefreshRecyclerView.getSmartRefreshLayout();
        mRlMarket = moveRefreshRecyclerView.getRlMarket();
        LinearLayout rlZDF = moveRefreshRecyclerView.getRlZDF();
        imageZDF = moveRefreshRecyclerView.getImageADF();
        rlZDF.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap moves upOrDownFlag one step: -1 to 0, 0 to 1, 1 to -1. stockSort treats
                // 0 as plain order, 1 as MyStockSortComparator(false) and -1 as (true). Resetting
                // hasDoneSocket makes the re-sorted visible rows get requested again, and a second
                // sort follows after 1 s.
                switch (mLogic.upOrDownFlag) {
                    case -1:
                        mLogic.upOrDownFlag = 0;
                        break;
                    case 0:
                        mLogic.upOrDownFlag = 1;
                        break;
                    case 1:
                        mLogic.upOrDownFlag = -1;
                        break;
                }

                lastSortTime = -1;
                hasDoneSocket = false;
                stockSort(mCurrentSort);
                delayedSortStockBySocket();
            }
        });
        mIvMarketName = moveRefreshRecyclerView.getTvMarketName();


        mRlMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mIvMarketName.getText().toString();
                // Ignored while quotes are loading. The menu is rebuilt on each tap so its counts
                // reflect beans at that moment.
                if (isCanEdit) {
                    beanMarkets = new ArrayList<BeanMarket>();


                    BeanMarket beanMarket1 = new BeanMarket();
                    BeanMarket beanMarket2 = new BeanMarket();
                    BeanMarket beanMarket3 = new BeanMarket();
                    BeanMarket beanMarket4 = new BeanMarket();
                    BeanMarket beanMarket5 = new BeanMarket();

                    beanMarket1.name = LanguageTransferUtils.getInstance(MarketApplication.baseContext).MARKET_ALL;
                    beanMarket1.jgh = "all";

                    beanMarket2.name = context.getString(R.string.trade_ganggu);
                    beanMarket2.jgh = "gg";

                    beanMarket3.name = context.getString(R.string.stock_husheng);
                    beanMarket3.jgh = "hs";

                    beanMarket4.name = context.getString(R.string.stock_meigu);
                    beanMarket4.jgh = "mg";

                    beanMarket5.name = context.getString(R.string.trade_chicang);
                    beanMarket5.jgh = "cc";


                    // The "all" count is the number of beans. The market and holdings counts
                    // below are bumped once per stock.
                    beanMarket1.num = PortfolioLogic.getInstance(mActivity).beans.size();
                    String[] split = null;
                    for (int j = 0; j < PortfolioLogic.getInstance(mActivity).beans.size(); j++) {
                        StockInList stockInList = PortfolioLogic.getInstance(mActivity).beans.get(j);
                        // The inner loop ends after its first pass, so each stock is counted at
                        // most once per bucket. The first letter of m_code decides the market: A,
                        // B or C counts as hs, E as gg, N as mg. Codes shorter than 2 characters
                        // are logged and get no market count.
                        split = stockInList.m_org.split(";");
                        for (int i = 0; i < split.length; i++) {
                            String m_org = split[i];
                            //判断是类型
                            if (stockInList.m_code.length() < 2) {
                                LogUtil.e("获取的股票代码异常", " ");
                            } else if (stockInList.m_code.subSequence(0, 1).equals("A") || stockInList.m_code.subSequence(0, 1).equals("B") || stockInList.m_code.subSequence(0, 1).equals("C")) {
                                beanMarket3.num++;
                            } else if (stockInList.m_code.subSequence(0, 1).equals("E")) {
                                beanMarket2.num++;
                            } else if (stockInList.m_code.subSequence(0, 1).equals("N")) {
                                beanMarket4.num++;
                            }
                            // The holdings bucket counts stocks whose three quantity fields add up
                            // to more than zero, and only when isTradeBook() is true.
                            if(MarketApplication.isTradeBook()&&(stockInList.m_qty + stockInList.m_qty_t1 + stockInList.m_qty_t2)>0){
                                beanMarket5.num++;
                            }
                            break;
                        }
                    }
                    beanMarkets.add(0, beanMarket1);
                    beanMarkets.add(1, beanMarket2);
                    beanMarkets.add(2, beanMarket3);
                    beanMarkets.add(3, beanMarket4);
                    // The holdings entry is listed only when isTradeBook() is true. Each name then
                    // gets its count in full-width parentheses, so a name with num 3 becomes
                    // name（3）.
                    if(MarketApplication.isTradeBook()){
                        beanMarkets.add(4, beanMarket5);
                    }

                    for (int i = 0; i < beanMarkets.size(); i++) {
                        beanMarkets.get(i).name = beanMarkets.get(i).name + "（" + beanMarkets.get(i).num + "）";
                    }
                    mPopWindow = new PortfolioPopWindow(mActivity, beanMarkets, name, new PortfolioPopWindow.ClickMarkertListener() {
                        @Override
                        public void select(BeanMarket beanMarket) {
                            // "qstb" opens the broker sync screen instead of filtering. Any other
                            // choice becomes mCurrentSort and resets hasDoneSocket so the visible
                            // rows are requested again. It is also saved under "allhsggmg".
                            if (beanMarket.jgh.equals("qstb")) {
                                Intent intentSafe = new Intent();
                                intentSafe.setClass(tabActivity, PortfolioBrokerStockSyncActivity.class);
                                startActivity(intentSafe);
                                tabActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            } else {
                                hasDoneSocket = false;
                                mCurrentSort = beanMarket.jgh;
                                stockSort(mCurrentSort);

                                //为了再次返回当前市场的数据
                                JPreferences.getInstance(tabActivity).setString("allhsggmg", beanMarket.jgh);
                            }

                            mPopWindow.hide();
                        }
                    });
                    mPopWindow.show(mIvMarketName);
                }
            }
        });
    }


    /**
     * Blocks socket-driven sorting from getMarketData for 1000 ms after a manual sort, first
     * removing any pending runnable. The runnable restores afterSortStock and sorts once more.
     * Push events from onReceiverPushData still post sorts during the window.
     */
    private void delayedSortStockBySocket() {
        afterSortStock = false;//排序之后暂不由socket数据触发刷新
        if (socketRefreshRunnable != null) {
            mHandler.removeCallbacks(socketRefreshRunnable);
            socketRefreshRunnable = null;
        }
        socketRefreshRunnable = new SortDelayedSocketRefreshRunnable() {
            @Override
            public void run() {
                Log.e("mysfffff", "+++++++++--------runnableRun!! = ");
                afterSortStock = true;//延时之后可以重新由socket数据触发刷新
                LogUtil.e("uiuiuiuiui", "delayedSortStockBySocket");
                stockSort(mCurrentSort);
            }
        };
        mHandler.postDelayed(socketRefreshRunnable, 1000);
    }

    /**
     * Pull-to-refresh reloads everything. The scroll state drives recyclerViewIsScrolling, and
     * each return to idle requests data for the rows now on screen.
     */
    private void setRecycleViewListener() {

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                startGetAllData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter's background flag is cleared on any state change and set again by
                // getDataWhenScrollStop and stockSort.
                mAdapterZX.setShowbg(false);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewIsScrolling = false;
                    LogUtils.d("RecyclerView.SCROLL_STATE_IDLE");
                    //请求刷新
                    getDataWhenScrollStop(true);
                } else {
                    recyclerViewIsScrolling = true;
                    REGISTER_CAN_REFRESH = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mPopWindowEdit != null && mPopWindowEdit.isShowing())
                    mPopWindowEdit.dismiss();
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Saved for getCurrentScreenStock, which begins its visible range at this
                // position.
                socket_firstVisibleItem = firstVisiblePosition;

            }
        });

        /**
         * 列表首次布局完成后进行一次socket刷新和http刷新
         */
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.d("RecyclerView 初始化加载完成");
                getDataWhenScrollStop(true);
                // Removed after the first call, so later layout passes do not fire more requests.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Shared by pull-to-refresh, reconnect and RDS login events. It polls the market state,
     * restarts the full-list fetch and re-requests the bottom index data.
     */
    private void startGetAllData() {
        isrefresh = true;
        presenter.getMarketOpenState();
        refreshAllMyStock();
        bottomSnapIndexViewHolder.requestRdsIndexData();
    }


    /**
     * Entry point for visible-row refresh from scroll idle, the first layout, the watchdog and
     * stock-status events. While isOnPause is set it only resets flags and the adapter background.
     */
    public void getDataWhenScrollStop(boolean isRequest) {

        REGISTER_CAN_REFRESH = true;
        mAdapterZX.setShowbg(true);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        LogUtils.d("是否暂停" + isOnPause);
        if (!isOnPause) {
            getPartStockInfo_by_socket(isRequest);
            refreshUSPanhouCdoeData();
        }

    }

    /**
     * 盘后需要手动刷新盘后数据
     */
    private void refreshUSPanhouCdoeData() {
        //美盘后
        if (!StockUtil.getUSMarkterStatus().equals("T")) {
            // Same after-hours and trade-status requests as requstData sends. It reads
            // current_screen_stockList as rebuilt by the call just before it.
            for (int i = 0; i < current_screen_stockList.size(); i++) {
                final String code = current_screen_stockList.get(i).getCode();
                if (ReportBase.isUSPT_REAL(code)) {
                    RDSRequestUtils.getInstance().requestSnapshotBADataByRDS(stockSocketManager,code);
                }
            }


        }

        if (ReportBase.isUSPT_REAL("NAAPL")) {
            RDSRequestUtils.getInstance().requestUSTradeStatusDataByRDS((StockSocketManager.getInstance(null)), "NAAPL");
        }
    }

    /**
     * 通过http方式刷新当前自选股的信息
     */
    private void refreshCurrentHttpCodeData(ArrayList<String> refreshCodes) {

        // Throttle: with lastRefreshTime at 10,000, a call at 13,000 returns (3,000 is at most
        // 4,000) and one at 14,500 proceeds. The time is set in the callbacks, so calls made
        // before the first answer arrives are not throttled.
        if (System.currentTimeMillis() - lastRefreshTime <= 4 * 1000) {
            LogUtils.d("4s内部重刷");
            return;
        }

        if (refreshCodes.size() == 0) {
            LogUtil.e("无股票刷新", " ");
            return;
        }
        // Codes are added after AccountUtils attaches the session to the request.
        RequestStocksInfo request = new RequestStocksInfo();
        request = (RequestStocksInfo) AccountUtils.putSession(context, request);
        for (int i = 0; i < refreshCodes.size(); i++) {
            request.m_items.add(refreshCodes.get(i));
        }
        //对于大赛需要加入比赛期号
        if ("DS".equals(BaseConfig.curTradeType)) {
            request.m_matchno = BaseConfig.curMatchInfo.curMatchId;
        }
        PortfolioLogic.getInstance(tabActivity).queryPartStocksInfoPost(request,
                new SuccessCallBack() {
                    @Override
                    public void success(Response response) {
                        lastRefreshTime = System.currentTimeMillis();
                    }
                },
                new FailedCallBack() {
                    @Override
                    public void failed(Response response) {
                        lastRefreshTime = System.currentTimeMillis();
                    }
                });
    }

    private void getCurrentScreenStock() {

        try {

            // The range runs from socket_firstVisibleItem to the last visible position, clamped to
            // casuallyBeans. Example: first 3, last 9 and six rows, so last becomes 5; rows 3 to 5
            // are added, then the three index entries, six items in all. With no visible row or an
            // empty list it returns with the list left empty.
            current_screen_stockList.clear();
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int last_pos = layoutManager.findLastVisibleItemPosition();
            if (last_pos >= 0) {
                last_pos = last_pos + 0;
            }
            if (last_pos > mLogic.casuallyBeans.size() - 1) {
                last_pos = mLogic.casuallyBeans.size() - 1;
            }

            int first_pos = socket_firstVisibleItem;
            if (first_pos >= 0) {
                first_pos = first_pos - 0;
            } else {
                first_pos = 0;
            }
            if (last_pos < 0) {
                return;
            }
            for (int i = first_pos; i <= last_pos; i++) {
                if (i < mLogic.casuallyBeans.size()) {
                    infoBean = new StockInfo();
                    infoBean.setCode(mLogic.casuallyBeans.get(i).m_code);
                    infoBean.setType(mLogic.casuallyBeans.get(i).m_type);
                    current_screen_stockList.add(infoBean);
                } else {
                    break;
                }
            }
            infoBean = new StockInfo();
            infoBean.setCode("EHSI");//we add hk hsi
            infoBean.setType("I");
            current_screen_stockList.add(infoBean);
            infoBean = new StockInfo();
            infoBean.setCode("EHSCEI");//we add hk hsce
            infoBean.setType("I");
            current_screen_stockList.add(infoBean);
            infoBean = new StockInfo();
            infoBean.setCode("B1A0001");//we add sz a
            infoBean.setType("I");
            current_screen_stockList.add(infoBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels any pending run and schedules getAllMyStockList on a Timer thread after 50 ms,
     * repeating every 100,000 ms until one of its callbacks cancels the timer. Resetting
     * hasDoneSocket makes the resulting sort re-request the visible rows.
     */
    private void refreshAllMyStock() {

        hasDoneSocket = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (mRefreshAllListTimer != null) {
            mRefreshAllListTimer.cancel();
            mRefreshAllListTimer=null;
        }
        Log.e("mysfffff", "refreshAllMyStock 方法");
        mRefreshAllListTimer = new Timer();
        mRefreshAllListTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("mysfffff", "mRefreshAllListTimer 定时器 200延迟 方法");
                getAllMyStockList();
            }
        }, 50, 100000L);
    }

    /**
     * Only when visible; a hidden fragment catches up through onVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(ReConnectSocketEvent event) {
        if (isVisible()) {
            LogUtils.d("网络连接重新订阅");
            startGetAllData();
        }
    }

    /**
     * Only when visible, as with reconnects; a hidden fragment catches up through onVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRDSLoginSuccessEvent(RDSLoginSuccessEvent event) {
        if (isVisible()) {
            LogUtils.d("RDSLoginSuccessEvent重新订阅");
            startGetAllData();
        }
    }

    /**
     * 获取所有自选股的最新数据
     */
    private void getAllMyStockList() {
        // Fetches the saved codes, then getAllStockInfo requests quotes for mLogic.myStock. On
        // failure the list is still fully redrawn, but only if this tab is selected.
        RequestMyStocks request = new RequestMyStocks();
        request = (RequestMyStocks) AccountUtils.putSession(context, request);
        PortfolioLogic.getInstance(tabActivity).queryMyStocksGet(request,
                new SuccessCallBack() {
                    @Override
                    public void success(Response response) {
                        ResponseMyStocks responseMyStocks = (ResponseMyStocks) response;
                        if (mRefreshAllListTimer != null) {
                            mRefreshAllListTimer.cancel();
                            mRefreshAllListTimer=null;
                        }
                        getAllStockInfo();


                        smartRefreshLayout.finishRefresh();
                        if (isrefresh) {
                        }
                    }
                },
                new FailedCallBack() {
                    @Override
                    public void failed(Response response) {
                        smartRefreshLayout.finishRefresh();
                        if (mRefreshAllListTimer != null) {
                            mRefreshAllListTimer.cancel();
                            mRefreshAllListTimer=null;
                        }
                        if (isSelected()) {
                            isNeedRefreshAllList = true;
                            mHandler.sendEmptyMessage(Message_Refresh_AllList);
                        }
                    }
                });
    }

    /**
     * 获取所有的列表
     */
    private void getAllStockInfo() {
        // Locks editing until either callback runs. Both callbacks close the loading indicator and
        // post a full-list refresh. A failure while another tab is showing also posts a skin
        // reapply.
        isCanEdit = false;

        RequestStocksInfo request = new RequestStocksInfo();
        request = (RequestStocksInfo) AccountUtils.putSession(context, request);
        for (int i = 0; i < mLogic.myStock.size(); i++) {
            request.m_items.add(mLogic.myStock.get(i));
        }

        PortfolioLogic.getInstance(tabActivity).queryStocksInfoPost(request,
                new SuccessCallBack() {
                    @Override
                    public void success(Response response) {
                        closeLoading();
                        ResponseStocksInfo responseStocksInfo = (ResponseStocksInfo) response;
                        mHandler.sendEmptyMessage(Message_Refresh_AllList);
                        isCanEdit = true;
                    }
                },
                new FailedCallBack() {
                    @Override
                    public void failed(Response response) {
                        closeLoading();
                        mHandler.sendEmptyMessage(Message_Refresh_AllList);
                        if (!isSelected()) {
                            mHandler.sendEmptyMessage(Message_Change_Skin);
                        }
                        isCanEdit = true;
                    }
                });
    }

    /**
     * True only when the main tab activity's current fragment is a MyStockFragment and this one is
     * resumed.
     */
    public boolean isSelected() {

        return tabActivity != null && tabActivity.getCurFragment() != null && tabActivity.getCurFragment() instanceof MyStockFragment && isResumed();
    }

    /**
     * Socket-service callback; replies for any market other than mkt_self are ignored. Matching
     * rows in beans get price, volume and valuation fields. casuallyBeans entries are then pointed
     * at the matching beans objects, and a sort is posted only while afterSortStock is true.
     */
    @Override
    public void getMarketData(ArrayList<BlockSort> arrayList, ArrayList<StockInList> arrayList1, ResponseBlockSortInfo responseBlockSortInfo, String curPrivateMkt, ArrayList<SelfMarketIndex> arrayList2) {

        if (!curPrivateMkt.equals("mkt_self")) {
            return;
        }
        Log.e("RDS_market", "进入自选 回调");
        Log.e("mystockffff", "doing  socket");

        if (arrayList1 != null) {

            if (arrayList1.size() > 0) {

                if (mLogic.beans.size() == 0) {
                    LogUtil.e("mLogic.beans", "getMarketData 111111 == 0");
                }

                //更新自选股数据本地缓存
                for (int i = 0; i < mLogic.beans.size(); i++) {
                    for (int j = 0; j < arrayList1.size(); j++) {
                        //匹配code相等的数据
                        boolean equals = mLogic.beans.get(i).m_code.equals(arrayList1.get(j).m_code);
                        if (equals) {
                            //对价格保存
                            StockInList stockInList = arrayList1.get(j);
                            mLogic.beans.get(i).setPriceData(
                                    stockInList.m_price,
                                    stockInList.m_chg,
                                    stockInList.m_chgRatio);
                            mLogic.beans.get(i).setM_cje(stockInList.m_cje);
                            // China-market volume drops its last two characters, so "123456"
                            // becomes "1234". Empty or null values leave the old volume in place,
                            // and other markets store m_cjl unchanged.
                            if (ReportBase.isChinaMarket(arrayList1.get(j).m_code)) {

                                if (!TextUtils.isEmpty(stockInList.m_cjl) && stockInList.m_cjl.length() >= 2) {
                                    String substring1 = stockInList.m_cjl.substring(0, stockInList.m_cjl.length() - 2);
                                    mLogic.beans.get(i).setM_cjl(substring1);
                                }
                            } else {
                                mLogic.beans.get(i).setM_cjl(stockInList.m_cjl);
                            }

                            mLogic.beans.get(i).setM_syl(stockInList.m_syl);
                            mLogic.beans.get(i).setM_zxl(stockInList.m_zxl);
                            mLogic.beans.get(i).setM_hsl(stockInList.m_hsl);
                            mLogic.beans.get(i).setM_sz(stockInList.m_sz);
                            mLogic.beans.get(i).setM_zg(stockInList.m_zg);
                            mLogic.beans.get(i).setM_zd(stockInList.m_zd);
                            // msje is msgs times price, with an empty msgs read as 0: msgs "200"
                            // at price 3.5 gives 700. A non-numeric msgs throws
                            // NumberFormatException, which nothing here catches.
                            String msgs = mLogic.beans.get(i).getM_msgs().equals("") ? "0" : mLogic.beans.get(i).getM_msgs();
                            float msje = Float.valueOf(msgs) * stockInList.m_price;
                            mLogic.beans.get(i).setM_msje(msje);
                            mLogic.beans.get(i).setM_zf(stockInList.m_zf);
                        }
                    }
                }
            }
            //对自选筛选排序列表中的价格数据重新赋值
            for (int i = 0; i < mLogic.casuallyBeans.size(); i++) {
                // Null codes on either side compare as empty strings, so two null codes match each
                // other.
                for (int j = 0; j < mLogic.beans.size(); j++) {
                    if (mLogic.casuallyBeans.get(i) != null) {
                        String s = mLogic.casuallyBeans.get(i).m_code;
                        String s1 = mLogic.beans.get(j).m_code;
                        if (s == null) s = "";
                        if (s1 == null) s1 = "";
                        if (s.equals(s1)) {
                            mLogic.casuallyBeans.set(i, mLogic.beans.get(j));
                        }
                    }
                }
            }

            Log.e("mysfffff", "+++++++++_____afterSortStock = " + afterSortStock + "   mLogic.myRealStockBeans--size" + mLogic.casuallyBeans.size());
            if (afterSortStock) {
                LogUtil.e("uiuiuiuiui", "request rds");
                mHandler.sendEmptyMessage(Message_Refresh_SortList);
            }
        }
    }

    /**
     * Position -1 is ignored. The detail screen receives every displayed row in display order,
     * together with the tapped index.
     */
    @Override
    public void onItemClickListener(int position) {

        if (position == -1) return;

        ArrayList<ItemBaseInfo> itemlist = new ArrayList<>();
        ItemBaseInfo info;
        for (int i = 0; i < mLogic.casuallyBeans.size(); i++) {
            info = new ItemBaseInfo();
            info.m_name = mLogic.casuallyBeans.get(i).m_name;
            info.m_itemcode = mLogic.casuallyBeans.get(i).m_code;
            info.m_type = mLogic.casuallyBeans.get(i).m_type;
            info.zdf = mLogic.casuallyBeans.get(i).m_chgRatio;
            info.m_bbi = mLogic.casuallyBeans.get(i).getM_bbi();
            itemlist.add(info);
            /**
             * 点击气泡股票时记录已查看状态并刷新该条目
             */
            if (TextUtils.equals(HRecyclerView.BUBBLE_CODE, info.m_itemcode)) {
                JPreferences.getInstance(context).setInt("show_full_or_empty_tag", 1);
                mAdapterZX.updateFETag();
                mAdapterZX.notifyItemChanged(i);
            }
        }
        info = null;
        //跳转个股详情前清空消息队列并暂停刷新
        LogUtils.d("清空队列" + System.currentTimeMillis());
        // Pending repaints are dropped, and repaints stay stopped until onStart or onHiddenChanged
        // re-enables them. afterSortStock is reset because any delayed sort runnable was dropped
        // along with the messages.
        mHandler.removeCallbacksAndMessages(null);
        afterSortStock = true;
        isStopRefresh = true;
        MarketActivityStartUtils.startStockDetailActivity(context, position, itemlist);

    }

    /**
     * Shows the edit popup beside the long-pressed row and remembers that row in mStockInList for
     * the delete and pin actions.
     */
    @Override
    public void onItemLongClickListener(int position, RecyclerView.ViewHolder viewHolder) {
        try {
            /**
             * 长按气泡股票时记录已查看状态并刷新该条目
             */
            if (TextUtils.equals(HRecyclerView.BUBBLE_CODE, mLogic.casuallyBeans.get(position).m_code)) {
                JPreferences.getInstance(context).setInt("show_full_or_empty_tag", 1);
                mAdapterZX.updateFETag();
                mAdapterZX.notifyItemChanged(position);
            }
            if (viewHolder instanceof CommonViewHolder) {
                RelativeLayout view = ((CommonViewHolder) viewHolder).stock_rl;

                DisplayMetrics metric = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels;  // 屏幕宽度（像素）
                if (position == -1) return;
                Log.e("onitemclick", "click ---position = " + position);

                //更新底部弹窗 背景颜色状态
                Boolean Tag = view != null && view.getTag() != null ? (Boolean) view.getTag() : false;

                // Offsets: with width 1080, density 3 and row height 150, heightx = 540 - 210 =
                // 330 and heighty = -2 * 75 - 180 = -330. The popup therefore sits above the row,
                // left of centre.
                int heightx = width / 2;
                int heighty = view.getHeight() / 2;
                float screenDensity = mActivity.getResources().getDisplayMetrics().density;
                float popWindowXoffset = 70 * screenDensity;
                heightx -= (int) (popWindowXoffset + 0.5f);
                popWindowXoffset = 60 * screenDensity;
                heighty = -2 * heighty - (int) (popWindowXoffset + 0.5f);

                //如果自选在最上面或者不是默认排序 不显示置顶
                if (position == 0 || mLogic.upOrDownFlag != 0 || Tag) {
                    // Pin is hidden for the top row, for any sorted order, or when the row view is
                    // tagged true; the popup then uses the other background.
                    mTvUp.setVisibility(View.GONE);
                    mPopWindowEdit.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.porfolio_popwindowedit_bg));
                } else {
                    mPopWindowEdit.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.pop_three_line_bg));
                    mTvUp.setVisibility(View.VISIBLE);
                }
                mPopWindowEdit.setWidth((int) (mActivity.getResources().getDimension(R.dimen.porfolio_popwindowedit_content_height)));
                mPopWindowEdit.showAsDropDown(view, heightx, heighty);
                mStockInList = mLogic.casuallyBeans.get(position);

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-enables editing and the portfolio life flag, asks for AH flags for mLogic.myStock, then
     * starts the full reload.
     */
    private void inThis() {
        isCanEdit = true;
        mLogic.isPortfolioLife = true;
        /**
         * 为了查看有没有AH标志
         */
        presenter.getAIHFlagData(mLogic.myStock);
        refreshAllMyStock();
    }


    private void setFooterView() {
        footerView = View.inflate(context, R.layout.mystock_hk_rules_footer_view, null);
        mAdapterZX.setFootView(footerView);
    }

    /**
     * Stops market-state polling and socket callbacks. isOnPause keeps visible-row requests off
     * until onVisible runs.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.e("fragment33", "onCreateView........");
        closeOpenStatusTimer();
        Log.e("RDS_market", "离开 自选fragmnet 调用  关闭 socket 定时器 === onpause");
        if (mPopWindowEdit != null)
            mPopWindowEdit.dismiss();
        if (dataService != null) {
            dataService.setCallback(null);
            dataService.madapterData = null;
            dataService.queue.clear();
        }
        isOnPause = true;

    }

    /**
     * afterSortStock is reset because removing all handler callbacks also drops any delayed sort
     * runnable that would have set it.
     */
    @Override
    public void onStop() {
        super.onStop();
        mLogic.isPortfolioLife = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        //标记页面不进入可更新状态
        isStopRefresh = true;
        isHiddent = true;

        LogUtils.d("mystockonStop()");
        mHandler.removeCallbacksAndMessages(null);
        afterSortStock = true;

    }


    @Override
    public MyStockPresenter createPresenter() {
        return new MyStockPresenter();

    }


    /**
     * Unregisters from EventBus and disposes the watchdog; onResume registers again if the
     * fragment comes back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("onDestroyView");
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (observable != null && !observable.isDisposed()) {
            observable.dispose();
        }
    }

    /**
     * 按市场筛选并排序
     */
    private void stockSort(String type) {

        // Rebuilds casuallyBeans from beans for the chosen filter, sorts it by upOrDownFlag, adds
        // HK delay markers through MarketAuthorityUtils and repaints. For "all" the current
        // contents are kept and MyStockUtils.sortStockByEQ arranges them; every other type clears
        // and refills the list.
        if (refreshTimer != null) refreshTimer.cancel();
        //筛选  排序
        if (!type.equals("all")) {
            mLogic.casuallyBeans.clear();
        }
        if (type.equals("all")) {


            try {
                MyStockUtils.sortStockByEQ();

            } catch (Exception e) {
                e.printStackTrace();
            }
            mIvMarketName.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).MARKET_ALL);

        } else if (type.equals("hs")) {
            mIvMarketName.setText(context.getString(R.string.stock_husheng));
            for (int i = 0; i < mLogic.beans.size(); i++) {

                // Codes shorter than 2 characters are skipped in every prefix-based filter.
                if (mLogic.beans.get(i).m_code.length() < 2) {
                    LogUtil.e("获取的股票代码异常", " ");
                    continue;
                }
                if (mLogic.beans.get(i).m_code.subSequence(0, 1).equals("A") || mLogic.beans.get(i).m_code.subSequence(0, 1).equals("B") || mLogic.beans.get(i).m_code.subSequence(0, 1).equals("C")) {
                    mLogic.casuallyBeans.add(mLogic.beans.get(i));
                }
            }

        } else if (type.equals("gg")) {
            mIvMarketName.setText(context.getString(R.string.trade_ganggu));
            for (int i = 0; i < mLogic.beans.size(); i++) {
                if (mLogic.beans.get(i).m_code.length() < 2) {
                    LogUtil.e("获取的股票代码异常", " ");
                    continue;
                }
                if (mLogic.beans.get(i).m_code.subSequence(0, 1).equals("E") || mLogic.beans.get(i).m_code.subSequence(0, 2).equals("EQ")) {
                    mLogic.casuallyBeans.add(mLogic.beans.get(i));
                }
            }

        } else if (type.equals("mg")) {
            mIvMarketName.setText(context.getString(R.string.stock_meigu));
            for (int i = 0; i < mLogic.beans.size(); i++) {
                if (mLogic.beans.get(i).m_code.length() < 2) {
                    LogUtil.e("获取的股票代码异常", " ");
                    continue;
                }
                if (mLogic.beans.get(i).m_code.subSequence(0, 1).equals("N")) {
                    mLogic.casuallyBeans.add(mLogic.beans.get(i));
                }
            }

        }else if(type.equals("cc")){
            mIvMarketName.setText(context.getString(R.string.trade_chicang));
            for (int i = 0; i < mLogic.beans.size(); i++) {

                // Holdings: stocks whose m_qty, m_qty_t1 and m_qty_t2 add up to more than zero,
                // for example 0 + 100 + 0.
                float all_amount = mLogic.beans.get(i).m_qty + mLogic.beans.get(i).m_qty_t1 + mLogic.beans.get(i).m_qty_t2;

                if (all_amount > 0) {
                    mLogic.casuallyBeans.add(mLogic.beans.get(i));
                }
            }

        }
        else {
            // Any other type is an org id. A stock is added once for each m_org segment equal to
            // it, so a repeated segment adds it twice.
            mIvMarketName.setText(type);
            for (int i = 0; i < mLogic.beans.size(); i++) {
                String[] split = mLogic.beans.get(i).m_org.split(";");

                for (int j = 0; j < split.length; j++) {
                    String temp = split[j];
                    if (temp.equals(type)) {
                        mLogic.casuallyBeans.add(mLogic.beans.get(i));
                    }
                }
            }
        }


        // Flag 0 keeps the filter order, -1 sorts with MyStockSortComparator(true) and 1 with
        // (false). A sorting error is printed and the list is shown as it stood.
        switch (mLogic.upOrDownFlag) {
            case -1:
                imageZDF.setImageResource(R.drawable.portfolio_clickdown);
                if (canSortAllStock())
                    try {
                        LogUtils.d("排序前" + System.currentTimeMillis());
                        if (canSortAllStock())
                            Collections.sort(mLogic.casuallyBeans, new MyStockSortComparator(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                LogUtils.d("排序后" + System.currentTimeMillis());
                break;
            case 0:
                imageZDF.setImageResource(R.drawable.portfolio_clicksort);
                break;
            case 1:
                imageZDF.setImageResource(R.drawable.portfolio_clickup);
                if (canSortAllStock())
                    try {
                        Collections.sort(mLogic.casuallyBeans, new MyStockSortComparator(false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
        }
        mAdapterZX.setShowbg(true);
        //美股或全部且有美股时显示底部说明
        boolean showFooter = (TextUtils.equals(mCurrentSort, "mg")||TextUtils.equals(mCurrentSort, "all")) && MyStockUtils.mUscount > 0;
        mAdapterZX.setIsShowFooterView(true,showFooter );

        MarketAuthorityUtils.addHKStockDelayed(mLogic.casuallyBeans, context);

        recyclerViewPartRefresh();
    }

    private boolean canSortAllStock() {
        return true;
    }

    /**
     * A full notify is used for an empty list or after a failed fetch. Otherwise DiffUtil compares
     * casuallyBeans with oldData on the main thread without move detection. Either way oldData is
     * refreshed afterwards and a visible-row request may follow.
     */
    private void recyclerViewPartRefresh() {

        mAdapterZX.update(mLogic.casuallyBeans);
        if (mLogic.casuallyBeans.isEmpty() || isNeedRefreshAllList) {
            mAdapterZX.notifyDataSetChanged();
            isNeedRefreshAllList = false;

        } else {

            DiffUtil.calculateDiff(new MydiffCallback(mLogic.casuallyBeans, oldData), false).dispatchUpdatesTo(mAdapterUpdateCallBack);
            recyclerViewRefreshOnNext();

        }
        recyclerViewRefreshOnNext();
        //本地库无数据时显示添加界面
        if (saveedOperate != null && saveedOperate.isEmpty()) {
            if (mRlAdd.getVisibility() != View.VISIBLE)
                mRlAdd.setVisibility(View.VISIBLE);
        }

        // After the database check, this block tracks the current filter. The add panel can
        // therefore appear when a market filter has no stocks, and it is hidden again once rows
        // exist.
        if (mLogic.casuallyBeans.isEmpty()) {
            if (mRlAdd.getVisibility() != View.VISIBLE)
                mRlAdd.setVisibility(View.VISIBLE);
        } else {
            if (mRlAdd.getVisibility() != View.GONE)
                mRlAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Stores clones of the current rows as the baseline for the next diff; a row whose clone fails
     * is left out of it.
     */
    private void recyclerViewRefreshOnNext() {
        oldData.clear();
        for (StockInList bean : mLogic.casuallyBeans) {
            try {
                oldData.add(bean.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        restartSocketOrHttpRefresh();
    }

    /**
     * Sends at most once per hasDoneSocket reset. The flag stays false when the visible-row list
     * came out empty while rows exist, so the next sort tries again.
     */
    private void restartSocketOrHttpRefresh() {
        //排序之后也需要分组请求一下
        if (!hasDoneSocket) {
            getPartStockInfo_by_socket(true);
            if (current_screen_stockList.size() > 0) {
                hasDoneSocket = true;
            }
            if (mLogic.casuallyBeans.size() <= 0) {
                hasDoneSocket = true;
            }
            Log.e("mysfffff", "排序 xxxxxxxxxxxxxxxxxxxxxx");
        }
    }


    /**
     * 关闭交易市场状态定时器
     */
    private void closeOpenStatusTimer() {
        if (openStatustimer != null) {
            openStatustimer.cancel();
            openStatustimer = null;
        }
    }

    /**
     * 开启交易市场定时器
     */
    private void openMarketStatusTimer() {
        // Replaces any running timer. With the default 8 s, the first poll comes at 8,000 ms and
        // repeats every 8,000 ms, running on the Timer thread.
        closeOpenStatusTimer();
        if (openStatustimer == null) {
            openStatustimer = new Timer();
        }
        openStatustimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                presenter.getMarketOpenState();
                Log.e("wwx58", "市场状态刷新频率 = " + openStatus_refresh_time);
            }
        }, openStatus_refresh_time * 1000, openStatus_refresh_time * 1000);
    }

    /**
     * Refreshes the avatar and fetches the saved list directly, without the delayed timer that
     * refreshAllMyStock uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionInvalidEvent event) {
        changeButtonImage();
        getAllMyStockList();
        Log.e("bbbbbbbb", "session失效");
    }

    /**
     * Sticky, so the red dot is correct even if the message event was posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHasNewMessageEvent(HasNewMessageEvent event) {
        setRedDotState();
    }

    /**
     * Delivered on the posting thread. Parsing moves off the main thread when it arrives there,
     * and the parser gets requestSnap and mHandler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiveRDSData(final StockSocketByteEvent event) {
        if (!isVisible() || isHiddent) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            //开子线程
            RxJavaUtils.doOnIOThread(new IOTask<Void>() {
                @Override
                public void doOnIOThread() {
                    RDSSocketParser.getInstance().parseRDSIndexData(event, requestSnap, mHandler);
                }
            });
        } else {
            RDSSocketParser.getInstance().parseRDSIndexData(event, requestSnap, mHandler);
        }

    }

    /**
     * Returns early only when repaints are stopped and the page is hidden at the same time. Only
     * receiveType 1 is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPushData(StockInfoSocketReceiveEvent event) {
        if (isStopRefresh && isHiddent) {
            return;
        }
        if (event.itemReport == null) {
            return;
        }
        LogUtil.e("收到股票现价推送", "event.code = " + event.itemReport.getStockCode()
                + "   type = " + event.receiveType
                + "   price= " + event.itemReport.m_nominal);
        if (event.receiveType == 1) {


            if (event.itemReport == null) {
                return;
            }

            String stockCode = event.itemReport.getStockCode();
            float curPrice = event.itemReport.m_nominal;
            //替换为最新数据
            if (curPrice != 0) {
                /**
                 * 首先去本地查询 beans 集合中该数据, 去更新
                 * curPrice 代表新数据
                 */

                if (mLogic.beans.size() == 0) {
                    LogUtil.e("mLogic.beans", "onReceiverPushData == 0");
                }

                // Codes the bottom bar subscribed to are also forwarded to the handler as index
                // updates.
                if (MyStockBottomSnapIndexViewHolder.subscibSnapCodes != null
                        && !MyStockBottomSnapIndexViewHolder.subscibSnapCodes.isEmpty()
                        && MyStockBottomSnapIndexViewHolder.subscibSnapCodes.contains(stockCode)) {
                    sendMessage(Message_Refresh_Index_Data, event.itemReport);
                }

                for (int i = 0; i < mLogic.beans.size(); i++) {
                    StockInList stockInList = mLogic.beans.get(i);

                    // Only the first row whose price differs is updated: with m_zs 10 and a new
                    // price of 10.5, m_chg becomes 0.5 and m_chgRatio 5. A zero m_zs gives
                    // Infinity or NaN from the float division. A zero price leaves beans alone,
                    // but the sync and sort below still run.
                    if (TextUtils.equals(stockInList.m_code, stockCode) && stockInList.getM_price() != curPrice) {
                        stockInList.setM_price(curPrice);
                        stockInList.setM_chg(curPrice - stockInList.m_zs);
                        stockInList.setM_chgRatio((curPrice - stockInList.m_zs) / stockInList.m_zs * 100);

                        mLogic.beans.set(i, stockInList);
                        break;
                    }
                }
            }
            //对自选排序列表中的价格数据重新赋值
            if (!mLogic.casuallyBeans.isEmpty()) {
                mLogic.casuallyBeansCopyBeans(mLogic.casuallyBeans, mLogic.beans);
            }
            LogUtil.e("mysfffff", "register   refreshing...  stockCode = " + event.itemReport.getStockCode() + "    price = " + event.itemReport.m_nominal);
            mHandler.sendEmptyMessage(Message_Refresh_SortList);

        }


    }


    private void sendMessage(int what, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * 更新Rds推送的指数点数和涨跌
     */
    private void updateIndex(ItemReport stock, String stockCode) {
        // Only codes in the bottom bar's subscribed set are turned into a SnapIndex and drawn.
        if (MyStockBottomSnapIndexViewHolder.subscibSnapCodes != null
                && !MyStockBottomSnapIndexViewHolder.subscibSnapCodes.isEmpty()
                && MyStockBottomSnapIndexViewHolder.subscibSnapCodes.contains(stockCode)) {
            SnapIndex snapItemByReport = StockViewUtil.getInstance().getSnapIndexByReport(stock);
            bottomSnapIndexViewHolder.updateSocketSnapIndex(snapItemByReport);
        }


    }

    /**
     * On success it removes the long-pressed row from beans by object; either way a full-list
     * refresh is posted. Any exception is printed.
     */
    @Override
    public void showDeleteMyStockItemState(boolean isSuccess) {
        closeLoading();
        try {
            if (isSuccess) {
                mLogic.beans.remove(mStockInList);


            } else {
                JToast.toast(mActivity, context.getString(R.string.delete_fail));
            }
            mHandler.sendEmptyMessage(Message_Refresh_AllList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success redraws the list; failure only shows a toast.
     */
    @Override
    public void showUpTopMyStockItemState(boolean isSuccess) {
        closeLoading();
        if (isSuccess) {
            mHandler.sendEmptyMessage(Message_Refresh_AllList);
        } else {
            JToast.toast(mActivity, context.getResources().getString(R.string.to_top_fail));
        }
    }

    /**
     * Each market-state reply restarts the poll timer with the interval derived from timespan.
     */
    @Override
    public void showMarketStateTime(String timespan) {
        openStatus_refresh_time = MyStockUtils.select_openStatus_refresh_time(timespan);
        LogUtils.d("市场状态刷新频率 = " + openStatus_refresh_time);
        openMarketStatusTimer();
    }

    /**
     * 股票状态改变后重新请求
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockStatusReceiveEvent(StockStatusChangeEvent event) {
        getDataWhenScrollStop(true);
    }

    /**
     * 更新盘后行情推送
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUSPanHouData(StockSocketUSAfterEvent event) {

        // Snapshots with elemType 6 or 7 are skipped. Rows are matched by code and updated when
        // their regular price differs from xj. An xj of 0 leaves beans alone, but casuallyBeans is
        // still synced and a sort posted.
        USPanHouSnapshotItemBean itemStockBean = StockViewUtil.getInstance().getItemStockCache(event.stockCode).snapshotItemBean;
        if (itemStockBean.elemType != 6
                && itemStockBean.elemType != 7) {

            float xj = itemStockBean.getXj();
            float zd = itemStockBean.getZd();
            float zdf = itemStockBean.getZdf();
            String code = itemStockBean.getCode();

            if (xj != 0) {

                for (int i = 0; i < mLogic.beans.size(); i++) {

                    StockInList stockInList = mLogic.beans.get(i);

                    if (TextUtils.equals(stockInList.m_code, code) && stockInList.getM_price() != xj) {
                        stockInList.setM_panhouPrice(xj);
                        stockInList.setM_panhouchg(zd);
                        stockInList.setM_panhouchgRatio(zdf);
                        mLogic.beans.set(i, stockInList);
                        break;
                    }
                }
            }
            //对自选排序列表中的价格数据重新赋值
            if (!mLogic.casuallyBeans.isEmpty()) {
                mLogic.casuallyBeansCopyBeans(mLogic.casuallyBeans, mLogic.beans);
            }
            mHandler.sendEmptyMessage(Message_Refresh_SortList);
            LogUtils.d(" " + event.stockCode + ",自选股收到盘后推送数据:" + event.receiveType);
            LogUtils.d(itemStockBean.toString());

        }
    }

    /**
     * Accepts the event and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EditStockFinishEvent(EditStockFinishEvent event) {
    }

    public void onScroll(MyStockFragmentHorizontalScrollView view, int l, int t, int oldl, int oldt) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSnapIndexEvent(ShowSnapIndexPopEvent event) {
    }

}
