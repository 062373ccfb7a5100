/*
 * Shows one stock's tick-by-tick trade list under a header with its name, code, current price,
 * change and change percent. Requests go out through RDSRequestUtils in getData with the paging
 * cursor lastPos, where -1 asks for a fresh first page. Replies come back as EventBus events:
 * onReceiveRDSData either replaces the list or puts an older page ahead of it, and
 * onTradeDetailReceive adds single pushed ticks and moves the header price mXJ. onCreate binds
 * views before initViews and initData, then seeds mXJ before initStockTitle draws the header.
 * onResume reloads from the start and onPause unsubscribes from item pushes; the static fields are
 * shared between startActivity and every instance.
 */
package com.velverio.market.module.markets.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.event.ReConnectSocketEvent;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.system.AppHelper;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.adapter.StockTradeDetailAdapterNew;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.module.markets.view.FadeItemAnimator;
import com.velverio.market.module.markets.view.refresh.SmartRefreshHeaderView;
import com.velverio.market.service.market.MarketParser;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseTradeTick;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.StockSocketParser;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.event.StockSocketTradeDetailEvent;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;
import com.zhy.http.okhttp.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.Vector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐笔明细
 */
public class TradeDetailActivity2 extends MarketBaseActivity  {

    /**
     * Views are injected by ButterKnife.bind in onCreate, so none of them may be touched before
     * that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.state_view)
    RelativeLayout mStateView;
    @BindView(R.id.iv_blank_img)
    ImageView ivBlank;//无数据时的图片
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_zdp)
    TextView tv_zdp;
    @BindView(R.id.tv_zde)
    TextView tv_zde;
    @BindView(R.id.line_bg)
    View line_bg;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.line_title)
    View line_title;
    @BindView(R.id.rl_stock)
    RelativeLayout rl_stock;
    @BindView(R.id.trade_detail_content)
    LinearLayout tradeDetailContent;
    @BindView(R.id.tv_xj)
    TextView tv_xj;

    /**
     * Built in initData over the same tradeTickVector instance, so every change to that vector
     * must be followed by a notify call on this adapter.
     */
    private StockTradeDetailAdapterNew adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stays null until subscribeSocket decides to connect, and requestItemChannel does nothing
     * while it is null.
     */
    private StockSocketManager stockSocketManager;
    /**
     * Passed unchanged to every request; nothing in this class assigns it again.
     */
    private int dir = -1;
    /**
     * Shared with the adapter and mutated by the event handlers and the HTTP callbacks; onDestroy
     * sets it to null, which is why the getTradeDetail callbacks test it for null.
     */
    private Vector<TradeTick> tradeTickVector = new Vector<>();//逐笔数据
    private Vector<TradeTick> limitTickVector = new Vector<TradeTick>();
    /**
     * Taken once per instance and sent with each RDS request.
     */
    private String UUID = AppHelper.getUUID();

    /**
     * Paging cursor: -1 means start from the first page, and after a reply it holds the m_lastpos
     * of the reply's first row when that value is positive.
     */
    private int lastPos;
    private double lastRefreshTime;

    /**
     * Static, so it is written by startActivity and by onCreate, and a later launch overwrites the
     * value for any instance still alive.
     */
    private static ItemBaseInfo mItemBaseInfo;
    /**
     * Price shown in the header: seeded from m_zxj in onCreate, then replaced by the price of each
     * pushed tick.
     */
    private float mXJ;
    private static float m_preclose;
    private static String stockCode;
    /**
     * Decided in subscribeSocket on every call; a socket connection is opened only when it is
     * true.
     */
    private boolean isConnectRDS;
    private static int mGrey;
    /**
     * Set once a reply holds fewer than 30 rows; load-more then only stops the spinners, and
     * pull-to-refresh clears it.
     */
    private boolean mIsEnd = false;

