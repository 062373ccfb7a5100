/*
 * Builds and keeps live the US market home page. It is a lazily loaded fragment whose RecyclerView
 * shows header views (index cards, icon rank row, ETF index row, hot block pool) above rank
 * groups, and each group starts as ten placeholder rows. Data comes by three routes: an HTTP
 * head-page request through MarketsLogic, seeded from cache on first show and re-polled while the
 * market is open; a Timer that, when us_pt is 1, requests every group's rank over the socket and
 * then posts message 1 to redraw; and EventBus events carrying socket pushes for ETF rows and the
 * three index codes. onFirstUserVisible must run first because it builds listGroupTitle,
 * madapterData and every view the rest dereferences. After that, onResumeGetData starts the timers
 * and subscriptions, and userInvisible, guarded by isOnPause, stops them.
 */
package com.velverio.market.module.markets.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.base.BaseLazyLoadFragment;
import com.evdevan.comm.base.BaseRDSConfig;
import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.request.RequestMarketHeadPage;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseMarketHeadPage;
import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.SelfMarketIndex;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.event.PricePayConfigEvent;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.activity.StockRankSGTActivity;
import com.velverio.market.module.markets.adapter.MarketRankRecycleViewAdapter;
import com.velverio.market.module.markets.bean.ResponseMarketBlockRankInfo;
import com.velverio.market.module.markets.logic.MarketsLogic;
import com.velverio.market.module.markets.mapper.MarketListGroupTittle;
import com.velverio.market.module.markets.utils.HeaderAndFooterWrapper;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.utils.RefreshRateUtils;
import com.velverio.market.module.markets.view.viewholder.MarketETFIndexViewHolder;
import com.velverio.market.module.markets.view.viewholder.MarketHotBlockViewHolder;
import com.velverio.market.module.markets.view.viewholder.MarketIndexViewHolder;
import com.velverio.market.module.markets.view.viewholder.MarketUSIconViewHolder;
import com.velverio.market.service.market.response.RDSRankResponse;
import com.velverio.market.service.marketSocketService.callback.MarketCallBackListener;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.listener.OnRDSResponseListener;
import com.velverio.market.service.stockSocket.response.BaseRDSResponse;
import com.velverio.market.view.JYBRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 美股 主界面
 */

public class MarketListUSFragment extends BaseLazyLoadFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, MarketCallBackListener {
    /**
     * Handler what-code that makes mHandler rerun execReqServicePkgs to reread the permission and
     * package settings.
     */
    private static final int LOAD_US_MESSAGE_AGAIN = 2002;
    private static final String TAG = "MarketListUSFragment";

    /**
     * Set from the "market" argument in onFirstUserVisible. It selects the group titles and the
     * cache entry, and it filters getMarketData callbacks, so it stays empty until the first show.
     */
    private String marketCode = "";//市场代码

    private BGARefreshLayout bgaRefreshLayout;//下拉刷新
    private RecyclerView mCvPTR;//内容

    //脚布局
    private RelativeLayout mRlRankIndicator;//底部 固定  排行指示器
    private TextView bottom_divider1;//底部 固定 分割线
    private TextView bottom_divider2;//底部 固定 分割线
    private TextView mTvRankIndicator;//底部  排行指示 文字
    private ImageButton ibMore;//排行 更多
    private TextView ah_stock_without_real_rules;

    //首页
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private View mCvIndex;//指数数据
    private LinearLayout ll_index; //指数背景
    private MarketIndexViewHolder mIndexViewHolder;
    private RelativeLayout rl_index_1; //指数1
    private RelativeLayout rl_index_2; //指数2
    private RelativeLayout rl_index_3; //指数3
    private TextView tv_index_name_1; //指数名称
    private TextView tv_index_name_2; //指数名称
    private TextView tv_index_name_3; //指数名称
    private TextView index_divider_line1; //分割线
    private TextView index_divider_line2; //分割线
    private View space_view_index;//间隔线
    private View market_hot_space_view3;//间隔线


    private View mCvHotBlock;//热门板块池
    private MarketHotBlockViewHolder mHotBlockViewHolder;

    private MarketUSIconViewHolder usIConViewHolder;

    private Timer ETF_Timer; // 用于更新etf指数使用
    /**
     * Checked by the ETF TimerTask on each tick, so a tick already running when closeETFIndexTimer
     * sets it cancels its task instead of posting another fetch.
     */
    private boolean hasETFcancel = false;
    private MarketETFIndexViewHolder mETFIndexViewHolder;
    private View mETEView;
    /**
     * Collects ETF rows in arrival order. getETFIndexData replaces it with a new list, and
     * onReceiver chooses the next request by its size, so partial results from an earlier chain
     * are dropped on each restart.
     */
    private ArrayList<StockInList> usETFIndexList; // 用于存储美国当前界面的指数

    private LayoutInflater mInflater; // 布局加载

    private BlockSort currentBlockSort; // 当前的板块信息

    /**
     * Group definitions for this market. Its size fixes the number of placeholder groups, the
     * number of rank requests per socket tick and the clamp on positions read while scrolling.
     */
    private ArrayList<BlockSort> listGroupTitle; // 板块的数据

    private MarketRankRecycleViewAdapter mRankAdapter;

    private MainTabActivity mActivity;
    private MarketsLogic mMarketLogic;
    /**
     * Last head-page response, from network or cache. Null means nothing has loaded yet;
     * execReqMarket then shows the loading image, and the cache thread may still fill it.
     */
    private ResponseMarketHeadPage mDatas;

    private JYB_User mUserContext; // 用户
    private LayoutInflater inflater; // 加载一些试图

    private ImageView mIvLoading;

