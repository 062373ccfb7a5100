/*
 * Shows a ranked list of stocks for one block or market group and keeps it refreshed, either by
 * HTTP requests through MarketsLogic or by RDS socket requests whose replies arrive as
 * StockSocketByteEvent. The intentMe overloads write the launch parameters as intent extras, and
 * initData turns them into a RequestBlockSortInfo, a base code and exactly one of five list
 * adapters. In a socket run, execReqHotBlock's HTTP reply supplies the row total and column
 * descriptions, HASGETTOTAL leads through execData and doSocket to a repeating timer that calls
 * requstData, and onReceiver parses each reply into the shared info field for mHandler's
 * UPDATEDATA_BY_SOCKET branch to draw. Without a socket, execReqHotBlock is run again by a
 * preference-driven timer, by pull-to-refresh and when scrolling stops. The lifecycle order
 * matters: onResume registers with EventBus and starts fetching, onPause stops socket polling and
 * detaches the service callbacks, and onStop unregisters and drops pending handler messages.
 */
package com.velverio.market.module.markets.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.base.BaseRDSConfig;
import com.evdevan.comm.base.ServiceBase;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.impl.IReportServiceParser;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseUSPanHouRank;
import com.evdevan.comm.service.reportService.response.ResponseWeek52List;
import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.evdevan.comm.service.reportService.stockdata.ColDescript;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.HGTRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.SelfMarketIndex;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.IBarUtil;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.listener.OnChangeUpDownListener;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.adapter.StockRankAdapter;
import com.velverio.market.module.markets.adapter.StockRankAhAdapter;
import com.velverio.market.module.markets.adapter.StockRankHSAdapter;
import com.velverio.market.module.markets.adapter.StockRankPanHouAdapter;
import com.velverio.market.module.markets.adapter.StockWeek52ListAdapter;
import com.velverio.market.module.markets.logic.MarketsLogic;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.utils.RefreshRateUtils;
import com.velverio.market.module.markets.utils.SortCamparator;
import com.velverio.market.module.newstock.view.MyCHScrollView5;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.module.portfolio.logic.MarketAuthorityUtils;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.marketSocketService.callback.AhMarketCallBackListener;
import com.velverio.market.service.marketSocketService.callback.MarketCallBackListener;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 板块个股排名列表
 */
public class StockRankActivity extends MarketBaseActivity implements View.OnClickListener, StockRankAdapter.returnCallback, AhMarketCallBackListener, MarketCallBackListener {
    /**
     * Prefix of the toast that execReqHotBlock shows when the request has an empty market.
     */
    public static final String TAG = "StockRankActivity";
    /**
     * Same value as the literal 33 that the onCreate thread sends when the network type is 0;
     * mHandler turns it into the failure view.
     */
    private static final int NO_NETWORK = 33;
    public IReportServiceParser parser = new IReportServiceParser();
    /**
     * Pull-to-refresh wrapper around mLvHotBlock. The scroll listener switches its mode between
     * PULL_FROM_START and DISABLED, and onRefreshComplete is called after each HTTP reply, each
     * HTTP failure and each socket update.
     */
    private PullToRefreshListView mCvHotBlock;
    /**
     * Frame animation started in setViews. showLoading shows it only while isEmpty is still true,
     * and endLoading hides it.
     */
    private ImageView mIvLoading;

    public static String security = "013099";
    /**
     * The scroll view that onScrollChanged skips when it copies a horizontal offset to the others.
     * It is public and is not assigned within this class.
     */
    public HorizontalScrollView mTouchView;
    public long lastRefreshTime;
    public static int PAGE_NUM = 20;
    private LinearLayout ll_text_point;
    private TextView text_point;
    private long REFRESH_TIME = 4000;
    private int sgt_asc = 0;
    private ImageButton mIbBack;
    private TextView mTvTitle;
    private ListView mLvHotBlock;
    private TextView mTvPoint;
    /**
     * Handle of the latest HTTP request from getBlockSortInfo2. Each execReqHotBlock call
     * overwrites it, and onStop disposes only the handle held at that moment.
     */
    private Disposable mTask;
    /**
     * initData creates only one of these five adapters and leaves the others null. The null checks
     * in execReqHotBlock and mHandler rely on that to find the active list.
     */
    private StockRankAdapter mAdapter;
    private StockRankHSAdapter mHSAdapter;
    private StockRankAhAdapter mAhAdapter;
    private StockRankPanHouAdapter panHouAdapter;
   private StockWeek52ListAdapter week52ListAdapter;

    /**
     * Last non-null HTTP reply. Header taps and the adapters' up/down callbacks re-sort its rows
     * in place through setSortData without fetching again.
     */
    private ResponseBlockSortInfo mSortInfo;

    /**
     * Socket service singleton, set in getServicePermission. doSocket attaches this screen to its
     * connection, login state, callbacks and request queue, and onPause detaches it.
     */
    private MarketSocketService dataService;
    /**
     * Stays true until the first successful HTTP reply, so the loading animation shows for the
     * initial load only and not for timer or pull refreshes.
     */
    private boolean isEmpty = true;
    private HashMap map;
    /**
     * Comes from the isneedShowMore extra. It selects StockRankAdapter with locally sortable
     * header columns, makes every HTTP request start at row 0, and keeps requstData from sending
     * any socket request.
     */
    private boolean mIsNeedShowMoreRow = false;

    // 是否是行业
    private boolean mIsHangye = false;

    /**
     * Set in initData for the ha group with code bj. The HTTP reply handler reads it to keep that
     * list on the HTTP path.
     */
    private boolean mIsAH = false;
    private int marketNumber;

    // 能不能使用Socket Service
    private boolean hasSocket = false;

    // 是否是科创板
    private boolean mIsKeChuangBan = false;
    /**
     * Market code extra. showFootView hides the permission prompt when it equals mkt_us.
     */
    private String marketCode;

    /**
     * Request read from the sortInfo extra and shared by every fetch path. m_asc, m_start, period
     * and type52 are changed in place before each request, so later requests reuse the latest
     * values.
     */
    RequestBlockSortInfo req = null;

    /**
     * Tells mHandler to push the shared info into the active adapter on the main thread.
     * onReceiver and the two socket service callbacks send it.
     */
    private static final int UPDATEDATA_BY_SOCKET = 22;
    /**
     * Makes mHandler call execData. It is sent in three cases: after an HTTP reply with a usable
     * total when a socket is available, from requstData when there is no socket, and from
     * onReceiver one refresh interval after each reply so that socket polling restarts.
     */
    private static final int HASGETTOTAL = 11;
    /**
     * HTTP polling timer, created by startTimer and cancelled by stopTimer, by every scroll state
     * change and in onDestroy.
     */
    private Timer timer;
    /**
     * Socket polling timer, managed by openSocketTimer and closeSocketTimer. Its ticks call
     * requstData on the timer thread.
     */
    private Timer timer2;
    /**
     * Index of the first row to request, updated when scrolling stops. It becomes req.m_start
     * (except in the more-row mode), the start argument of socket requests, and the row offset
     * given to the adapters' updateData.
     */
    private int position = 0;
    /**
     * Column last sorted by setSortData. The value -1 means the more-row list has not been sorted
     * yet, which makes the first HTTP reply sort by column 2.
     */
    private int mAscIndex = -1;
    /**
     * Order used with mAscIndex when later HTTP replies are sorted again, so a refresh keeps the
     * user's chosen order.
     */
    private int mAsc = 0;
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private TextView mTvTitle3;
    private TextView mTvTitle4;
    private TextView mTvTitle5;
    private TextView mTvTitle6;
    private TextView mTvTitle7;
    /**
     * Base code sent with TopN and RankBA requests. It stays E unless initData sees market mkt_hs
     * (giving hs) or mkt_us (giving N).
     */
    private String mBase = "E";
    /**
     * False while the list is dragged or flung. While it is false, the socket service callbacks do
     * not send UPDATEDATA_BY_SOCKET, so the rows stay still until the next update after scrolling
     * ends.
     */
    private boolean scrollIdle = true;
    /**
     * True between onResume and onPause. doSocket and the idle-scroll handler start the socket
     * timer only while it is set.
     */
    private boolean isonResum = false;
    /**
     * Column descriptions from the HTTP reply that handed the list over to the socket. mHandler
     * copies them onto each socket result before drawing it.
     */
    private Vector<ColDescript> m_colsDrscript_http;
    private String ip;
    private int port;
    private RelativeLayout rl_title;
    /**
     * Sort code for the socket side. It starts as req.m_asc, and transfor_asc later maps asc 0 to
     * 9 and any other value to 6.
     */
    private int socket_asc;
    private TextView mTvStatusBar;
    private RelativeLayout rl_title_bar;
    private boolean skinChangeType;
    private View stock_ranck_divider1;
    private TextView hk_text_point;
    private LinearLayout hkStock_rules_footerView;
    /**
     * Row total from the HTTP reply that started socket mode. mHandler copies it into info.m_total
     * before a socket result reaches the more-row adapter.
     */
    private String listAllTotal = "0";
    private ImageView ib_share;
    public static final String MARKET_STG_CACHE = "market_stg_cache";
    private TextView suspensionText;
    /**
     * True while a finger drags the list. setSortData leaves the rows and the sort state untouched
     * during that time.
     */
    private boolean mIsTouchScroll = false;
    /**
     * Sort state of the six header columns tv_title_2 to tv_title_7: 0 or 1 for the active column
     * and -1 for the rest. In Java, -1 % 2 is -1, so changeTitle draws no arrow for an inactive
     * column.
     */
    private int[] mAscList = new int[6];
    private LinearLayout usPanqianTitle;
    private TextView panqianRank;
    private TextView panhouRank;
    /**
     * RDS method of the current list. Rank and ah choose their own parsers in onReceiver, ah also
     * makes execData use HTTP, and TopN is the default.
     */
    private String mPkgtype = RDSPkgTypeMethods.RDS_Method_TopN;