    /**
     * No messages are handled; handleMessage only defers to the base class.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extras are absent, the static fields keep whatever startActivity or an earlier
        // instance left in them.
        if (getIntent().hasExtra("itemBaseInfo")) {
            mItemBaseInfo = (ItemBaseInfo) getIntent().getSerializableExtra("itemBaseInfo");
            stockCode = mItemBaseInfo.m_itemcode;
            m_preclose = getIntent().getFloatExtra("preclose", 0);
            mGrey = getIntent().getIntExtra("grey", 0);
        }
        // setContentView must come before ButterKnife.bind, and the bind before initViews and
        // initData, because both use the bound views.
        setContentView(R.layout.stock_activity_trade_detail);
        ButterKnife.bind(this);
        initViews();
        initData();
        // Seeds the displayed price from the stored item before the header is drawn. mItemBaseInfo
        // is set by startActivity and restored from the Intent above.
        mXJ = mItemBaseInfo.m_zxj;
        // Must run after mXJ is assigned, since the header's price and change are computed from
        // it.
        initStockTitle();
    }

    /**
     * Arguments are kept in static fields and are also carried in the Intent, from which onCreate
     * restores them. With CLEAR_TOP, an existing instance in the task gets the activities above
     * it cleared.
     */
    public static void startActivity(Context mContext, ItemBaseInfo itemBaseInfo, float preclose, int grey) {
        Intent intent = new Intent(mContext, TradeDetailActivity2.class);
        stockCode = itemBaseInfo.m_itemcode;
        mItemBaseInfo = itemBaseInfo;
        m_preclose = preclose;
        mGrey = grey;
        // The cast needs ItemBaseInfo to implement Serializable; otherwise it throws
        // ClassCastException before the activity starts.
        intent.putExtra("itemBaseInfo", (java.io.Serializable) itemBaseInfo);
        intent.putExtra("preclose", preclose);
        intent.putExtra("grey", grey);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    private void initViews() {
        setTopTitle(context.getResources().getString(R.string.zhu_bi_ming_xi));
        setTitleBackPress();

        tv_content.setText(R.string.zan_wu_ming_xi_jiao_yi_ji_lv);

        //夜间模式兼容
        if (BaseConfig.IS_NIGHT_SKIN) {
            // Night skin: the blank image and the header, divider and list backgrounds are all
            // switched to the dark set.
            ivBlank.setImageResource(R.drawable.base_empty_wolun_dark);
            line_bg.setBackgroundColor(Color.parseColor("#141925"));
            rl_stock.setBackgroundColor(Color.parseColor("#1D2331"));
            line.setBackgroundColor(Color.parseColor("#0F141F"));
            tv_code.setTextColor(Color.parseColor("#FFFFFF"));
            tv_name.setTextColor(Color.parseColor("#FFFFFF"));
            line_title.setBackgroundColor(Color.parseColor("#0F141F"));
            tradeDetailContent.setBackgroundColor(Color.parseColor("#1D2331"));
        } else {
            // The light branch leaves tradeDetailContent with its layout background; only the
            // night branch recolours it.
            line_bg.setBackgroundColor(Color.parseColor("#E8EBF3"));
            ivBlank.setImageResource(R.drawable.base_empty_wolun_light);
            rl_stock.setBackgroundColor(Color.parseColor("#FFFFFF"));
            line.setBackgroundColor(Color.parseColor("#E8EBF3"));
            tv_code.setTextColor(Color.parseColor("#1D2331"));
            tv_name.setTextColor(Color.parseColor("#1D2331"));
            line_title.setBackgroundColor(Color.parseColor("#EEEEF4"));
        }

        // Pull-to-refresh clears the end flag and resets the cursor before requesting, so the
        // reply replaces the list; load-more requests from the current cursor.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsEnd = false;
                refreshData();
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Once the end has been reached, only the spinners are stopped and no request is
                // sent.
                if (mIsEnd) {
                    finishRefresh();
                    return;
                }
                // When the account is not isRealPT, mGrey is 0 and the code is a Hong Kong one,
                // the cursor is reset to -1 first, so load-more fetches the first page again and
                // the reply replaces the list rather than extending it.
                if (!AccountUtils.isRealPT(TradeDetailActivity2.this.context) && mGrey == 0) {
                    if (ReportBase.isHK(mItemBaseInfo.m_itemcode))
                        refreshData();
                }
                getData();
            }
        });
    }

    /**
     * With flag true, the state view is shown with its image; network type 0 selects the no-signal
     * picture, but only the night skin swaps pictures, so the light skin keeps the one set in
     * initViews.
     */
    private void showEmptyView(boolean flag) {
        if (flag) {
            mStateView.setVisibility(View.VISIBLE);
            if (JNetUtil.getNetworkType(context) == 0) {
                ivBlank.setVisibility(View.VISIBLE);
                if (BaseConfig.IS_NIGHT_SKIN) {
                    ivBlank.setImageResource(R.drawable.base_error_no_signal_dark);
                }
            } else {
                if (BaseConfig.IS_NIGHT_SKIN) {
                    ivBlank.setImageResource(R.drawable.base_empty_wolun_dark);
                }
                ivBlank.setVisibility(View.VISIBLE);
            }
        } else {
            mStateView.setVisibility(View.GONE);
        }

    }

    /**
     * 重置分页位置
     */
    private void refreshData() {
        // With the cursor at -1, the next reply in onReceiveRDSData clears the list instead of
        // putting a page ahead of it.
        lastPos = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets the cursor and requests again, so returning to the screen rebuilds
        // the list from the first page.
        getNetData();
    }

    private void getNetData() {
        refreshData();
        getData();
    }

    /**
     * 获取逐笔成交数据
     */
    private void getData() {
        // Real-time US codes that are not index codes use the US request with the current session
        // type as a string; all others use the generic request. Nothing is returned here: the
        // reply arrives later as a StockSocketByteEvent.
        if (ReportBase.isUSPT_REAL(stockCode) && !StockUtil.isUSIndexCode(stockCode)) {
            int market_id = StockUtil.getCurrentPanHouType(); //盘口
            RDSRequestUtils.getInstance().requestUSTradeDetailData(stockCode, market_id + "", lastPos, dir, UUID);
        } else {
            RDSRequestUtils.getInstance().requestTradeDetailData(stockCode, lastPos, dir, UUID);
        }
    }

    private void subscribeSocket() {
        // Reached only from a successful page load in getTradeDetail; for these Hong Kong index
        // codes nothing is subscribed.
        if (ReportBase.isNoNeedShowHkIndex(stockCode,mItemBaseInfo.m_type)) {
            return;//不需要显示的港股指数不订阅Socket
        }
        // For OTC codes the connection depends on the account's real-time OTC right; other codes
        // ask ReportBase.isConnectRDS.
        if (ReportBase.isUSOTC(stockCode, mItemBaseInfo.m_type)) {//是OTC股票
            if (AccountUtils.isRealTimeUSOTC(context)) {//美股权限
                isConnectRDS = true;
            } else {
                isConnectRDS = false;
            }
        } else {
            isConnectRDS = ReportBase.isConnectRDS(stockCode);
        }
        if (isConnectRDS) {
            stockSocketManager = StockSocketManager.getInstance(this);
            stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
                @Override
                public void onSocketConnectListener(boolean isConnect) {
                    if (isConnect) {
                        // The subscribe request (action 1) is sent on a new thread, after the
                        // connection succeeds, and only when isSubscribeRDS allows the code.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (ReportBase.isSubscribeRDS(stockCode)) {
                                    requestItemChannel(stockCode, 1);
                                }
                            }
                        }).start();
                    }
                }
            });
        }
    }


    protected void initData() {
        // Reads the static mItemBaseInfo and m_preclose, so it must run after onCreate has
        // restored them.
        adapter = new StockTradeDetailAdapterNew(context, mItemBaseInfo, tradeTickVector, m_preclose, 1);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setRefreshHeader(new SmartRefreshHeaderView(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate));
        FadeItemAnimator fadeItemAnimator = new FadeItemAnimator();
        // Shortens item move animations to 150 ms so list shifts stay brief.
        fadeItemAnimator.setMoveDuration(150);
        recyclerView.setItemAnimator(fadeItemAnimator);
        recyclerView.setAdapter(adapter);
    }

    //初始化股票标题
    private void initStockTitle() {
        StockChgStyle stockChgStyle = new StockChgStyle(context);
        // The else branch fills every header field with "--" when no item is known.
        if (mItemBaseInfo != null) {
            tv_name.setText(mItemBaseInfo.m_name);
            tv_code.setText(StockUtil.getStockCode(mItemBaseInfo.m_itemcode));
            tv_xj.setText(ReportBase.formatPrice(mItemBaseInfo.m_itemcode, mXJ));
            // Change percent against m_preclose: mXJ 10.5 with m_preclose 10 gives 5.0. If both
            // are 0 the result is NaN, and the method returns with only name, code and price
            // filled; with only m_preclose at 0 it is infinite and goes on.
            float c = (mXJ - m_preclose) / m_preclose*100;
            if (Float.isNaN(c)) {
                return;
            }
            // The absolute change uses the item's m_prevclose, while the percent uses the
            // m_preclose passed in. The percent's sign is taken from this value, so a zero change
            // is shown with "+".
            float zde = mXJ - mItemBaseInfo.m_prevclose;
            String zdf = ReportBase.getTwo_decimal((mXJ - m_preclose) / m_preclose*100) + "%";
            if (zde >= 0) {
                zdf = "+" + zdf;
            }
            tv_zdp.setText(zdf);
            String three_decimalzdp = ReportBase.getThree_decimal(zde);
            if (zde >= 0) {
                three_decimalzdp = "+" + three_decimalzdp;
            }
            tv_zde.setText(three_decimalzdp);

            // One colour, chosen from the absolute change, is applied to the price, percent and
            // change alike.
            int color = JNumber.getColorByPrice(zde+"", context);
            tv_xj.setTextColor(color);
            tv_zdp.setTextColor(color);
            tv_zde.setTextColor(color);
        } else {
            tv_name.setText("--");
            tv_code.setText("--");
            tv_zde.setText("--");
            tv_zdp.setText("--");
            tv_xj.setText("--");
        }

        // For Hong Kong index codes that are not shown, the three price fields are overwritten
        // with "--" in normal style, whatever was computed above.
        if (ReportBase.isNoNeedShowHkIndex(stockCode,mItemBaseInfo.m_type)) {
            stockChgStyle.setTextNormal(tv_zde, "--");
            stockChgStyle.setTextNormal(tv_zdp, "--");
            stockChgStyle.setTextNormal(tv_xj, "--");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribes (action 0) on pause. Subscribing again happens only through
        // subscribeSocket, which is reached only after a successful getTradeDetail load.
        requestItemChannel(stockCode, 0);
    }

    /**
     * 重连接socket后重新获取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(final ReConnectSocketEvent event) {
        // After the socket reconnects, the cursor is reset and the first page is requested again.
        LogUtils.d("网络连接重新订阅");
        getNetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After this the list field is null, so only the null-checked callbacks in getTradeDetail
        // can still run safely against it.
        tradeTickVector.clear();
        tradeTickVector = null;
    }


    /**
     * 订阅/退订产品推送
     *
     * @param subOrUnsub 0-退订  1-订阅
     */
    private void requestItemChannel(String itemcode, int subOrUnsub) {
        // Skipped when subscribeSocket never created a manager; the third argument is always 1
        // here.
        if (stockSocketManager != null) {
            stockSocketManager.requestItemChannel(itemcode, subOrUnsub, 1);
        }
    }

    /**
     * rds推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRDSData(final StockSocketByteEvent event) {
        LogUtils.d("收到RDS数据:" + event.protocolType);
        int requestID = event.protocolType;
        byte[] receive = event.receive;
        // The raw bytes are decoded to JSON text; only the pkgtype field decides whether the
        // packet is a trade-detail reply.
        String strDecode = StockSocketParser.parseRDSToJson(event.receive);
        String pkgType = null;
        try {
            JSONObject jsonObject = new JSONObject(strDecode);
            pkgType = jsonObject.optString("pkgtype");

            // Only packets whose pkgtype equals RDS_METHOD_TK are handled; others are ignored, and
            // malformed JSON is only printed.
            if (!TextUtils.isEmpty(pkgType) && pkgType.equals(RDSPkgTypeMethods.RDS_METHOD_TK)) {
                ResponseTradeDetailInfo responseTradeDetailInfo = new Gson().fromJson(strDecode, ResponseTradeDetailInfo.class);
                // A reply must hold a non-empty row list. An empty one only stops the spinners,
                // leaving the list and mIsEnd as they were.
                if (responseTradeDetailInfo != null && responseTradeDetailInfo.getStext() != null && responseTradeDetailInfo.getStext().getData() != null && responseTradeDetailInfo.getStext().getData().getList() != null && responseTradeDetailInfo.getStext().getData().getList().size() > 0) {
                    // A cursor of -1 means a first page: the list is cleared and rebuilt. For
                    // example, a reply of 25 rows sets mIsEnd because 25 is under 30.
                    if (lastPos == -1) {
                        tradeTickVector.clear();
                        if (responseTradeDetailInfo.getStext().getData().getList().size() < 30) {
                            mIsEnd = true;
                        }
                        for (int i = 0; i < responseTradeDetailInfo.getStext().getData().getList().size(); i++) {
                            TradeTick tradeTick = new TradeTick();
                            tradeTick.m_time = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(0));//下标0 记录时间  下标1 记录价格 下标2 记录买入量/数量 下标3 方向 下标4 图标 下标5 经纪号码 下标6 lastpos
                            tradeTick.m_price = JNumber.getFloat(responseTradeDetailInfo.getStext().getData().getList().get(i).get(1));
                            tradeTick.m_vol = JNumber.getDouble(responseTradeDetailInfo.getStext().getData().getList().get(i).get(2));
                            tradeTick.m_dir = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(3));
                            // Only the first character of column 4 is kept as the trade type.
                            tradeTick.m_tradeType = responseTradeDetailInfo.getStext().getData().getList().get(i).get(4).charAt(0);
                            tradeTick.m_brokerNumber = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(5));
                            tradeTick.m_lastpos = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(6));

                            // The cursor comes from the first row only and only when positive;
                            // otherwise lastPos stays -1, and the next reply again replaces the
                            // list.
                            if (tradeTick.m_lastpos > 0 && i == 0) {
                                lastPos = tradeTick.m_lastpos;
                            }
                            tradeTickVector.add(tradeTick);
                        }
                    } else {
                        // Later page: the rows are collected separately so they can be inserted
                        // ahead of the existing ones in one step.
                        Vector<TradeTick> curVec = new Vector<TradeTick>();
                        // The last row's time is compared with the current first tick's. If it is
                        // newer, the reply is dropped: with a list starting at 93000 and a reply
                        // ending at 93005, nothing is added and the spinners stop.
                        int last = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(responseTradeDetailInfo.getStext().getData().getList().size() - 1).get(0));
                        if (last > tradeTickVector.get(0).m_time) {
                            finishRefresh();
                            return;
                        }
                        if (responseTradeDetailInfo.getStext().getData().getList().size() < 30) {
                            mIsEnd = true;
                        }
                        for (int i = 0; i < responseTradeDetailInfo.getStext().getData().getList().size(); i++) {
                            TradeTick tradeTick = new TradeTick();
                            tradeTick.m_time = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(0));//下标0 记录时间  下标1 记录价格 下标2 记录买入量/数量 下标3 方向 下标4 图标 下标5 经纪号码 下标6 lastpos
                            tradeTick.m_price = JNumber.getFloat(responseTradeDetailInfo.getStext().getData().getList().get(i).get(1));
                            tradeTick.m_vol = JNumber.getDouble(responseTradeDetailInfo.getStext().getData().getList().get(i).get(2));
                            tradeTick.m_dir = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(3));
                            tradeTick.m_tradeType = responseTradeDetailInfo.getStext().getData().getList().get(i).get(4).charAt(0);
                            tradeTick.m_brokerNumber = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(5));
                            tradeTick.m_lastpos = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(6));

                            if (tradeTick.m_lastpos > 0 && i == 0) {
                                lastPos = tradeTick.m_lastpos;
                            }
                            curVec.add(tradeTick);
                        }
                        // Puts the page's rows, in reply order, ahead of the existing ones.
                        tradeTickVector.addAll(0, curVec);
                    }

                    // This path can only hide the empty view; it never shows it.
                    if (!tradeTickVector.isEmpty()) {
                        showEmptyView(false);
                    }
                    adapter.notifyDataSetChanged();
                    finishRefresh();
                } else {
                    finishRefresh();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取逐笔成交数据
     *
     * @param lastPos 起始位置，-1 表示从头获取
     */
    private void getTradeDetail(final int lastPos) {
        // These Hong Kong index codes get no HTTP request and so never reach subscribeSocket.
        if (ReportBase.isNoNeedShowHkIndex(stockCode,mItemBaseInfo.m_type)) {
            return;//不需要显示的港股指数不获取逐笔成交数据
        }
        // Asks for up to 100 rows from the given cursor. The parameter lastPos shadows the field,
        // so the field is written through the outer instance below.
        MarketService.getInstance().getTradeDetail(AccountUtils.getRequestSmart(context), stockCode, lastPos, dir, 100, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                finishRefresh();
                if (TradeDetailActivity2.this.tradeTickVector != null) {
                    // 获取不到数据
                    if (TradeDetailActivity2.this.tradeTickVector.isEmpty()) {
                        showEmptyView(true);
                    } else {
                        showEmptyView(false);
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ResponseTradeTick tick = MarketParser.parseTradeDetail(response);

                    // Only result 1 updates the list. Any other result still runs the empty-view
                    // check and stops the spinners.
                    if (tick.getResult() == 1) {
                        if (lastPos == -1 && tradeTickVector != null) {
                            tradeTickVector.clear();
                        }
                        Vector<TradeTick> tickResponse = tick.tradeTicks;
                        if (tickResponse != null && !tickResponse.isEmpty()) {
                            mStateView.setVisibility(View.GONE);
                            TradeTick tradeTick = tickResponse.firstElement();
                            // The rows go ahead of the existing list, and the cursor is set from
                            // their first element even when that value is not positive, unlike the
                            // socket path.
                            tradeTickVector.addAll(0, tickResponse);

                            TradeDetailActivity2.this.lastPos = tradeTick.m_lastpos;
                            adapter.notifyDataSetChanged();
                            // Runs after every non-empty page, so each successful load checks the
                            // connection and subscribes again.
                            subscribeSocket();
                        }
                    }
                    if (tradeTickVector != null) {
                        // 获取不到数据
                        if (tradeTickVector.isEmpty()) {
                            showEmptyView(true);
                        } else {
                            showEmptyView(false);
                        }
                    }
                    finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Both are finished so that whichever gesture, refresh or load-more, started the request stops
     * spinning.
     */
    private void finishRefresh() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * 逐笔明细推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeDetailReceive(final StockSocketTradeDetailEvent event) {
        // Only receiveType 3 for the code shown on this screen is handled; other pushes are
        // ignored.
        if (event.receiveType == 3 && TextUtils.equals(event.stockCode, stockCode)) {
            if (event.tradeTick != null) {
                LogUtils.d("接收明细" + event.receiveType + "股票代码" + event.stockCode);

                // US codes, isRealPT accounts or mGrey 1 keep the full history: the tick is added
                // to the vector and the adapter is told of an insert at 0, and when the list is
                // idle it scrolls to the first fully visible item to hold its place.
                if (ReportBase.isUS(mItemBaseInfo.m_itemcode) || AccountUtils.isRealPT(context) || mGrey == 1) {
                    tradeTickVector.add(event.tradeTick);
                    adapter.notifyItemInserted(0);
                    //与第一个可见的position更新偏移量
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                        linearLayoutManager.scrollToPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                } else {
                    // Otherwise the list is trimmed to the last 4 ticks from the front: 4 rows
                    // plus one new tick makes 5, then index 0 is removed, leaving 4.
                    tradeTickVector.add(event.tradeTick);
                    while (tradeTickVector.size() > 4) {
                        tradeTickVector.remove(0);
                    }
                    adapter.notifyDataSetChanged();
                }

                // The pushed price becomes the header price, and the header is redrawn from it.
                mXJ = event.tradeTick.m_price;
                initStockTitle();
            }

            // Runs for every matching push, even one without a tick, so the empty view follows the
            // list's current state.
            if (tradeTickVector.isEmpty()) {
                showEmptyView(true);
            } else {
                showEmptyView(false);
            }

        }
    }
}