    private ImageView blankImage; // 空白界面
    private ImageView failImage; // 加载失败的界面
    private TextView TvMessage; // 空白界面
    private View blankView; // 空白界面

    private StockSocketManager stockSocketManager;

    /**
     * Snapshot of the night-skin flag last applied to the views. onResumeGetData repaints only
     * when this or isHZLDColorStyle differs from the current config.
     */
    private boolean skinChangeType;
    private boolean isHZLDColorStyle;
    private String ip; // ip连接地址
    private int port; // 端口
    private BaseAdapter mHGTIndexAdapter;


    private String mUid;

    /**
     * US permission level from the "user_us_powerType" preference, default 0. Only the value 1
     * turns on the socket rank timer, the ETF timer and the index push subscription; other values
     * fall back to HTTP loading. Several methods reread it right before use.
     */
    private int us_pt;
    /**
     * Read from "user_market_pl" with a default of 5 each time execReqServicePkgs runs.
     */
    private int pl;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be hosted by a MainTabActivity; any other host
        // throws ClassCastException here.
        mActivity = (MainTabActivity)activity;
        LogUtil.i(TAG, "onAttach");
    }

    /**
     * Inflates the blank and fail layout with no parent and hides its image and message views.
     * setViews touches these fields, so this must run before it.
     */
    private void initBlankView(){
        inflater   =   (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        blankView = inflater.inflate(R.layout.base_request_blank_layout,null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_detail_recycleview);
    }

    /**
     * 夜间/日间模式切换
     *
     * @param event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onChangeSkinEvent(ChangeSkinEvent event) {
        if(mRankAdapter != null) {
            changeViewSkin(MarketConfig.IS_NIGHT_SKIN);
            mRankAdapter.changeAdapterSkin2(MarketConfig.IS_NIGHT_SKIN);
            headerAndFooterWrapper.notifyDataSetChanged();
        }
        if(usIConViewHolder != null){
            usIConViewHolder.changeSkin();
        }
        if(mIndexViewHolder != null){
            mIndexViewHolder.changeSkin();
        }
    }

    /**
     *
     * 描述：改变指定的view的背景样式
     * @param nightSkin
     */
    private void changeViewSkin(boolean nightSkin) {
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(mCvPTR, nightSkin); // 整个视图背景色
        ChangeSkinUtils.getInstance(context).setBaseBarColor(mRlRankIndicator, nightSkin); // 排行指示器头部背景色
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(bottom_divider1, nightSkin); // 排行指示器头部背景色 分割线
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(bottom_divider2, nightSkin); // 排行指示器头部背景色 分割线
        ChangeSkinUtils.getInstance(context).setBase666Color(mTvRankIndicator, nightSkin); // 排行指示器头部颜色


        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(ll_index, nightSkin); // 指数背景色
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(space_view_index, nightSkin); // 指数间隔线
        ChangeSkinUtils.getInstance(context).setBaseBackgroundItemClickDrawable(rl_index_1, nightSkin); // 指数1背景色
        ChangeSkinUtils.getInstance(context).setBaseBackgroundItemClickDrawable(rl_index_2, nightSkin); // 指数2背景色
        ChangeSkinUtils.getInstance(context).setBaseBackgroundItemClickDrawable(rl_index_3, nightSkin); // 指数3背景色
        ChangeSkinUtils.getInstance(context).setBase333Color(tv_index_name_1, nightSkin); // 指数文字
        ChangeSkinUtils.getInstance(context).setBase333Color(tv_index_name_2, nightSkin); // 指数文字
        ChangeSkinUtils.getInstance(context).setBase333Color(tv_index_name_3, nightSkin); // 指数文字
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(index_divider_line1, nightSkin); // 指数 分割线
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(index_divider_line2, nightSkin); // 指数 分割线
        ChangeSkinUtils.getInstance(context).setBaseBarColor(market_hot_space_view3, nightSkin); //横向热门板块 大间隔线


        if(mHotBlockViewHolder != null) {
            mHotBlockViewHolder.changeViewSkin(); // 热门板块
        }
        if(mETFIndexViewHolder != null){
            mETFIndexViewHolder.changeSkin(MarketConfig.IS_NIGHT_SKIN);
        }

    }

    /**
     * 获取当前夜间/日间模式状态
     *
     */
    public boolean getSkinChangeType(){
        // Reads the stored "is_night_skin" flag, defaulting to day mode when unset.
        return JYB_User.getInstance(context).getBoolean("is_night_skin",false);
    }

    //fragment可以见的时候
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        onResumeGetData();
    }

    //onResume
    private void onResumeGetData(){
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        LogUtils.d("显示美股fragment");
        isOnPause = false;
        execData();//请求排行榜数据
        openETFIndexTimer(); // 用于更新etf指数使用
        registerIndexCode();
        if (mRankAdapter != null) {
            // Repaints only if the skin or color style changed while the page was hidden, then
            // records the applied values so the next resume skips the work.
            if (skinChangeType != MarketConfig.IS_NIGHT_SKIN || isHZLDColorStyle != BaseConfig.isHZLDColorStyle){
                changeViewSkin(MarketConfig.IS_NIGHT_SKIN);
                mRankAdapter.changeAdapterSkin2(MarketConfig.IS_NIGHT_SKIN);
                mETFIndexViewHolder.changeSkin(MarketConfig.IS_NIGHT_SKIN);
                headerAndFooterWrapper.notifyDataSetChanged();
                skinChangeType = MarketConfig.IS_NIGHT_SKIN;
                isHZLDColorStyle = BaseConfig.isHZLDColorStyle;
            }
        }

    }

    @Override
    public void onUserInvisible() {
        userInvisible();
    }

    /**
     * True from userInvisible until the next onResumeGetData. It absorbs a second userInvisible
     * call (onUserInvisible followed by onDestroyView), makes both socket handlers drop events and
     * stops the idle-scroll restart of the socket timer.
     */
    private boolean isOnPause = false;

    /**
     * Tears down in the opposite order from onResumeGetData: socket rank timer, ETF timer, index
     * subscriptions, bus registration, pending HTTP poll and the loading image.
     */
    private void userInvisible(){
        if (isOnPause){
            LogUtils.d("重复触发 离开美股fragmnet");
            return;
        }
        LogUtils.d("离开美股fragmnet, 关闭socket 定时器");
        isOnPause = true;
        closeSocketTimer();
        closeETFIndexTimer(); // 关闭美股etf指数更新
        unregisterIndexCodes();

        //解注册
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        stopTask();
        endLoading();
    }


    //各板块对应的列表编号
    private int[] stockLists = new int[]{15, 16, 17, 118,119,120};


    /**
     * 第一次可见时初始化
     */
    @Override
    protected void onFirstUserVisible() {
        skinChangeType = MarketConfig.IS_NIGHT_SKIN;
        isHZLDColorStyle = BaseConfig.isHZLDColorStyle;
        marketCode = getArguments().getString("market");
        listGroupTitle = MarketListGroupTittle.initTitlte(marketCode,context);
        madapterData = new ArrayList<>();
        addEmptyData(); // 添加空数据
        addIndexCodes();
        mUserContext = JYB_User.getInstance(context);
        mUid = mUserContext.getString("uid", "");

        initBlankView();
        setViews(mContentView);
        setListeners();
        initData();
        changeViewSkin(skinChangeType);
        onResumeGetData();
        Log.i(TAG,"美股fragment,onFirstUserVisible");
    }

    /**
     * Index codes subscribed on the socket. onReceiverPushData maps each code to positions 0, 1
     * and 2 of the index holder's list.
     */
    public ArrayList<String> indexCodes = new ArrayList<>();

    /**
     * Called once, from onFirstUserVisible; a second call would add the codes again.
     */
    private void addIndexCodes(){

        indexCodes.add("NDJI");
        indexCodes.add("NNASDAQ");
        indexCodes.add("NSP500");

    }

    private int LOAD_US_MESSAGE = 2001;
    /**
     * Rereads the permission first so the rest of the call sees the current us_pt. It then starts
     * the HTTP load, and starts socket polling only when ReportBase allows a socket for this
     * market.
     */
    private void execData(){
        // 读取套餐配置
        execReqServicePkgs();
        execReqMarket();
        if(ReportBase.canUseSocketConnect(marketCode,context)) {
            doSocket();
        }
    }

    /**
     * Group positions read from the content descriptions of the rows at the top and near the
     * bottom of the list, clamped to the last group.
     */
    private int integer_up;
    private int integer_under;
    private int lastVisibleItem = -1;

    /**
     * Funnels timer-thread work onto the handler's thread. LOAD_US_MESSAGE reruns the HTTP load,
     * LOAD_US_MESSAGE_AGAIN rereads settings, 1 pushes madapterData into the adapter, and 2 reruns
     * execData after requstData gave up on the socket.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == LOAD_US_MESSAGE) {
                if (mMarketLogic != null) {

                    execReqMarket();
                }
            }else if(msg.what == LOAD_US_MESSAGE_AGAIN){
                execReqServicePkgs();
            }else if(msg.what == 1){
                if(madapterData != null && mRankAdapter != null) {
                    // Index rows delivered through getMarketData are applied only for users with
                    // US permission.
                    if(us_pt == 1) {
                        if (stockInList != null) {
                            mIndexViewHolder.setData(stockInList);
                        }
                    }
                    mRankAdapter.updateData(madapterData);
                    headerAndFooterWrapper.notifyDataSetChanged();
                }
            }else if(msg.what == 2){
                execData();
            }
        }
    };

    private void doSocket() {
        openSocketTimer();
    }

    /**
     * Socket rank polling timer. Open and close are synchronized because requstData runs on this
     * timer's thread and may close it from there.
     */
    private Timer timer2;
    private synchronized void closeSocketTimer(){
        if(timer2 != null){
            timer2.cancel();
            timer2 = null;
        }
    }

    /**
     * With permission, this replaces any ETF timer with one whose first tick comes after 200 ms
     * and then repeats at the refresh rate. Each tick posts getETFIndexData to mHandler, so
     * usETFIndexList is only touched on the main thread, like in onReceiver. Without permission it
     * fetches once.
     */
    private void openETFIndexTimer(){
        // 重置取消标志
        if (hasETFcancel){
            hasETFcancel = false;
        }

        if(us_pt == 1) {
            closeETFIndexTimer();
            // closeETFIndexTimer sets the cancel flag whenever a timer existed. It is reset here
            // so the new timer's ticks are not cancelled at once.
            hasETFcancel = false;
            ETF_Timer = new Timer();
            ETF_Timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(hasETFcancel){
                        cancel();
                        return;
                    }

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getETFIndexData();
                        }
                    });
                }
            }, 200, RefreshRateUtils.getRefreshRate(context));
        }else{
            getETFIndexData();
        }
    }

    private void closeETFIndexTimer(){
        if(ETF_Timer != null){
            ETF_Timer.cancel();
            ETF_Timer = null;

            hasETFcancel = true;
        }
    }

    // 请求第一个etf指数, 其余的在 onReceiver 中依次请求
    public void getETFIndexData(){
        usETFIndexList = new ArrayList<StockInList>();

        RDSRequestUtils.getInstance().requestMarketBlockRank("N", "302004", 16, 0, 0, 10);
    }

    /**
     * Closing first keeps at most one rank timer alive. The first requstData runs 200 ms later on
     * the timer thread, then once per refresh-rate period.
     */
    private synchronized void openSocketTimer(){
        closeSocketTimer();
        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                requstData();
            }
        },200, RefreshRateUtils.getRefreshRate(context));
    }


    /**
     * True unless "loginstate" equals US_NON_ANONYMOUS. A missing value defaults to US_UNLOGIN and
     * so counts as anonymous.
     */
    public boolean isAnonymous(){
        //非匿名时返回 false
        return mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) != JYB_AccountBase.US_NON_ANONYMOUS;
    }
    //长链接
    private void connect(){
        // Asks the shared StockSocketManager to connect; requstData calls this on every tick
        // before sending its rank requests.
        StockSocketManager.getInstance(null).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean isConnect) {

            }
        });
    }
    /**
     * Runs on the timer thread and rereads the permission each tick. If the user is anonymous or
     * lacks permission, it stops the timer and posts message 2, so execData reruns on the handler
     * thread. Otherwise it sends one rank request per group and schedules a redraw.
     */
    private void requstData(){

        us_pt = JYB_User.getInstance(context).getInt("user_us_powerType", 0); // 美股权限

        if(!isAnonymous() && us_pt == 1) {
            connect();
        }else{
            closeSocketTimer();
            mHandler.sendEmptyMessage(2);
            return;
        }

        for (int i = 0; i < listGroupTitle.size(); i++) {

            final BlockSort sort = listGroupTitle.get(i);
            //板块类型
            final int subsec = sort.subsec;
            //交易市场
            final String group = sort.m_group;
            //排序编码
            final String security = sort.m_code;
            // Final copy of the loop position, so each asynchronous reply is written into the
            // group slot it was requested for.
            final  int index = i;
            final String name = sort.m_name;

            // The callback captures this group's name, code, order flag and group so addRankData
            // can restore them on the slot after filling its rows.
            RDSRequestUtils.getInstance().requestRank(subsec, 16, 0, 10, group, security, "zdf", 0, 1, new OnRDSResponseListener() {
                @Override
                public void onSuccess(BaseRDSResponse response) {
                    RDSRankResponse  bean = (RDSRankResponse) response;
                    addRankData( index,name,security, sort.m_asc, group,bean);
                }
            });
        }
        // The redraw is not tied to the replies: a group whose reply arrives after 200 ms shows on
        // a later tick's redraw.
        mHandler.sendEmptyMessageDelayed(1,200);

    }

    /**
     * 用返回的排行数据填充对应板块
     * @param index
     * @param m_name
     * @param m_code
     * @param m_asc
     * @param m_group
     * @param response
     */
    private void addRankData(final int index, final String m_name, final String m_code, final int m_asc, final String m_group, RDSRankResponse response) {
        if(response == null || response.getStext() == null || response.getStext().getList() == null){
            return;
        }

        // Reads the slot by position in whatever madapterData currently holds. This is the
        // placeholder list at first, and the HTTP block list after refresh replaces it.
        BlockSort bean = madapterData.get(index);

        List<RDSRankResponse.StextBean.ListBean> list = response.getStext().getList();
        for (int i = 0; i < bean.m_rows.size() && i < list.size(); i++) {
            RDSRankResponse.StextBean.ListBean listBean = list.get(i);
            CommonRankRowUnit item = (CommonRankRowUnit) bean.m_rows.get(i);
            item.m_code = listBean.getCode();
            item.m_name = listBean.getName();
            item.m_zdf = JNumber.getFloat(listBean.getZdf());
            item.m_xj = JNumber.getFloat(listBean.getXj());
            item.m_type = listBean.getType();
        }
        bean.mMarketCode = "N";
        bean.m_name = m_name;
        bean.m_code = m_code;
        bean.m_asc = m_asc;
        bean.m_group = m_group;
    }

    /**
     * List handed to the adapter on each message 1. It starts as placeholders, is replaced
     * wholesale by refresh and is edited in place by addRankData.
     */
    public ArrayList<BlockSort> madapterData = new ArrayList<>();
    //添加 占位的空数据
    private void addEmptyData() {
        for (int i = 0; i < listGroupTitle.size(); i++) {
            BlockSort blockSort = new BlockSort();
            //设置 股票
            for (int j = 0; j < 10; j++) {
                blockSort.m_rows.add(new CommonRankRowUnit(0, "--", "--", "--", 0));
            }
            blockSort.m_name = "--";
            blockSort.m_group = "--";
            madapterData.add(blockSort);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page dropped by the pager (e.g. after the tabs are reordered) stops its timers and
        // pending refresh too; they would run on after onDetach cleared mActivity.
        userInvisible();
    }

    /**
     * Uses mActivity for the inflater, so it needs onAttach to have run. The rank indicator stays
     * hidden until the first scroll event, and the loading animation started here is only hidden,
     * never stopped, by endLoading.
     */
    private void setViews(View view) {

        mInflater = mActivity.getLayoutInflater();
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_refresh_layout_by_fragment);
        bgaRefreshLayout.setRefreshViewHolder(new JYBRefreshViewHolder(context, false));
        bgaRefreshLayout.setDelegate(this);
        //内容部分
        mCvPTR = (RecyclerView) view.findViewById(R.id.cv_ptr);
        mCvPTR.setLayoutManager(new LinearLayoutManager(context));

        //设置空白页
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
        TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
        //排行指示器头部
        mRlRankIndicator = (RelativeLayout) view.findViewById(R.id.rl_rank_indicator);
        bottom_divider1 = (TextView) view.findViewById(R.id.bottom_divider1);
        bottom_divider2 = (TextView) view.findViewById(R.id.bottom_divider2);
        mTvRankIndicator = (TextView) view.findViewById(R.id.tv_rank_title);
        ibMore = (ImageButton) view.findViewById(R.id.ib_marketlistfragment_more);

        mRlRankIndicator.setVisibility(View.GONE);

        if("mkt_glob".equals(marketCode)){//全球 隐藏更多
            ibMore.setVisibility(View.GONE);
        }

        ah_stock_without_real_rules = (TextView) view.findViewById(R.id.ah_stock_without_real_rules);

        // mIndexViewHolder does not exist yet, so this only loads us_pt and pl, which initHeadView
        // then uses.
        execReqServicePkgs();

        //Loading界面
        mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
        // The cast requires the iv_loading drawable to be an AnimationDrawable.
        AnimationDrawable anim = (AnimationDrawable)mIvLoading.getDrawable();
        anim.start();
    }

    /**
     * Wraps mRankAdapter, so initData must create it first. The order of addHeaderView calls sets
     * the on-screen order: index, icon rank, ETF index, hot block pool.
     */
    private void initHeadView(){

        headerAndFooterWrapper = new HeaderAndFooterWrapper(mRankAdapter);

        //指数部分
        mCvIndex = mInflater.inflate(R.layout.market_view_index2, null);
        mIndexViewHolder = new MarketIndexViewHolder(mActivity,marketCode );
        mIndexViewHolder.setView(mCvIndex);
        mIndexViewHolder.hideMkApply(marketCode,us_pt);
        ll_index = (LinearLayout) mCvIndex.findViewById(R.id.ll_index);
        rl_index_1 = (RelativeLayout) mCvIndex.findViewById(R.id.rl_index_1);
        rl_index_2 = (RelativeLayout) mCvIndex.findViewById(R.id.rl_index_2);
        rl_index_3 = (RelativeLayout) mCvIndex.findViewById(R.id.rl_index_3);
        tv_index_name_1 = (TextView) mCvIndex.findViewById(R.id.tv_index_name_1);
        tv_index_name_2 = (TextView) mCvIndex.findViewById(R.id.tv_index_name_2);
        tv_index_name_3 = (TextView) mCvIndex.findViewById(R.id.tv_index_name_3);
        index_divider_line1 = (TextView) mCvIndex.findViewById(R.id.index1_line);
        index_divider_line2 = (TextView) mCvIndex.findViewById(R.id.index_divider_line2);
        space_view_index = mCvIndex.findViewById(R.id.space_view_index);
        headerAndFooterWrapper.addHeaderView(mCvIndex);

        //icon 排行部分
        View mCvIcons = mInflater.inflate(R.layout.market_view_us_icon_rank, null);
        usIConViewHolder = new MarketUSIconViewHolder(mActivity,marketCode);
        usIConViewHolder.setView(mCvIcons);
        headerAndFooterWrapper.addHeaderView(mCvIcons);

        // etf 指数
        mETEView = mInflater.inflate(R.layout.market_view_us_etf_index,null);
        mETFIndexViewHolder = new MarketETFIndexViewHolder(mActivity,marketCode);
        mETFIndexViewHolder.setView(mETEView);
        headerAndFooterWrapper.addHeaderView(mETEView);

        //热门板块池
        mCvHotBlock = mInflater.inflate(R.layout.market_view_hot_plate2, null);
        market_hot_space_view3 = mCvHotBlock.findViewById(R.id.market_hot_space_view3);
        mHotBlockViewHolder = new MarketHotBlockViewHolder(mActivity,marketCode);
        mHotBlockViewHolder.setView(mCvHotBlock);
        headerAndFooterWrapper.addHeaderView(mCvHotBlock);
        // space_view_index is looked up above for skinning but kept hidden here.
        space_view_index.setVisibility(View.GONE);

    }



    /**
     * 读取美股权限与套餐配置
     */
    private void execReqServicePkgs(){
        us_pt = JYB_User.getInstance(context).getInt("user_us_powerType", 0);
        pl = JYB_User.getInstance(context).getInt("user_market_pl", 5);
        if(mIndexViewHolder != null){
            mIndexViewHolder.hideMkApply(marketCode,us_pt);
        }
    }
    /**
     * Index rows from getMarketData, stored only when at least three arrive and the first one
     * belongs to this market. Message 1 shows them when us_pt is 1.
     */
    private ArrayList<StockInList> stockInList; // 指数的 数据

    private void setListeners() {

        mCvPTR.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Shown on every scroll; the probes below may hide or shift it again.
                mRlRankIndicator.setVisibility(View.VISIBLE);

                // Probes just above the list's top edge. Described rows must carry their group
                // position as a plain integer, and values past the last group are clamped.
                View child_this_up = recyclerView.findChildViewUnder(mRlRankIndicator.getMeasuredWidth(), mCvPTR.getTop() - 1);
                if (child_this_up != null && child_this_up.getContentDescription() != null) {
                    String str = child_this_up.getContentDescription().toString();
                    integer_up = Integer.valueOf(str);
                    if (integer_up >= listGroupTitle.size()) {
                        integer_up = listGroupTitle.size() - 1;
                    }
                }else{
                    integer_up = 3;
                }

                // Probes 30.5dp above the list bottom. The indicator names the group after the one
                // found there. With six groups, a row described as 2 shows group 3's name, and a
                // row described as 5 hides the indicator because no group follows.
                View child_this_under = recyclerView.findChildViewUnder(mRlRankIndicator.getMeasuredWidth(), recyclerView.getBottom() - DensityUtil.dip2px(context, 30.5f));

                if (child_this_under != null && child_this_under.getContentDescription() != null) {
                    String str = child_this_under.getContentDescription().toString();
                    integer_under = Integer.valueOf(str);
                    if (integer_under >= listGroupTitle.size()) {
                        integer_under = listGroupTitle.size() - 1;
                    }
                    if (integer_under == listGroupTitle.size() - 1) {
                        mRlRankIndicator.setVisibility(View.GONE);

                    } else {
                        if (integer_under + 1 < listGroupTitle.size()) {
                            setCurrentBlockSortData(integer_under + 1);
                            mTvRankIndicator.setText(listGroupTitle.get(integer_under + 1).m_name);
                            mRlRankIndicator.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A row without a description under the probe, such as a header view, means
                    // the rank groups have not scrolled up yet. The indicator then shows the first
                    // group with no offset.
                    if (child_this_under != null && TextUtils.isEmpty(child_this_under.getContentDescription())) {
                        //提早显示
                        mRlRankIndicator.setVisibility(View.VISIBLE);
                        //排行指示器 相对位置 重置
                        mRlRankIndicator.setTranslationY(0);
                        mTvRankIndicator.setText(listGroupTitle.get(0).m_name);
                        setCurrentBlockSortData(0);
                    }
                }

                // A third probe just above the indicator's height reads the row's integer tag. Tag
                // 1 is a group header that pushes the indicator down while its bottom minus 18dp
                // is below the list bottom, tag 3 hides the indicator, and any other tag resets
                // the offset.
                View child_this = recyclerView.findChildViewUnder(mRlRankIndicator.getMeasuredWidth(), recyclerView.getBottom() - mRlRankIndicator.getMeasuredHeight() - 1);
                if (child_this != null) {

                    // Untagged rows leave the indicator's offset as it was.
                    if (child_this.getTag() == null)
                        return;
                    int fixedViewHeight = DensityUtil.dip2px(context, 18);//向上滑动成为临界点 文本的高度
                    int itemtype = (int) child_this.getTag();
                    // Worked case at 3x density: a header bottom of 1030, 54 px for 18dp, a list
                    // bottom of 960 and 3 px for 1dp give 1030 - 54 - 960 - 3 = 13 px of downward
                    // shift.
                    int moveYOffset = child_this.getBottom() - fixedViewHeight - recyclerView.getBottom() - DensityUtil.dip2px(context, 1);
                    if (itemtype == 1) { //我们的底部是 排行榜的头部
                        if (child_this.getBottom() - fixedViewHeight > recyclerView.getBottom()) { //如果头部底部大于整个RecycleView的底部
                            mRlRankIndicator.setTranslationY(moveYOffset);
                        } else {
                            mRlRankIndicator.setTranslationY(0);
                        }
                    } else if (itemtype == 3) {
                        mRlRankIndicator.setVisibility(View.GONE);
                    } else {
                        mRlRankIndicator.setTranslationY(0);
                    }

                }

            }
        });
        // setOnScrollListener fills a slot separate from the addOnScrollListener list, so both
        // listeners run. When scrolling stops, the socket timer restarts and the first tick
        // refreshes 200 ms later.
        mCvPTR.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动结束
                    if (us_pt == 1) {
                        if(!isOnPause){
                            openSocketTimer();
                        }
                    }
                }
            }
        });

        //设置 行情 更多 点击
        ibMore.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        mMarketLogic = MarketsLogic.getInstance(mActivity);

        mRankAdapter = new MarketRankRecycleViewAdapter(mActivity, new ArrayList<BlockSort>(), marketCode, listGroupTitle, stockLists);
        initHeadView();
        mCvPTR.setAdapter(headerAndFooterWrapper);

        if(usIConViewHolder != null){
            usIConViewHolder.requestIconData();
        }


        //获取缓存
        new Thread() {
            @Override
            public void run() {
                if (mDatas == null) {
                    final ResponseMarketHeadPage cacheData = mMarketLogic.getMarketHeadPageFromCache(marketCode);
                    if (cacheData != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDatas = cacheData;
                                refresh(mDatas);
                            }
                        });
                    }
                }
            }
        }.start();

    }

    //根据传递过来的position 动态设置 当前正在滑动的 blocksort
    private void setCurrentBlockSortData(int position) {
        currentBlockSort = mRankAdapter.getGroup(position);

        currentBlockSort.m_name = listGroupTitle.get(position).m_name;
        currentBlockSort.m_code = listGroupTitle.get(position).m_code;
        currentBlockSort.m_asc = listGroupTitle.get(position).m_asc;
        currentBlockSort.m_more = listGroupTitle.get(position).m_more;
        currentBlockSort.m_group = listGroupTitle.get(position).m_group;
        currentBlockSort.m_singleListNumber = stockLists[position];
    }

    /**
     * Time of the last successful HTTP load, or -1 if none.
     */
    private long lastRefreshTime = -1;
    //刷新
    private void execReqMarket() {
        if(!isSelected()){
            return;
        }
        if(mRefreshTask != null){
            mHandler.removeCallbacks(mRefreshTask);
        }
        //股价刷新
        long now = System.currentTimeMillis();
        // For example, a success at 10000 ms followed by a pull at 13000 gives 3000 ≤ 4000, so no
        // request is sent; a pull at 14001 sends one.
        if(now - lastRefreshTime <= 4000){// 计算刷新频率
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    bgaRefreshLayout.endRefreshing();
                }
            });
            startNextTask();
            return;
        }
        endLoading();
        if(mDatas == null || Integer.MIN_VALUE == mDatas.m_result){
            showLoading();
        }

        //请求股市行情 业务
        RequestMarketHeadPage request = new RequestMarketHeadPage(marketCode);

        if(mActivity != null) {
            mActivity.putSession(request);
        }
        MarketsLogic.getInstance(context).getMarketHeadPage(request, new ReqCallBack<ResponseMarketHeadPage>() {
            @Override
            public void success(ResponseMarketHeadPage result) {

                // The spinner stops and mDatas is stored even when the page is no longer resumed.
                // lastRefreshTime is not updated in that case, so the next visible request is not
                // throttled.
                bgaRefreshLayout.endRefreshing();

                mDatas = result;

                //不在当前fragment中, 时间内容无效, return
                if(!isResumed()){
                    return;
                }
                lastRefreshTime = System.currentTimeMillis();
                //结束刷新
                endLoading();
                refresh(result);
                startNextTask();
                if(blankImage != null && failImage != null){
                    blankImage.setVisibility(View.GONE);
                    failImage.setVisibility(View.GONE);
                    TvMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(Response result) {

                // A paused page ignores failures. Session errors reach the activity only while its
                // page is resumed; otherwise only the fail image and message are shown.
                if(!isResumed()){
                    return;
                }
                bgaRefreshLayout.endRefreshing();

                endLoading();
                if(mActivity != null && mActivity.isPageResumed()) {
                    mActivity.handleInValidSessionError(result.m_result);
                }

                if(blankImage != null && failImage != null){
                    blankImage.setVisibility(View.GONE);
                    failImage.setVisibility(View.VISIBLE);
                    TvMessage.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private Runnable mRefreshTask;

    /**
     * 取消任务
     */
    private void stopTask() {
        if (mRefreshTask != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }
    }

    /**
     * Schedules the next HTTP load only while MarketsUtils reports the market open for mDatas. The
     * delay comes from "refresh_wifi" or "refresh_2g" in seconds, and 0 disables polling. With a
     * 3-second setting, every other run falls inside execReqMarket's 4000 ms window and only
     * reschedules.
     */
    public void startNextTask() {

        if(!isSelected()){
            return;
        }
        //判断当前正在交易
        if (!MarketsUtils.isOpenMarket(mDatas, marketCode)) {
            return;
        }

        int nextDelay = 0;

        if ("wifi".equals(JNetUtil.getNetType(mActivity))) {
            nextDelay = JPreferences.getInstance(mActivity).getInt("refresh_wifi", 0);

        } else {
            nextDelay = JPreferences.getInstance(mActivity).getInt("refresh_2g", 0);
        }
        if (nextDelay == 0) {
            return;
        }
        if (nextDelay == 0) {
            return;
        }
        mRefreshTask = new Runnable() {
            @Override
            public void run() {
                execReqMarket();
            }
        };
        mHandler.postDelayed(mRefreshTask, nextDelay * 1000);
        LogUtil.e(TAG, "startNextTask");
    }

    /**
     * Showing the loader also hides any blank or fail state left from an earlier load.
     */
    public void showLoading() {
        if (mIvLoading != null) mIvLoading.setVisibility(View.VISIBLE);
        if(blankImage != null && failImage != null){
            blankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.GONE);
            TvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void endLoading() {
        if (mIvLoading != null) mIvLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        execReqMarket();

        if(usIConViewHolder != null){
            usIConViewHolder.requestIconData();
        }
        if(mHotBlockViewHolder != null) {
            mHotBlockViewHolder.refreshData();
        }
        if(mIndexViewHolder != null){
            mIndexViewHolder.refreshFreeOrBuyPicture();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPricePayConfigEvent(PricePayConfigEvent event) {

        if(mIndexViewHolder != null){
            mIndexViewHolder.refreshFreeOrBuyPicture();
        }

    }

    @Override
    public void onClick(View v) {
        //当前点击 是 板块更多 图标
        if (v.getId() == R.id.ib_marketlistfragment_more && currentBlockSort != null && !currentBlockSort.m_rows.isEmpty()) {
            CommonRankRowUnit row = (CommonRankRowUnit) currentBlockSort.m_rows.get(0);
            //业务请求参数
            RequestBlockSortInfo sortInfo = new RequestBlockSortInfo();
            sortInfo.m_blockType = 2;
            sortInfo.m_market = marketCode;
            sortInfo.m_asc = currentBlockSort.m_asc;
            sortInfo.m_code = currentBlockSort.m_code;
            if ("mkt_hgt".equals(marketCode)){
                sortInfo.m_group = currentBlockSort.m_group;
            }

            if("N".equals(row.m_type) || "W".equals(row.m_type)){
                sortInfo.m_para = "ze";
            }

            if ("mkt_sgt".equals(marketCode)){
                StockRankSGTActivity.intentMe(context, currentBlockSort.m_name, sortInfo, "MarketHotPlateAdapter",
                        null, currentBlockSort.m_singleListNumber, marketCode, true);
            }else {
                StockRankActivity.intentMe(context, currentBlockSort.m_name, sortInfo, "MarketHotPlateAdapter",
                        currentBlockSort.m_singleListNumber, marketCode, true);
            }

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(StockSocketByteEvent event){
        String msg = BaseRDSConfig.parseRDSToJson(event.receive);
        if(TextUtils.isEmpty(msg)){
            return;
        }
        if (isOnPause) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            String pkgType = json.optString("pkgtype");
            if(pkgType.equals(RDSPkgTypeMethods.RDS_METHOD_MARKETBLOCKRANK)){
                ResponseMarketBlockRankInfo marketRankBean = new Gson().fromJson(msg, ResponseMarketBlockRankInfo.class);
                if(marketRankBean == null || marketRankBean.getStext() == null || marketRankBean.getStext().getData() == null || marketRankBean.getStext().getData().getList() == null)
                    return;
                List<ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean> list = marketRankBean.getStext().getData().getList();
                if(list.size() < 1)
                    return;
                ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean listBean = list.get(0);

                StockInList stockItem = new StockInList();
                stockItem.m_name = listBean.getName();
                stockItem.m_code = listBean.getCode();
                stockItem.m_price = JNumber.getFloat(listBean.getXj());
                stockItem.m_chg = JNumber.getFloat(listBean.getZd());
                stockItem.m_chgRatio = JNumber.getFloat(listBean.getZdf());
                usETFIndexList.add(stockItem);

                // 依次请求下一个etf指数, 三个都拿到后刷新界面
                if(usETFIndexList.size() == 1){
                    RDSRequestUtils.getInstance().requestMarketBlockRank("N", "303001", 16, 0, 0, 10);
                }else if(usETFIndexList.size() == 2){
                    RDSRequestUtils.getInstance().requestMarketBlockRank("N", "304005", 16, 0, 0, 10);
                }else if(usETFIndexList.size() == 3){
                    // The holder gets a copy, so clearing usETFIndexList for the next chain does
                    // not empty the rows it shows.
                    ArrayList<StockInList> etfIndexCopy = new ArrayList();
                    etfIndexCopy.addAll(usETFIndexList);
                    mETFIndexViewHolder.setUSETFData(etfIndexCopy);
                    usETFIndexList.clear();
                }
            }
        } catch (Exception e) {
            LogUtil.i("RankStockSocketByteEvent",e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPushData(StockInfoSocketReceiveEvent event){
        if (isOnPause) {
            return;
        }

        if(event.receiveType == 1000100){
            if(mIndexViewHolder == null){
                return;
            }
            String indexCode = event.itemReport.getStockCode();
            ArrayList<StockInList> this_m_index = mIndexViewHolder.getM_index();
            if (TextUtils.isEmpty(indexCode) || this_m_index == null || this_m_index.size() <= 2) {
                return;
            }
            if (event.itemReport.m_nominal == 0) {//忽略为0的推送价格
                return;
            }

            switch (indexCode) {
                case "NDJI":
                    updateIndexData(this_m_index,event,0);
                    break;
                case "NNASDAQ":
                    updateIndexData(this_m_index,event,1);
                    break;
                case "NSP500":
                    updateIndexData(this_m_index,event,2);
                    break;
            }

            mIndexViewHolder.setData(this_m_index);
            return;
        }
    }

    /**
     * Writes the pushed price, change and change percent onto the row at position, which belongs
     * to the holder's own list.
     */
    private void updateIndexData(ArrayList<StockInList> this_m_index, StockInfoSocketReceiveEvent event, int position) {
        StockInList stockInList = this_m_index.get(position);
        stockInList.setM_price(event.itemReport.m_nominal);
        stockInList.setM_chg(event.itemReport.m_chg);
        stockInList.setM_chgRatio(event.itemReport.m_chgPer);
    }




    /**
     * Works on a clone, so mDatas is left as received. A two-entry index list gets an empty third
     * entry so the holder always receives three slots. madapterData becomes the response's block
     * list, and message 1 redraws it.
     */
    private void refresh(ResponseMarketHeadPage result) {

        endLoading();

        ResponseMarketHeadPage rm = ResponseMarketHeadPage.cloneMe(result);
        if (!"mkt_hgt".equals(marketCode)&&mIndexViewHolder != null){

            if (rm.m_index.size() == 2) {
                rm.m_index.add(new StockInList());
            }

            mIndexViewHolder.setData(rm.m_index);
        }

        mHotBlockViewHolder.setData(rm.m_hotBlocks, rm.m_HotBlockName);

        madapterData = rm.m_blocksSort;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * The only shown path that sets the "market" argument onFirstUserVisible reads.
     */
    public static MarketListUSFragment newInstance(String marketCode) {
        LogUtil.i(TAG, "newInstance+" + marketCode);
        MarketListUSFragment instance = new MarketListUSFragment();
        // 创建bundle对象
        Bundle bundle = new Bundle();
        // 设置bundle数据
        bundle.putString("market", marketCode);
        // 设置frgament参数
        instance.setArguments(bundle);
        // 实例fragment
        return instance;
    }

    /**
     * Clears earlier subscriptions, then subscribes the index codes once the socket reports a
     * connection. unregisterIndexCodes also creates stockSocketManager, so calling it first keeps
     * the connect call from seeing null.
     */
    private void registerIndexCode(){
        us_pt = JYB_User.getInstance(context).getInt("user_us_powerType",0);
        if(us_pt != 1){
            return;
        }
        unregisterIndexCodes();
        stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean isConnect) {
                stockSocketManager.requestItemChannelDelay(indexCodes, 1, 6, 100);
            }
        });

    }


    /**
     * Sends the same channel request as registerIndexCode with flag 0 instead of 1. It skips the
     * call without US permission and gets the shared manager on first use.
     */
    private void unregisterIndexCodes(){
        us_pt = JYB_User.getInstance(context).getInt("user_us_powerType",0);
        if(us_pt != 1){
            return;
        }
        if(stockSocketManager == null){
            stockSocketManager = StockSocketManager.getInstance(context);
        }

        stockSocketManager.requestItemChannel(indexCodes, 0, 6);
    }

    //全局刷新机制
    @Override
    public void getMarketData(ArrayList<BlockSort> sort_item, ArrayList<StockInList> in_item, ResponseBlockSortInfo blockSortInfo, String marketCode, ArrayList<SelfMarketIndex> indexData) {
        if(!marketCode.equals(this.marketCode)){
            return;
        }

        if(in_item != null && in_item.size() > 2) {
            if (this.marketCode.equals(in_item.get(0).marketCode)) {
                this.stockInList = in_item;
            }
        }

        if(sort_item.size() == listGroupTitle.size()) {
            mHandler.sendEmptyMessage(1);
        }
    }

    //是否选中
    public boolean isSelected(){
        return true;
    }


}