    /**
     * Horizontal scrollers kept in step. setViews adds the header scroller first, and
     * retunAddViews adds each row scroller, aligning it with the header first.
     */
    private List<MyCHScrollView5> mHScrollViews = new ArrayList<MyCHScrollView5>();

    /**
     * Sets up views, skin and listeners before initData, because initData fills mTvTitle and sets
     * the adapter on mLvHotBlock. The background thread then connects and logs in to the RDS
     * server and, unless the list is the more-row kind, sends the first socket request for the
     * group with a start of 0 or the current position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_stock_rank1);
        skinChangeType = MarketConfig.IS_NIGHT_SKIN;
        // Must run before the thread below, because connect1 calls methods on dataService.
        getServicePermission();
        setViews();
        changeViewSkin();
        setListeners();
        // Closed later by closeLoadingDialog, which every mHandler message, each HTTP success and
        // each socket event calls.
        showLoadingDialog();
        initData();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Connects and logs in on this worker thread before any request below is sent.
                connect1();
                if (!mIsNeedShowMoreRow) {
                    // A network type of 0 is treated as offline: message 33 shows the failure view
                    // and no request is sent.
                    if (JNetUtil.getNetworkType(context) == 0) {
                        mHandler.sendEmptyMessage(33);
                    } else {
                        // The ha group with code bj only switches to the ah method here. No socket
                        // request is sent, so its rows come from HTTP through execData.
                        if (req != null && "ha".equals(req.m_group) && "bj".equals(req.m_code)) {
                            mPkgtype = RDSPkgTypeMethods.RDS_Method_ah;
                        } else if (!req.m_group.equals("niuxiong") && !req.m_group.equals("rengou")) {
                            if (req.m_group.equals("hgt") || req.m_group.equals("hhsgt") || req.m_group.equals("custom")
                                    || req.m_group.equals("ggt")) {
                                // Marks the list as Rank so that onReceiver uses the rank parser.
                                // ggt is requested with hgt as its sub-group, and the other groups
                                // with their own name.
                                mPkgtype = RDSPkgTypeMethods.RDS_Method_Rank;
                                if (req.m_group.equals("ggt")) {
                                    RDSRequestUtils.getInstance().requestRank(req.m_group, 16, req.m_asc, 20, "hgt", req.m_code, "zdf", 0, 1);
                                } else {
                                    RDSRequestUtils.getInstance().requestRank(req.m_group, 16, req.m_asc, 20, req.m_group, req.m_code, "zdf", 0, 1);
                                }
                            } else if (req.m_group.equals("rankBA")) {
                                // The pre/after-hours list sends req.period, which the two tabs
                                // set from initData to 1 or 2.
                                RDSRequestUtils.getInstance().requestRankBA(mBase, "", req.period + "", 16, req.m_asc, position, 20);
                            } else if (req.m_group.equals("MarketRecentNewWeek52List")) {
                                // The 52-week list sends type52, which the two tabs set to 2 or 1.
                                RDSRequestUtils.getInstance().requestNewWeek52List("N", req.type52, position);
                            } else if ("UsAdr".equals(req.m_group)) {
                                // UsAdr uses a fixed code and the hotspot base instead of
                                // req.m_code and mBase.
                                RDSRequestUtils.getInstance().requestTopN(req.m_group, 16, req.m_asc, 20, "013120", "hotspot", position, 1);
                            } else if (mIsKeChuangBan) {
                                // The KeChuangBan list uses B as its base instead of mBase.
                                RDSRequestUtils.getInstance().requestTopN(req.m_group, 16, req.m_asc, 20, req.m_code, "B", 0, 1);
                            } else if (!mIsHangye) {
                                // Industry lists (mIsHangye) send nothing at this point; onResume
                                // fetches them by HTTP.
                                RDSRequestUtils.getInstance().requestTopN(req.m_group, 16, req.m_asc, req.m_subsec, 20, req.m_code, mBase, 0, 1);
                            }
                        } else {
                            RDSRequestUtils.getInstance().requestTopN(req.m_group, 8, req.m_asc, 20, req.m_code, mBase, 0, 1);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Read from the user_market_pt preference, with a default of 0, in getServicePermission and
     * again at each requstData.
     */
    private int pt;

    /**
     * Reads the user's pt preference and takes the shared socket service instance.
     */
    private void getServicePermission() {


        pt = JYB_User.getInstance(context).getInt("user_market_pt", 0);
        dataService = MarketSocketService.getInstance();
    }

    /**
     * Applies the current skin to the title bar, header row, tab bar and divider. It then resets
     * all seven header titles to the base text color.
     */
    private void changeViewSkin() {
        ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar, mIbBack);
        ChangeSkinUtils.getInstance(context).setBaseBarColor(rl_title, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseBarColorWhiteNightBg(usPanqianTitle, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(stock_ranck_divider1, skinChangeType);

        changeTextColor();
    }
    /**
     * Gives the unselected tab of the two-tab bar its inactive color. It checks
     * BaseConfig.IS_NIGHT_SKIN at call time; callers set the selected tab to blue_color
     * themselves.
     */
    private void setPanQianPanHouTextColor(TextView textView) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            textView.setTextColor(getResources().getColor(R.color.color_BBBBBB));
        } else {
            textView.setTextColor(getResources().getColor(R.color.jyb_base_color_666));
        }
    }
    /**
     * Reads the night-skin flag from the user preferences, with false as the default.
     */
    public boolean getSkinChangeType() {
        return JYB_User.getInstance(context).getBoolean("is_night_skin", false);
    }



    String tag = "StockRankActivity";
    /**
     * The isRegistered check lets onResume run many times without registering twice. onStop undoes
     * the registration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {//判断一下防止回来重复注册事件总线
            EventBus.getDefault().register(this);
        }

        isonResum = true;
        // More-row, industry and AH lists fetch over HTTP right away, in addition to whatever
        // execData starts below.
        if (mIsNeedShowMoreRow || mIsHangye || mIsAH) {
            execReqHotBlock(req.m_asc);

        }
        if (dataService != null) {
            // Switched on while this screen is resumed and switched off again in onDestroy.
            dataService.setAHStockMore(true);
        }

        execData();
    }

    /**
     * Stops socket polling, removes both service callbacks and clears the service's adapter data
     * and queue. A later doSocket therefore starts with an empty queue and attaches the callbacks
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isonResum = false;
        closeSocketTimer();
        if (dataService != null) {
            dataService.setCallback(null);
            dataService.setaHCallback(null);
            dataService.madapterData = null;
            dataService.queue.clear();
        }
    }

    /**
     * Chooses how the next fetch is made. With a socket it uses doSocket, except for the ah
     * method, which always goes through execReqHotBlock; without a socket it always uses
     * execReqHotBlock.
     */
    private void execData() {
        if (hasSocket) {
            if (mPkgtype.equals(RDSPkgTypeMethods.RDS_Method_ah)) {
                execReqHotBlock(req.m_asc);
            } else {
                doSocket();
            }
        } else {
            execReqHotBlock(req.m_asc);
        }


    }

    /**
     * Attaches this activity as both service callbacks, creating the service and its queue first
     * if they are missing. It starts the polling timer only while the page is resumed, and
     * openSocketTimer replaces any timer already running.
     */
    private void doSocket() {
        if (dataService == null) {
            dataService = MarketSocketService.getInstance();
        }
        if (dataService.queue == null) {
            dataService.queue = new ConcurrentLinkedQueue<>();
        }
        dataService.setCallback(this);
        dataService.setaHCallback(this);
        if (isonResum) {
            openSocketTimer();
        }
    }

    /**
     * Connects and logs in without checking the login state, unlike connect(), which does nothing
     * when the service is already logged in. Any exception is only printed.
     */
    private void connect1() {
        try {
            // The server address is split on colons. The first part is used as the host and the
            // second is parsed as the port; a value without a colon or with a non-numeric port
            // throws into the outer catch.
            String[] str = ServerManager.getRdsRealOrDelayAdress(context).split(":");
            try {
                ip = str[0];
                port = Integer.parseInt(str[1]);

            } catch (Exception e) {

                ip = str[0];
                port = Integer.parseInt(str[1]);
            }
            // The connection is opened before the login call below, which sends the stored
            // credentials over it.
            dataService.connect(ip, port);
            String UserName = mUserContext.getString("key_UserName", "");
            String password = mUserContext.getString("key_pad", "");
            // The stored password is Base64-decoded with the flags in
            // ServiceBase.SAVA_OR_EXTRACT_PWD before it is passed to the login.
            String pd = new String(Base64.decode(password, ServiceBase.SAVA_OR_EXTRACT_PWD));
            String unionid = mUserContext.getString("key_unionid", "");
            int login_type = mUserContext.getInt("key_user_rds_login_type", 0);
            dataService.loginQueryLevel2(UserName, pd, unionid, login_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconnects and logs in only when the service reports it is not logged in. requstData calls
     * it when an existing connection has dropped.
     */
    private void connect() {
        try {
            if (!dataService.isLogined()) {
                String[] str = ServerManager.getRdsRealOrDelayAdress(context).split(":");
                try {
                    ip = str[0];
                    port = Integer.parseInt(str[1]);

                } catch (Exception e) {

                    ip = str[0];
                    port = Integer.parseInt(str[1]);
                }
                dataService.connect(ip, port);
                String UserName = mUserContext.getString("key_UserName", "");
                String password = mUserContext.getString("key_pad", "");
                String pd = new String(Base64.decode(password, ServiceBase.SAVA_OR_EXTRACT_PWD));
                String unionid = mUserContext.getString("key_unionid", "");
                int login_type = mUserContext.getInt("key_user_rds_login_type", 0);
                dataService.loginQueryLevel2(UserName, pd, unionid, login_type);
            } else if (!dataService.isLogined()) {
                throw new Exception(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_DENGLUSHIBAI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One polling tick. With a socket, it reconnects if needed and sends the group's request on a
     * new thread, using position as the start row. Without a socket, it asks mHandler for
     * HASGETTOTAL, which ends in execReqHotBlock on the main thread.
     */
    private void requstData() {
        pt = JYB_User.getInstance(context).getInt("user_market_pt", 0);
        if (hasSocket) {


            // The work runs on its own thread because requstData is also called from the main
            // thread by the tab clicks, and that work may call connect.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    // Reconnects only when a connection object exists but is disconnected. When
                    // conn is null, nothing is reconnected here.
                    if (dataService.conn != null) {
                        if (!dataService.conn.isConnected()) {
                            connect();
                        }
                    }
                    // Sends nothing when the service is not logged in. The next timer tick tries
                    // again.
                    if (dataService.isLogined()) {
                        if (!mIsNeedShowMoreRow) {
                            // The ha/bj list always fetches by HTTP, here from this worker thread.
                            if (req != null && "ha".equals(req.m_group) && "bj".equals(req.m_code)) {
                                mPkgtype = RDSPkgTypeMethods.RDS_Method_ah;
                                execReqHotBlock(req.m_asc);
                                LogUtil.i("m_asc",""+req.m_asc);
                            } else if (req.m_group.equals("niuxiong") || req.m_group.equals("rengou")) {
                                // niuxiong and rengou pass 8 where the other TopN requests pass
                                // 16, as in onCreate.
                                RDSRequestUtils.getInstance().requestTopN(req.m_group, 8, req.m_asc, 20, req.m_code, mBase, position, 1);
                            } else if (req.m_group.equals("hgt") || req.m_group.equals("hhsgt") || req.m_group.equals("custom")
                                    || req.m_group.equals("ggt")) {
                                // Set again on each tick so that onReceiver keeps using the rank
                                // parser for these groups.
                                mPkgtype = RDSPkgTypeMethods.RDS_Method_Rank;
                                if (req.m_group.equals("ggt")) {
                                    RDSRequestUtils.getInstance().requestRank(req.m_group, 16, req.m_asc, 20, "hgt", req.m_code, "zdf", position, 1);
                                } else {
                                    RDSRequestUtils.getInstance().requestRank(req.m_group, 16, req.m_asc, 20, req.m_group, req.m_code, "zdf", position, 1);
                                }
                            } else if (req.m_group.equals("rankBA")) {
                                RDSRequestUtils.getInstance().requestRankBA(mBase, "", req.period + "", 16, req.m_asc, position, 20);
                            } else if (req.m_group.equals("MarketRecentNewWeek52List")) {
                                RDSRequestUtils.getInstance().requestNewWeek52List("N", req.type52, position);
                            } else if ("UsAdr".equals(req.m_group)) {
                                RDSRequestUtils.getInstance().requestTopN(req.m_group, 16, req.m_asc, 20, "013120", "hotspot", position, 1);
                            } else if (mIsKeChuangBan) {
                                // Same request as the default TopN below, but with B in place of
                                // mBase.
                                RDSRequestUtils.getInstance().requestTopN(req.m_group, 16, req.m_asc, 20, req.m_code, "B", position, 1);

                            } else {
                                RDSRequestUtils.getInstance().requestTopN(req.m_group, 16, req.m_asc, 20, req.m_code, mBase, position, 1);

                            }


                        }
                    }
                }
            }.start();
        } else {
            // Routing through the handler runs the HTTP fetch on the main thread via execData.
            mHandler.sendEmptyMessage(HASGETTOTAL);
        }


    }

    /**
     * Closes any running socket timer first, so that only one ticks at a time. The first tick
     * comes after 100 ms and the following ones every RefreshRateUtils.getRefreshRate(context) ms.
     */
    private void openSocketTimer() {
        closeSocketTimer();
        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("mmmadapter", "doing _sockettttttttttttttttttt");
                requstData();
            }
        }, 100, RefreshRateUtils.getRefreshRate(context));
    }

    /**
     * Safe to call repeatedly: it does nothing once timer2 is null.
     */
    private void closeSocketTimer() {
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }

    /**
     * Disposes the latest HTTP request and removes every pending message and runnable from
     * mHandler. This includes the delayed HASGETTOTAL from onReceiver and the delayed drawing
     * runnables posted by execReqHotBlock.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mTask != null)
            mTask.dispose();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Cancels the HTTP polling timer and switches the service's AH flag off again after onResume
     * switched it on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (dataService != null) {
            dataService.setAHStockMore(false);
        }

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Back finishes with a slide-out animation. Header tv_title_k sorts column k-2: the new
        // order is (old + 1) % 2, updateAsc makes that column the only active one, changeTitle
        // redraws the arrows, and setSortData re-sorts mSortInfo locally without a request.
        int i = v.getId();
        if (R.id.ib_back == i) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (R.id.tv_title_2 == i) {
            int asc = 0;
            // Worked example: a column at 0 becomes 1, a second tap returns it to 0, and a column
            // reset to -1 by another header becomes (-1 + 1) % 2 = 0.
            asc = (mAscList[0] + 1) % 2;
            updateAsc(asc, 0);
            changeTitle();
            setSortData(mSortInfo, mAscList[0] % 2, 0);
        } else if (R.id.tv_title_3 == i) {
            int asc = 0;
            asc = (mAscList[1] + 1) % 2;
            updateAsc(asc, 1);
            changeTitle();
            setSortData(mSortInfo, mAscList[1] % 2, 1);
        } else if (R.id.tv_title_4 == i) {
            int asc = 0;
            asc = (mAscList[2] + 1) % 2;
            updateAsc(asc, 2);
            changeTitle();
            setSortData(mSortInfo, mAscList[2] % 2, 2);
        } else if (R.id.tv_title_5 == i) {
            int asc = 0;
            asc = (mAscList[3] + 1) % 2;
            updateAsc(asc, 3);
            changeTitle();
            setSortData(mSortInfo, mAscList[3] % 2, 3);
        } else if (R.id.tv_title_6 == i) {
            int asc = 0;
            asc = (mAscList[4] + 1) % 2;
            updateAsc(asc, 4);
            changeTitle();
            setSortData(mSortInfo, mAscList[4] % 2, 4);
        } else if (R.id.tv_title_7 == i) {
            int asc = 0;
            asc = (mAscList[5] + 1) % 2;
            updateAsc(asc, 5);
            changeTitle();
            setSortData(mSortInfo, mAscList[5] % 2, 5);
        }
    }

    /**
     * Finds the views and inflates the rules footer, which showFootView attaches later. The header
     * scroller goes first into mHScrollViews so that retunAddViews can align new rows with it.
     * Only tv_title_2 to tv_title_7 get click listeners, so tv_title_1 cannot be sorted.
     */
    private void setViews() {

        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        usPanqianTitle = (LinearLayout) findViewById(R.id.usPanqianTitle);
        panqianRank = (TextView) findViewById(R.id.panqianRank);
        panhouRank = (TextView) findViewById(R.id.panhouRank);
        stock_ranck_divider1 = findViewById(R.id.stock_ranck_divider1);
        // The footer is inflated without a parent. Its text view is reached through the inflated
        // layout, not through findViewById on the activity.
        hkStock_rules_footerView = (LinearLayout) View.inflate(context, R.layout.market_hk_stock_rules_footer_view, null);
        hk_text_point = (TextView) hkStock_rules_footerView.findViewById(R.id.text_hk_point_view);
        suspensionText = (TextView) findViewById(R.id.text_hk_market_rule_view);

        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        IBarUtil.changeStatusBarTheme(this, mTvStatusBar);
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mCvHotBlock = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        mLvHotBlock = mCvHotBlock.getRefreshableView();
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        MyCHScrollView5 title_scrollview = (MyCHScrollView5) findViewById(R.id.title_scrollview);
        mHScrollViews.add(title_scrollview);
        // 持续加载动画
        AnimationDrawable ad = (AnimationDrawable) mIvLoading.getDrawable();
        // The cast requires the drawable of iv_loading to be an AnimationDrawable; any other
        // drawable type throws a ClassCastException here.
        ad.start();
        // Only pulling down from the top refreshes. The scroll listener disables this during a
        // fling and turns it back on afterwards.
        mCvHotBlock.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        MarketsUtils.setShowRefreshMsg(mCvHotBlock);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title_1);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title_2);
        mTvTitle3 = (TextView) findViewById(R.id.tv_title_3);
        mTvTitle4 = (TextView) findViewById(R.id.tv_title_4);
        mTvTitle5 = (TextView) findViewById(R.id.tv_title_5);
        mTvTitle6 = (TextView) findViewById(R.id.tv_title_6);
        mTvTitle7 = (TextView) findViewById(R.id.tv_title_7);

        mTvTitle2.setOnClickListener(this);
        mTvTitle3.setOnClickListener(this);
        mTvTitle4.setOnClickListener(this);
        mTvTitle5.setOnClickListener(this);
        mTvTitle6.setOnClickListener(this);
        mTvTitle7.setOnClickListener(this);
        ChangeSkinUtils.getInstance(context).setBaseBarColor(suspensionText,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(suspensionText,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(mCvHotBlock,skinChangeType);
    }

    /**
     * The scroll listener stops both timers while the list moves and restarts fetching from the
     * first visible row once it rests. The refresh listener reloads on a pull, and the last-item
     * listener reveals the end-of-data hint.
     */
    private void setListeners() {
        mIbBack.setOnClickListener(this);

        mCvHotBlock.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动即刻停止计时
                stopTimer();
                // A fling stops socket polling and disables pull-to-refresh. Any other state turns
                // pull-to-refresh back on.
                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                    scrollIdle = false;
                    closeSocketTimer();
                    //快速滑动时禁止刷新
                    if (mCvHotBlock.getMode() != PullToRefreshBase.Mode.DISABLED) {
                        mCvHotBlock.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    //允许刷新
                    if (mCvHotBlock.getMode() != PullToRefreshBase.Mode.PULL_FROM_START) {
                        mCvHotBlock.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                }

                // Dragging marks the list as touched, which blocks setSortData and the socket
                // callbacks' redraws until the list is idle again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    LogUtil.e(tag, "SCROLL_STATE_TOUCH_SCROLL");
                    scrollIdle = false;
                    mIsTouchScroll = true;
                    closeSocketTimer();
                }
                // When the list comes to rest, fetching restarts from the new position: the socket
                // timer restarts only if the page is resumed, and without a socket an HTTP request
                // is sent at once.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    LogUtil.e(tag, "SCROLL_STATE_IDLE");
                    mIsTouchScroll = false;
                    scrollIdle = true;
                    // Worked example: a first visible row of 15 gives a start of 14, while 0 stays
                    // 0, so one row above the visible window is requested.
                    position = view.getFirstVisiblePosition();
                    if (position > 0) {
                        position = position - 1;
                    }
                    if (hasSocket) {

                        if (isonResum) {
                            openSocketTimer();
                        }
                    } else {
                        execReqHotBlock(req.m_asc);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {

            }
        });
        // 最后一个Item可见时显示提示
        mCvHotBlock.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The hint shown here is hidden only in showFootView, so it stays visible once the
                // end of the list has been reached.
                hk_text_point.setVisibility(View.VISIBLE);
            }
        });

        mCvHotBlock.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // On the KeChuangBan list a pull never reloads; it only calls onRefreshComplete() after 500 ms.
                if (mIsKeChuangBan) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCvHotBlock.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // Lists other than KeChuangBan reload over HTTP on a pull, even when a socket
                    // is in use.
                    execReqHotBlock(req.m_asc);
                }
            }
        });


    }

    /**
     * Reads the launch extras, derives mBase and socket_asc from the request, and builds the
     * single adapter that fits the group. The tab-based lists also get click handlers that change
     * the request and fetch again from row 0.
     */
    private void initData() {
        mMarketLogic = MarketsLogic.getInstance(this);
        // Each read is guarded only by getExtras() being non-null. A missing key yields null, 0 or
        // false, which leaves hasSocket and isKeChuangBan off for launches that do not pass them.
        if (getIntent().getExtras() != null) {
            mTvTitle.setText(getIntent().getExtras().getString("title"));


        }
        if (getIntent().getExtras() != null) {
            marketNumber = getIntent().getExtras().getInt("marketNumber");
        }
        if (getIntent().getExtras() != null) {
            marketCode = getIntent().getExtras().getString("marketCode");
        }
        if (getIntent().getExtras() != null) {
            hasSocket = getIntent().getExtras().getBoolean("hasSocket");
        }
        if (getIntent().getExtras() != null) {
            mIsKeChuangBan = getIntent().getExtras().getBoolean("isKeChuangBan");
        }
        if (getIntent().getExtras() != null) {
            req = (RequestBlockSortInfo) getIntent().getExtras().getSerializable("sortInfo");
        }
        // Worked example: m_market mkt_hs gives base hs, mkt_us gives N, and any other market
        // keeps E.
        if (req != null) {
            if (TextUtils.equals(req.m_market, "mkt_hs")) {
                mBase = "hs";
            } else if (TextUtils.equals(req.m_market, "mkt_us")) {
                mBase = "N";
            }
            socket_asc = req.m_asc;
        }
        // These two flags use getBooleanExtra with a default of false, so they are read even when
        // getExtras() returned null.
        mIsNeedShowMoreRow = getIntent().getBooleanExtra("isneedShowMore", false);
        mIsHangye = getIntent().getBooleanExtra("ishangye", false);

        // The AH list gets StockRankAhAdapter. mIsAH is set under the same condition that the HTTP
        // reply handler tests later, so this list always keeps its HTTP path.
        if (req != null && "ha".equals(req.m_group) && "bj".equals(req.m_code)) {
            mIsAH = true;
            mAhAdapter = new StockRankAhAdapter(this, new ResponseBlockSortInfo());
            mLvHotBlock.setAdapter(mAhAdapter);
        } else if (req!=null&&("rankBA".equals(req.m_group))) {
            usPanqianTitle.setVisibility(View.VISIBLE);
            panqianRank.setTextColor(context.getResources().getColor(R.color.blue_color));
            setPanQianPanHouTextColor(panhouRank);
            panHouAdapter = new StockRankPanHouAdapter(this, new ResponseBlockSortInfo(), req.m_asc);
            mLvHotBlock.setAdapter(panHouAdapter);
            // Stores tab 1 as the selected tab at start, to match the blue first tab drawn above.
            JPreferences.getInstance(context).setInt("flag_us_panqian_rank_status", 1);
            panqianRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JPreferences.getInstance(context).setInt("flag_us_panqian_rank_status", 1);
                    req.period = 1;
                    position = 0;
                    panHouAdapter.clearData();
                    panqianRank.setTextColor(context.getResources().getColor(R.color.blue_color));
                    setPanQianPanHouTextColor(panhouRank);
                    requstData();
                }
            });
            panhouRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JPreferences.getInstance(context).setInt("flag_us_panqian_rank_status", 2);

                    req.period = 2;
                    position = 0;
                    panHouAdapter.clearData();
                    panhouRank.setTextColor(context.getResources().getColor(R.color.blue_color));
                    setPanQianPanHouTextColor(panqianRank);
                    requstData();
                }
            });
            // Stores the new order in req. With a socket, it maps the order to socket_asc and
            // restarts polling; without one, it only re-sorts mSortInfo locally at the given
            // column.
            panHouAdapter.setOnChangeUpDown(new OnChangeUpDownListener() {
                @Override
                public void onUpDown(int asc, int index) {
                    req.m_asc = asc;
                    if (hasSocket) {
                        transfor_asc(asc);
                        doSocket();
                    } else {
                        setSortData(mSortInfo, asc, index);
                    }
                }
            });

        } else if (req!=null&&(RDSPkgTypeMethods.RDS_METHOD_NewWeek52List.equals(req.m_group))) {
            usPanqianTitle.setVisibility(View.VISIBLE);
            panqianRank.setText(R.string.stock_52g);
            panhouRank.setText(R.string.stock_52d);
            panqianRank.setTextColor(context.getResources().getColor(R.color.blue_color));
            setPanQianPanHouTextColor(panhouRank);
            week52ListAdapter = new StockWeek52ListAdapter(this, new ResponseBlockSortInfo(), req);
            mLvHotBlock.setAdapter(week52ListAdapter);
            panqianRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    req.type52 = 2;
                    position = 0;
                    week52ListAdapter.clearData();
                    panqianRank.setTextColor(context.getResources().getColor(R.color.blue_color));
                    setPanQianPanHouTextColor(panhouRank);
                    requstData();
                }
            });
            panhouRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    req.type52 = 1;
                    position = 0;
                    week52ListAdapter.clearData();
                    panhouRank.setTextColor(context.getResources().getColor(R.color.blue_color));
                    setPanQianPanHouTextColor(panqianRank);
                    requstData();
                }
            });

        } else if (!mIsNeedShowMoreRow) {
            // Default list. Without a socket, its up/down callback fetches again over HTTP with
            // the new order instead of sorting the rows it already has.
            mHSAdapter = new StockRankHSAdapter(this, new ResponseBlockSortInfo(), req.m_asc);
            mHSAdapter.setOnChangeUpDown(new OnChangeUpDownListener() {
                @Override
                public void onUpDown(int asc, int index) {
                    req.m_asc = asc;
                    if (hasSocket) {
                        transfor_asc(asc);
                        doSocket();
                    } else {
                        execReqHotBlock(asc);
                    }
                }
            });
            mLvHotBlock.setAdapter(mHSAdapter);

        } else {
            // The more-row list shows the sortable header row. The return callback makes the
            // adapter hand each row scroller to retunAddViews.
            rl_title.setVisibility(View.VISIBLE);
            mAdapter = new StockRankAdapter(this, new ResponseBlockSortInfo(), req.m_market);
            mAdapter.setreturnCallback(this);
            mAdapter.setOnChangeUpDown(new OnChangeUpDownListener() {
                @Override
                public void onUpDown(int asc, int index) {
                    req.m_asc = asc;
                    if (hasSocket) {
                        transfor_asc(asc);
                        doSocket();
                    } else {
                        setSortData(mSortInfo, asc, index);
                    }
                }
            });
            mLvHotBlock.setAdapter(mAdapter);

        }
        // The footer is attached after the adapter is set. It stays hidden until an HTTP reply is
        // drawn.
        showFootView();
    }

    /**
     * Maps a list order to the socket sort code, so that 0 gives 9 and 1 gives 6. It also records
     * the order on the third column description of the current info, when that column exists.
     */
    private void transfor_asc(int asc) {
        if (asc == 0) {
            socket_asc = 9;
        } else {
            socket_asc = 6;
        }
        // Only touches info when it has at least three column descriptions, so index 2 is always
        // valid here.
        if (info != null && info.m_colsDrscript != null && info.m_colsDrscript.size()>=3) {
            info.m_colsDrscript.get(2).m_asc = asc;
        }
    }

    /**
     * Shows the permission prompt from MarketAuthorityUtils when it is non-empty and hides it
     * otherwise. A failure while building the prompt is treated as empty. The rules footer is then
     * attached in a hidden state.
     */
    private void showFootView() {
        String hkPrompt = "";
        try {
            hkPrompt = MarketAuthorityUtils.getStockRankActivityHKPrompt(req, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty prompt, or an exception while building it, hides the prompt view.
        if (TextUtils.isEmpty(hkPrompt)) {
            suspensionText.setVisibility(View.GONE);
        } else {
            suspensionText.setVisibility(View.VISIBLE);
            MarketAuthorityUtils.setPermissionJump(context, suspensionText, hkPrompt);
        }
        hk_text_point.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LAST_DATA);
        hk_text_point.setVisibility(View.GONE);
        mLvHotBlock.addFooterView(hkStock_rules_footerView);
        hkStock_rules_footerView.setVisibility(View.GONE);
        // mkt_us hides the prompt even when MarketAuthorityUtils returned text for it.
        if (TextUtils.equals("mkt_us", marketCode)) {
            suspensionText.setVisibility(View.GONE);

        }
    }

    /**
     * Fetches the list over HTTP with the given order and the current start row. The reply is
     * either drawn into the active adapter, or, when a socket exists and the total is usable, used
     * to hand polling over to the socket through HASGETTOTAL.
     */
    public void execReqHotBlock(int asc) {

        // Called from the main thread, from the HTTP timer through the handler and from
        // requstData's worker thread. The lock keeps two callers from changing req at the same
        // time.
        synchronized (this) {
            if (isEmpty) {
                showLoading();
            }
            LogUtil.e(tag, "execReqHotBlock");
            // Requests go out only for a request with a non-empty market; otherwise only the error
            // toast is shown.
            if (req != null && !"".equals(req.m_market)) {
                req.m_asc = asc;

                // The more-row list always loads from row 0 and sorts locally, while the other
                // lists page from the position of the last idle scroll.
                if (mIsNeedShowMoreRow) {
                    req.m_start = 0;
                } else {
                    req.m_start = position;
                }
                putSession(req);
                // Overwrites mTask, so onStop can dispose only the newest request.
                mTask = mMarketLogic.getBlockSortInfo2(req, new ReqCallBack<ResponseBlockSortInfo>() {

                    @Override
                    public void success(final ResponseBlockSortInfo sortInfo) {
                        mCvHotBlock.onRefreshComplete();
                        isEmpty = false;
                        endLoading();
                        closeLoadingDialog();
                        // A null reply leaves the previous mSortInfo in place for local sorting.
                        if (sortInfo != null) {
                            mSortInfo = sortInfo;
                        }
                        // Replies that arrive while the page is not resumed update mSortInfo and
                        // the loading state but are not drawn.
                        if (isPageResumed()) {
                            if (req != null && "ha".equals(req.m_group) && "bj".equals(req.m_code)) {
                                // The AH list is drawn after 50 ms and the other lists after 250
                                // ms. onStop removes both delayed runnables if they are still
                                // pending.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The handoff needs a total that is non-empty and not "0"
                                        // or "--", a socket, and a non-AH list. Since this branch
                                        // runs only for the AH list, its reply is always drawn
                                        // directly below.
                                        if (!TextUtils.isEmpty(sortInfo.m_total) && !sortInfo.m_total.equals("0") && !sortInfo.m_total.equals("--")
                                                && hasSocket && !mIsAH) {
                                            listAllTotal = sortInfo.m_total;
                                            m_colsDrscript_http = sortInfo.m_colsDrscript;

                                            socket_asc = asc;
                                            Log.e("mmmadapter", "doing _sockettttttttttttttttttt");
                                            mHandler.sendEmptyMessage(HASGETTOTAL);
                                        } else {
                                            mAhAdapter.updateData(StockRankActivity.this, sortInfo, req.m_start);
                                            // The HTTP polling timer is started only when
                                            // ReportBase.canUseSocketConnect returns true for this
                                            // market.
                                            if (ReportBase.canUseSocketConnect(req.m_market, context)) {
                                                startTimer(asc);
                                            }
                                        }
                                        hkStock_rules_footerView.setVisibility(View.VISIBLE);
                                    }
                                }, 50);
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Worked example: a total of "120" with hasSocket true
                                        // stores the total and column headers and hands over to
                                        // the socket without drawing this reply, while "0", "--"
                                        // or no socket draws it directly.
                                        if (!TextUtils.isEmpty(sortInfo.m_total) && !sortInfo.m_total.equals("0") && !sortInfo.m_total.equals("--")
                                                && hasSocket) {
                                            listAllTotal = sortInfo.m_total;
                                            m_colsDrscript_http = sortInfo.m_colsDrscript;
                                            Log.e("mmmadapter", "doing _sockettttttttttttttttttt");
                                            mHandler.sendEmptyMessage(HASGETTOTAL);
                                        } else {

                                            // The active adapter is found by checking the optional
                                            // ones in order. The last two branches are the default
                                            // HS list and the more-row list.
                                            if (panHouAdapter != null) {
                                                panHouAdapter.updateData(StockRankActivity.this, sortInfo, req.m_start, req.m_asc);
                                            } else if (week52ListAdapter != null) {
                                                week52ListAdapter.updateData(StockRankActivity.this, sortInfo, req.m_start, req);
                                            } else if (!mIsNeedShowMoreRow) {
                                                // Records the requested order on the third column
                                                // description so the HS header matches the request.
                                                sortInfo.m_colsDrscript.get(2).m_asc = asc;
                                                mHSAdapter.updateData(StockRankActivity.this, sortInfo, req.m_start, req.m_asc);
                                            } else if (mAscIndex == -1) {
                                                mAscIndex = 2;
                                                Collections.sort(sortInfo.m_rows, new SortCamparator(0, 2));
                                                updateAsc(0, 2);
                                                changeTitle();
                                                mAdapter.updateData(StockRankActivity.this, sortInfo, req.m_start);
                                            } else {
                                                LogUtil.e(tag, "execSetSortData");
                                                // Later replies keep the column and order that the
                                                // user last chose, through setSortData.
                                                setSortData(sortInfo, mAsc, mAscIndex);
                                            }
                                            if (ReportBase.canUseSocketConnect(req.m_market, context)) {
                                                startTimer(asc);
                                            }
                                        }
                                        // The rules footer is shown after every drawn reply or
                                        // handoff and hidden again by a failure.
                                        hkStock_rules_footerView.setVisibility(View.VISIBLE);
                                    }
                                }, 250);
                            }

                        }
                    }

                    @Override
                    public void fail(Response response) {
                        mCvHotBlock.onRefreshComplete();
                        hkStock_rules_footerView.setVisibility(View.GONE);
                        if (BaseConfig.IS_NIGHT_SKIN) {
                            showBlankView(FAILURE, "", R.drawable.base_error_no_signal_dark);
                        } else {
                            showBlankView(FAILURE, "", R.drawable.base_error_no_signal_light);
                        }
                        endLoading();
                        if (isPageResumed()) {
                            if (response.m_result == -1000) {
                                if (MarketApplication.isTradeBook()) {
                                    Intent intent = new Intent(StockRankActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
                                }
                            }
                        }
                    }
                });

            } else {
                String m_market = req.m_market;


                JToast.toast(this, TAG + ": error params" + m_market);
            }
        }
    }


    /**
     * Builds a fresh blank layout and sets it as the list's empty view. NODATA shows the given
     * icon and text. FAILURE shows the given icon with the fixed network-error text, so the text
     * argument is ignored for it. Any other type leaves the layout as inflated.
     */
    protected void showBlankView(int type, String text, int iconId) {

        View root = View.inflate(context, R.layout.base_request_blank_layout, null);
        ImageView iv_blank = (ImageView) root.findViewById(R.id.iv_blank);
        ImageView iv_fail = (ImageView) root.findViewById(R.id.iv_fail);
        TextView tv_content = (TextView) root.findViewById(R.id.tv_content);
        mCvHotBlock.setEmptyView(root);
        if (type == NODATA) {
            iv_blank.setVisibility(View.VISIBLE);
            iv_blank.setImageResource(iconId);
            iv_fail.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(text);
        } else if (type == FAILURE) {
            iv_blank.setVisibility(View.GONE);
            iv_fail.setVisibility(View.VISIBLE);
            iv_fail.setImageResource(iconId);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
        }
    }

    /**
     * Obtained in initData and used only by execReqHotBlock to fetch the list over HTTP.
     */
    private MarketsLogic mMarketLogic;

    /**
     * Polls over HTTP at the interval, in seconds, stored in refresh_wifi on Wi-Fi or refresh_2g
     * otherwise. Worked example: a value of 5 runs the first fetch after 5000 ms and then every
     * 5000 ms, while 0 starts no timer.
     */
    private void startTimer(final int asc) {
        int refreshTime;
        if (("wifi").equals(JNetUtil.getNetType(this))) {
            refreshTime = JPreferences.getInstance(this).getInt("refresh_wifi", 0);
        } else {
            refreshTime = JPreferences.getInstance(this).getInt("refresh_2g", 0);
        }
        // A stored interval of 0, which is also the default, turns HTTP polling off.
        if (refreshTime != 0) {

            stopTimer();
            timer = null;
            if (timer == null) {
                timer = new Timer();
            }
            // The timer thread only posts to mHandler, so each fetch runs on the main thread.
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        public void run() {
                            // 执行定时操作
                            Log.e("mmmadapter", "doing _httpppppppppp");
                            // The order captured when the timer was created is reused on every
                            // tick, until startTimer runs again.
                            execReqHotBlock(asc);
                            LogUtil.e("timerasc", asc + "");

                        }
                    });
                }
            }, refreshTime * 1000, refreshTime * 1000);

        }
    }

    /**
     * Cancels and clears the HTTP timer. It does nothing when no timer exists, so every scroll
     * state change can call it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Shows the loading animation. execReqHotBlock calls this only while isEmpty is true.
     */
    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
    }

    public void endLoading() {
        mIvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs there. Each message first closes the loading dialog before its own branch runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeLoadingDialog();
            // Message 33 comes from the onCreate thread when no network is found.
            if (msg.what == 33) {//没网络
                if (BaseConfig.IS_NIGHT_SKIN) {
                    showBlankView(FAILURE, "", R.drawable.base_error_no_signal_dark);
                } else {
                    showBlankView(FAILURE, "", R.drawable.base_error_no_signal_light);
                }
            } else if (msg.what == HASGETTOTAL) {
                // Restarts fetching by whichever path execData selects.
                execData();
            } else if (msg.what == UPDATEDATA_BY_SOCKET) {
                if (mCvHotBlock != null) {
                    mCvHotBlock.onRefreshComplete();
                }

                // Socket results are drawn with the column descriptions from the HTTP reply, when
                // one has been stored.
                if (m_colsDrscript_http != null && info != null) {
                    info.m_colsDrscript = m_colsDrscript_http;
                }
                // The more-row list gets the HTTP row total before drawing. For mkt_hs, the HS
                // adapter is preferred when it exists.
                if (mAdapter != null) {
                    info.m_total = listAllTotal;
                    if (req.m_market.equals("mkt_hs") && mHSAdapter != null) {
                        mHSAdapter.updateData(context, info, position, req.m_asc);
                    } else {
                        mAdapter.updateData(context, info, position);
                    }
                }
                // Each branch below runs only for an adapter that initData created. Since only one
                // adapter exists, a socket result is drawn once.
                if (mHSAdapter != null && info != null) {

                    mHSAdapter.updateData(context, info, position, req.m_asc);
                }
                if (mAhAdapter != null) {
                    mAhAdapter.updateData(context, info, position);
                }
                if (panHouAdapter != null) {
                    panHouAdapter.updateData(context, info, position, req.m_asc);

                }
                if (week52ListAdapter != null) {
                    week52ListAdapter.updateData(context, info, position, req);

                }

            }

        }
    };

    /**
     * 进入排名列表页
     *
     * @param context 上下文
     * @param title   标题
     * @param info    请求参数
     */
    public static void intentMe(Context context, String title, RequestBlockSortInfo info, String from, int marketNumber, String marketCode, boolean hasSocket) {
        // The context must be a BaseActivity, because the slide transition is set through that
        // cast. hasSocket, marketNumber and marketCode are read back in initData.
        Intent intent = new Intent(context, StockRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sortInfo", info);
        intent.putExtra("from", from);
        intent.putExtra("marketNumber", marketNumber);
        intent.putExtra("marketCode", marketCode);
        intent.putExtra("hasSocket", hasSocket);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 进入排名列表页
     *
     * @param context 上下文
     * @param title   标题
     * @param info    请求参数
     */
    public static void intentMe(Context context, String title, RequestBlockSortInfo info, String from) {
        // Sends no hasSocket, marketNumber or marketCode, so initData leaves hasSocket false and
        // the list refreshes over HTTP only.
        Intent intent = new Intent(context, StockRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sortInfo", info);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    /**
     * 进入排名列表页  行业
     *
     * @param context 上下文
     * @param title   标题
     * @param info    请求参数
     * @param from    从哪个页面进来的
     */
    public static void intentMe(Context context, String title, RequestBlockSortInfo info, String from, boolean ishangye, boolean isParamZhishu) {
        // Industry lists send no socket request from onCreate and are fetched by HTTP in onResume.
        // isParamZhishu is not written into the intent.
        Intent intent = new Intent(context, StockRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sortInfo", info);
        intent.putExtra("from", from);
        intent.putExtra("ishangye", ishangye);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 进入个股列表页
     *
     * @param context        上下文
     * @param title          标题
     * @param info           提交服务器的条件
     * @param isneedShowMore 是否需要显示更多
     * @param from           从哪个页面进来的
     */
    public static void intentMe(Context context, String title, RequestBlockSortInfo info, String from, boolean isneedShowMore) {
        // A true isneedShowMore selects the sortable StockRankAdapter and HTTP fetches that always
        // start at row 0.
        Intent intent = new Intent(context, StockRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sortInfo", info);
        intent.putExtra("from", from);
        intent.putExtra("isneedShowMore", isneedShowMore);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 进入个股列表页  用于科创板
     *
     * @param context  上下文
     * @param title    标题
     * @param info     提交服务器的条件
     * @param from     从哪个页面进来的
     * @param hasSocket 是否支持socket
     */
    public static void intentMe(Context context, String title, RequestBlockSortInfo info, String from, int marketNumber, String marketCode, boolean hasSocket, boolean isKeChuangBan) {
        // With isKeChuangBan set, socket requests use base B, and a pull-to-refresh completes
        // after 500 ms without fetching again.
        Intent intent = new Intent(context, StockRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sortInfo", info);
        intent.putExtra("from", from);
        intent.putExtra("marketNumber", marketNumber);
        intent.putExtra("marketCode", marketCode);
        intent.putExtra("hasSocket", hasSocket);
        intent.putExtra("isKeChuangBan", isKeChuangBan);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 进入科创板
     *
     * @param context
     */
    public static void intentToKCB(Context context) {
        // Opens the KeChuangBan list for mkt_hs with code K, block type 2 and order 0, passing
        // market number 8 with hasSocket and isKeChuangBan both set to true.
        RequestBlockSortInfo kechuangbanInfo = new RequestBlockSortInfo();
        kechuangbanInfo.m_blockType = 2;
        kechuangbanInfo.m_market = "mkt_hs";
        kechuangbanInfo.m_asc = 0;
        kechuangbanInfo.m_code = "K";
        intentMe(context,
                context.getResources().getString(R.string.ke_chuang_ban),
                kechuangbanInfo, "KeChuangBan", 8,
                "mkt_hs", true, true);
    }

    /**
     * Returns whether the whole string parses as an int. A null string makes Integer.parseInt
     * throw NumberFormatException, so the result is false.
     */
    private boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Latest list result. onReceiver writes it on the thread that posts the socket event, and the
     * service callbacks write it too; mHandler reads it on the main thread without a lock.
     */
    private ResponseBlockSortInfo info = new ResponseBlockSortInfo();

    /**
     * Keeps the service's result as the shared info. It is drawn at once only while the list is
     * idle; otherwise the next update after scrolling draws newer data.
     */
    @Override
    public void getMarketData(final ArrayList<BlockSort> blockSorts, final ArrayList<StockInList> stockInList, final ResponseBlockSortInfo info, String singstrokenum, ArrayList<SelfMarketIndex> mindexs) {
        this.info = info;
        if (scrollIdle) {
            mHandler.sendEmptyMessage(UPDATEDATA_BY_SOCKET);
        }

    }

    /**
     * Same as getMarketData, for results from the AH callback.
     */
    @Override
    public void getAHMarketData(ArrayList<BlockSort> list, ResponseBlockSortInfo resInfo) {
        this.info = resInfo;
        if (scrollIdle) {
            mHandler.sendEmptyMessage(UPDATEDATA_BY_SOCKET);
        }

    }

    /**
     * Copies a horizontal scroll offset to every registered scroller except mTouchView, so the
     * header and all rows scroll together.
     */
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        for (MyCHScrollView5 scrollView : mHScrollViews) {
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(x, y);
        }
    }

    @Override
    protected void restartApp() {
        super.restartApp();
    }

    /**
     * Registers a row's horizontal scroller. If the header has already been scrolled, the row is
     * moved to the same offset in a runnable posted to the list.
     */
    @Override
    public void retunAddViews(final MyCHScrollView5 scrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            // The offset of the first registered scroller, the header from setViews, is the
            // reference. At offset 0 nothing is posted, because a new scroller starts at 0 anyway.
            final int scrollXc = mHScrollViews.get(0).getScrollX();
            if (scrollXc != 0) {
                mLvHotBlock.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("sttttt", "activity  scroll");
                        scrollView.scrollTo(scrollXc, 0);
                    }
                });
            }
        }
        mHScrollViews.add(scrollView);

    }

    /**
     * Makes index the only active column: it stores asc there and sets all other entries to -1. An
     * index outside 0 to 5 leaves the array unchanged.
     */
    private void updateAsc(int asc, int index) {
        if (index > -1 && index < mAscList.length) {
            for (int i = 0; i < mAscList.length; i++) {
                if (i == index) {
                    mAscList[i] = asc;
                } else {
                    mAscList[i] = -1;
                }
            }
        }
    }

    /**
     * Resets all seven header titles to the base text color for the current skin.
     */
    private void changeTextColor() {
        ChangeSkinUtils.getInstance(context).setBase666Color(mTvTitle1, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(mTvTitle2, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(mTvTitle3, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(mTvTitle4, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(mTvTitle5, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(mTvTitle6, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(mTvTitle7, skinChangeType);
    }

    /**
     * For each of the six sortable headers, the entry's value % 2 picks the icon: 0 gives the down
     * arrow, 1 gives the up arrow, and -1 gives no arrow plus a reset of the text colors. The same
     * fixed color value is applied to every header that shows an arrow.
     */
    private void changeTitle() {
        if (mAscList[0] % 2 == 0) {
            mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
            mTvTitle2.setTextColor(-13594625);
        } else if (mAscList[0] % 2 == 1) {
            mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
            mTvTitle2.setTextColor(-13594625);
        } else {
            mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            changeTextColor();
        }
        if (mAscList[1] % 2 == 0) {
            mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
            mTvTitle3.setTextColor(-13594625);
        } else if (mAscList[1] % 2 == 1) {
            mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
            mTvTitle3.setTextColor(-13594625);
        } else {
            mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            changeTextColor();
        }
        if (mAscList[2] % 2 == 0) {
            mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
            mTvTitle4.setTextColor(-13594625);
        } else if (mAscList[2] % 2 == 1) {
            mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
            mTvTitle4.setTextColor(-13594625);
        } else {
            mTvTitle4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            changeTextColor();
        }
        if (mAscList[3] % 2 == 0) {
            mTvTitle5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
            mTvTitle5.setTextColor(-13594625);
        } else if (mAscList[3] % 2 == 1) {
            mTvTitle5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
            mTvTitle5.setTextColor(-13594625);
        } else {
            mTvTitle5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            changeTextColor();
        }
        if (mAscList[4] % 2 == 0) {
            mTvTitle6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
            mTvTitle6.setTextColor(-13594625);
        } else if (mAscList[4] % 2 == 1) {
            mTvTitle6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
            mTvTitle6.setTextColor(-13594625);
        } else {
            mTvTitle6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            changeTextColor();
        }
        if (mAscList[5] % 2 == 0) {
            mTvTitle7.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
            mTvTitle7.setTextColor(-13594625);
        } else if (mAscList[5] % 2 == 1) {
            mTvTitle7.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
            mTvTitle7.setTextColor(-13594625);
        } else {
            mTvTitle7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            changeTextColor();
        }
    }


    /**
     * 数据排序
     *
     * @param mSortInfo
     * @param asc
     * @param mAscIndex
     */
    public void setSortData(final ResponseBlockSortInfo mSortInfo, final int asc, final int mAscIndex) {
        // Sorts the rows of the given reply in place with SortCamparator and remembers the column
        // and order for later HTTP replies. Only mAdapter, the more-row list, is redrawn. The
        // whole call does nothing for a null reply or while the list is being dragged.
        LogUtil.e(tag, "setSortData,asc:" + asc + ",index:" + mAscIndex);
        if (mSortInfo != null && !mIsTouchScroll) {
            synchronized (this) {
                LogUtil.e(tag, "sort num:" + mSortInfo.m_rows.size());
                // The sort is done inside the lock because the same rows may also be read by
                // execReqHotBlock's drawing.
                Collections.sort(mSortInfo.m_rows, new SortCamparator(asc, mAscIndex));
                this.mAscIndex = mAscIndex;
                this.mAsc = asc;
                LogUtil.e(tag, "sort over");
                if (mAdapter != null) {
                    mAdapter.updateAsc(this.mAsc, this.mAscIndex);
                    mAdapter.updateData(mSortInfo);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (mIsTouchScroll) {
                LogUtil.e(tag, "mIsTouchScroll");
            }
        }
    }

    /**
     * 解析socket推送数据 by rds
     *
     * @param mEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiver(StockSocketByteEvent mEvent) {
        // Subscribed with ThreadMode.POSTING, so it runs on whatever thread posts the event. It
        // turns the RDS bytes into JSON, chooses a parser from mPkgtype first and then from the
        // reply's own pkgtype, writes the result into info, asks mHandler to draw it, and
        // schedules HASGETTOTAL one refresh interval later so that socket polling restarts.
        String data = BaseRDSConfig.parseRDSToJson(mEvent.receive);
        LogUtils.v("onReceiver:"+data);
        if(TextUtils.isEmpty(data)) return;
        IReportServiceParser parser=new IReportServiceParser();
        closeLoadingDialog();
        try {
            JSONObject json = new JSONObject(data);
            String pkgtype = json.optString("pkgtype");
            if(mPkgtype.equals(RDSPkgTypeMethods.RDS_Method_Rank)){
                info = parser.parseBlockSortInfoByRDSRank(data);
            }else if(mPkgtype.equals(RDSPkgTypeMethods.RDS_Method_ah)){
                info = parser.parseBlockSortInfoByRDSAH(data);
            }else if (pkgtype.equals(RDSPkgTypeMethods.RDS_Method_RankBA)) {
                // Pre/after-hours replies are mapped field by field with Gson. Any missing level
                // of the reply leaves an empty result with no rows.
                ResponseBlockSortInfo rankBAInfo = new ResponseBlockSortInfo();
                Gson gson = new Gson();
                ResponseUSPanHouRank responseUSPanHouRank = gson.fromJson(data, ResponseUSPanHouRank.class);
                if (responseUSPanHouRank != null && responseUSPanHouRank.getStext() != null && responseUSPanHouRank.getStext().getData() != null && responseUSPanHouRank.getStext().getData().getList() != null) {
                    List<ResponseUSPanHouRank.StextBean.DataBean.ListBean> list = responseUSPanHouRank.getStext().getData().getList();
                    rankBAInfo.m_total = responseUSPanHouRank.getStext().getData().getTotal() + "";
                    for (int i = 0; i < list.size(); i++) {
                        ResponseUSPanHouRank.StextBean.DataBean.ListBean listBean = list.get(i);
                        CommonRankRowUnit rowUnit = new CommonRankRowUnit();
                        rowUnit.m_code = listBean.getCode();
                        rowUnit.m_name = listBean.getName();
                        rowUnit.m_xj = JNumber.getFloat(listBean.getXj());
                        rowUnit.m_zd = JNumber.getFloat(listBean.getZd());
                        rowUnit.m_zdf = JNumber.getFloat(listBean.getZdf());
                        // The reply's zs field fills the previous close, while ze and zl fill
                        // turnover and volume below.
                        rowUnit.m_prvClose = JNumber.getFloat(listBean.getZs());
                        /*
                         * 成交额
                         */
                        rowUnit.m_cje = JNumber.getFloat(listBean.getZe());
                        /*
                         * 成交量
                         */
                        rowUnit.m_cjl = JNumber.getFloat(listBean.getZl());
                        rankBAInfo.m_rows.add(rowUnit);
                    }
                }
                info = rankBAInfo;
            }  else if (pkgtype.equals(RDSPkgTypeMethods.RDS_METHOD_NewWeek52List)) {
                // info is replaced before parsing, so if Gson throws, the shared result is an
                // empty list instead of the previous one.
                info = new ResponseBlockSortInfo();
                Gson gson = new Gson();
                ResponseWeek52List responseWeek52List = gson.fromJson(data, ResponseWeek52List.class);
                if (responseWeek52List != null && responseWeek52List.getStext() != null && responseWeek52List.getStext().getData() != null && responseWeek52List.getStext().getData().getList() != null) {
                    info.m_total = responseWeek52List.getStext().getData().getTotal() + "";
                    for (int i = 0; i < responseWeek52List.getStext().getData().getList().size(); i++) {
                        ResponseWeek52List.StextBean.DataBean.ListBean listBean = (ResponseWeek52List.StextBean.DataBean.ListBean) responseWeek52List.getStext().getData().getList().get(i);
                        CommonRankRowUnit rowUnit = new CommonRankRowUnit();
                        rowUnit.m_code = listBean.getCode();
                        rowUnit.m_name = listBean.getName();
                        rowUnit.m_xj = JNumber.getFloat(listBean.getPrice());
                        rowUnit.m_52data = listBean.getDate();
                        info.m_rows.add(rowUnit);
                    }
                }
            }else {
                // All other methods use the TopN parser.
                info = parser.parseBlockSortInfoByRDSTOPN(data);

                /*美股没有实时行情权限时清空涨跌幅和现价*/
                if (req.m_market.equals("mkt_us")) {

                    // Without real-time US permission, each row's change percent becomes NaN and
                    // its price 0 before drawing.
                    if (!AccountUtils.isRealTimeUS(getBaseContext())) {
                        for (int i = 0; i < info.m_rows.size(); i++) {
                            ((CommonRankRowUnit) info.m_rows.get(i)).m_zdf = Float.NaN;
                            ((CommonRankRowUnit) info.m_rows.get(i)).m_xj = 0f;
                        }
                    }
                }
            }
        }catch (Exception e) {
            // A parse failure is only logged. info keeps whatever value it held when the exception
            // was thrown.
            LogUtil.i("RankStockSocketByteEvent", e.getMessage());
        }
        LogUtil.i("RankStockSocketByteEvent", data);
        /**
         * 要区分socket推送的是哪个表格
         */
        if (info != null && info.m_rows != null && info.m_rows.size() > 0) {
            // Only a result with rows is drawn. An AH result is drawn only when its first row has
            // a real name, not an empty one or "--".
            if(mPkgtype.equals(RDSPkgTypeMethods.RDS_Method_ah)){
                HGTRankRowUnit rankRowUnit = (HGTRankRowUnit) info.m_rows.get(0);
                if (!TextUtils.isEmpty(rankRowUnit.name) && !rankRowUnit.name.equals("--")) {
                    mHandler.sendEmptyMessage(UPDATEDATA_BY_SOCKET);
                }
            }else{
                mHandler.sendEmptyMessage(UPDATEDATA_BY_SOCKET);
            }
        }
        // Sent even when nothing was drawn, so polling resumes after the refresh interval whatever
        // the reply contained.
        mHandler.sendEmptyMessageDelayed(HASGETTOTAL, RefreshRateUtils.getRefreshRate(context));
    }

    /**
     * Row taps reported by StockRankAdapter get no handling on this screen.
     */
    @Override
    public void itemOnClick(View view, int position, View itemView) {
    }
}
