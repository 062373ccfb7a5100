/*
 * Shows the trade-by-trade ticks of one stock in a pull-to-refresh list. On first visibility the
 * fragment registers on EventBus and reads its arguments. It then builds the adapter over the
 * shared tradeTickVector and asks the socket layer for a page, keyed by lastPos, dir and a
 * per-instance UUID. Page replies come back as StockSocketByteEvent and are merged into the
 * vector, while live ticks come as StockSocketTradeDetailEvent and are appended. A lastPos of -1
 * marks a fresh load and mIsEnd stops further paging. onPause sends a channel request with subtype
 * 0, and onDestroy unregisters from EventBus.
 */
package com.velverio.market.module.markets.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.base.BaseLazyLoadFragment;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.system.AppHelper;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.markets.adapter.StockTradeDetailAdapterNew;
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
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Vector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股-明细 fragment
 */
public class TradeDetailFragment extends BaseLazyLoadFragment {

    //上拉下拉状态
    private int dir = -1;

    @BindView(R.id.blank_image)
    ImageView blankImage;
    @BindView(R.id.fail_image)
    ImageView failImage;
    @BindView(R.id.tv_msg)
    TextView TvMessage;
    @BindView(R.id.clyt_state)
    RelativeLayout mStateView;
    @BindView(R.id.mrv_stock_tradedetail)
    RecyclerView mRecyclerView;

    private LinearLayoutManager linearLayoutManager;

    private StockTradeDetailAdapterNew adapter;

    private TextView tv_xwh;

    /**
     * 灰度测试
     */
    private int mGrey;

    private Vector<TradeTick> tradeTickVector = new Vector<TradeTick>();
    /**
     * Paging cursor sent with every page request. It is -1 for a fresh load, which makes the next
     * reply replace the list instead of prepending to it. Otherwise it holds the position field of
     * the first row of the latest reply.
     */
    private int lastPos;

    @BindView(R.id.v_line)
    View line;

    @BindView(R.id.ll_main)
    LinearLayout mll_main;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Each instance of this fragment keeps its own code, baseline and info object.
     */
    private String mStockCode;
    private float m_preclose;
    /**
     * Set from ReportBase.isConnectRDS each time subscribeSocket runs, and decides whether the
     * socket connection is attempted at all.
     */
    private boolean isConnectRDS;
    /**
     * Stays null until subscribeSocket connects, so requestItemChannel checks for null before
     * using it.
     */
    private StockSocketManager stockSocketManager;
    /**
     * Taken once when the instance is created and sent with every page request this fragment
     * makes.
     */
    private String UUID = AppHelper.getUUID();
    /**
     * Set when a page reply carries fewer than 30 rows; onLoadMore then only ends the spinner.
     * onRefresh clears it again.
     */
    private boolean mIsEnd = false;
    private ItemBaseInfo mItemBaseInfo;
    private Unbinder mUnbinder;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // tv_xwh is looked up by hand from mContentView, so it is usable even though it has no
        // @BindView annotation.
        View view = setContentView(R.layout.stock_fragment_trade_detail);
        tv_xwh = (TextView) mContentView.findViewById(R.id.tv_xwh);
        mUnbinder = ButterKnife.bind(this, view);
        if (BaseConfig.IS_NIGHT_SKIN) {
            line.setBackgroundColor(Color.parseColor("#0F141F"));
        } else {
            line.setBackgroundColor(Color.parseColor("#E8EBF3"));
        }
        // Both gestures end in getData, and they differ only in whether the cursor is reset first.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mIsEnd) {
                    finishRefresh();
                    return;
                }

                // For HK stocks, when the account is not real-time and mGrey is 0, load-more
                // resets lastPos to -1 first. The reply then replaces the whole list rather than
                // adding an older page.
                if (!AccountUtils.isRealPT(context) && mGrey == 0 && ReportBase.isHK(mStockCode)) {
                    refreshData();
                }

                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The cursor is reset before mIsEnd is cleared and the request is sent, so the
                // reply goes through the clear-and-fill branch of onReceiveRDSData.
                refreshData();
                mIsEnd = false;
                getData();
            }
        });
    }

    private void showEmptyView(boolean isShowEmpty) {
        if (isShowEmpty) {
            mStateView.setVisibility(View.VISIBLE);

            // A network type of 0 selects the failure picture and the network-error text. Any
            // other type shows the blank picture with the no-data text. In night skin both
            // pictures are swapped for their dark drawables, whichever of them is visible.
            if (JNetUtil.getNetworkType(context) == 0) {
                blankImage.setVisibility(View.GONE);
                failImage.setVisibility(View.VISIBLE);
                TvMessage.setVisibility(View.VISIBLE);
                TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
            } else {
                blankImage.setVisibility(View.VISIBLE);
                failImage.setVisibility(View.GONE);
                TvMessage.setVisibility(View.VISIBLE);
                TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_DATA_NO_DATA4);
            }
            if (BaseConfig.IS_NIGHT_SKIN) {
                blankImage.setImageResource(R.drawable.base_empty_wolun_dark);
                failImage.setImageResource(R.drawable.base_error_no_signal_dark);
            }
        } else {
            mStateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // The isRegistered check stops a second registration if the first-visible callback runs
        // again. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();

        getNetData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each later return to view resets the cursor and requests a fresh first page, so the list
        // is rebuilt from the reply.
        getNetData();
    }

    private void getNetData() {
        refreshData();
        getData();
    }

    private void getData() {
        // US real-time codes that are not index codes go through the US request, which also
        // carries the current session type as a string. All other codes use the generic
        // trade-detail request.
        if (ReportBase.isUSPT_REAL(mStockCode) && !StockUtil.isUSIndexCode(mStockCode)) {
            int panType = StockUtil.getCurrentPanHouType();
            RDSRequestUtils.getInstance().requestUSTradeDetailData(mStockCode, panType + "", lastPos, dir, UUID);
        } else {
            RDSRequestUtils.getInstance().requestTradeDetailData(mStockCode, lastPos, dir, UUID);
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Arguments must hold a "baseInfo" parcelable; without it mStockCode stays null.
        // "preclose" and "grey" default to 0 if absent.
        mItemBaseInfo = (ItemBaseInfo) bundle.getParcelable("baseInfo");
        if (mItemBaseInfo != null) {
            mStockCode = mItemBaseInfo.m_itemcode;
        }
        m_preclose = bundle.getFloat("preclose");
        mGrey = bundle.getInt("grey");
        if (ReportBase.isUS(mStockCode)) {
            tv_xwh.setVisibility(View.VISIBLE);
            tv_xwh.setText(getString(R.string.exchange));
            Drawable rightDrawable = context.getResources().getDrawable(R.drawable.anpan_broker_help_icon);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_xwh.setCompoundDrawables(null, null, rightDrawable, null);

            // Tapping the exchange label opens an H5 page on the configured server. The query asks
            // for a private variant unless MarketApplication.isTradeBook() is true.
            tv_xwh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url;
                    if (MarketApplication.isTradeBook()) {
                        url = ServerManager.getInstance().getCouldH5Server() + "Forecast/?tagged=3&routerPath=MstockMarket";
                    } else {
                        url = ServerManager.getInstance().getCouldH5Server() + "Forecast/?tagged=3&isPrivate=1&routerPath=MstockMarket";
                    }
                    WebViewActivity.intentMe(context, url, false);
                }
            });

        } else {
            // For non-US codes the exchange label is not hidden. Its layout width is forced to 1
            // so it takes almost no space.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_xwh.getLayoutParams();
            layoutParams.width = 1;
            tv_xwh.setLayoutParams(layoutParams);
        }
        //美股用最新价作为默认基准价
        if (ReportBase.isUS(mStockCode)) {
            // Session types 2, 1 and 100 all replace the preclose baseline with the item's latest
            // price m_zxj. For any other session type the bundle's "preclose" is kept.
            if (StockUtil.getCurrentPanHouType() == 2) {
                m_preclose = mItemBaseInfo.m_zxj;
            } else if (StockUtil.getCurrentPanHouType() == 1) {
                m_preclose = mItemBaseInfo.m_zxj;
            } else if (StockUtil.getCurrentPanHouType() == 100) {
                m_preclose = mItemBaseInfo.m_zxj;
            }
        }
        // m_preclose is a float, so the adapter receives its value at this moment; later changes
        // to the field do not reach the adapter. The adapter shares tradeTickVector itself, so
        // every later change to the vector only needs a notify call.
        adapter = new StockTradeDetailAdapterNew(context, mItemBaseInfo, tradeTickVector, m_preclose, 1);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRefreshLayout.setRefreshHeader(new SmartRefreshHeaderView(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate));

        FadeItemAnimator animator = new FadeItemAnimator();
        // A 150 ms move duration keeps rows sliding quickly when new ticks shift the list.
        animator.setMoveDuration(150);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setAdapter(adapter);
    }

    private void refreshData() {
        // -1 is the fresh-load marker tested in onReceiveRDSData and sent as the page cursor.
        lastPos = -1;
    }

    /**
     * Runs on the main thread for every socket byte event, whichever stock it belongs to. It
     * returns early once the view is gone, because the handler touches views. Only replies whose
     * pkgtype equals RDS_METHOD_TK are handled. Each row is a list of strings in this order: time,
     * price, volume, direction, trade type, broker and position. An empty or missing list only
     * ends the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRDSData(StockSocketByteEvent event) {
        if (mRecyclerView == null) {
            return;
        }
        LogUtils.d("收到RDS数据:" + event.protocolType);
        int id = event.protocolType;
        byte[] content = event.receive;
        // The payload is turned into JSON text once and read twice: by JSONObject for pkgtype,
        // then by Gson for the full reply.
        String jsonTopData = StockSocketParser.parseRDSToJson(event.receive);
        try {
            JSONObject root = new JSONObject(jsonTopData);
            String pkgType = root.optString("pkgtype");
            if (!TextUtils.isEmpty(pkgType) && pkgType.equals(RDSPkgTypeMethods.RDS_METHOD_TK)) {
                ResponseTradeDetailInfo responseTradeDetailInfo = new Gson().fromJson(jsonTopData, ResponseTradeDetailInfo.class);
                if (responseTradeDetailInfo != null && responseTradeDetailInfo.getStext() != null &&
                        responseTradeDetailInfo.getStext().getData() != null &&
                        responseTradeDetailInfo.getStext().getData().getList() != null &&
                        responseTradeDetailInfo.getStext().getData().getList().size() > 0) {
                    //首次加载或刷新,清空后重新填充
                    if (lastPos == -1) {
                        // Fresh-load branch: the old ticks are dropped and the rows are stored in
                        // reply order. For example, a reply of 25 rows yields 25 ticks and sets
                        // mIsEnd, because 25 is below 30.
                        tradeTickVector.clear();
                        if (responseTradeDetailInfo.getStext().getData().getList().size() < 30) {
                            mIsEnd = true;
                        }
                        for (int i = 0; i < responseTradeDetailInfo.getStext().getData().getList().size(); i++) {
                            TradeTick newTradeTick = new TradeTick();
                            newTradeTick.m_time = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(0)); //时间
                            newTradeTick.m_price = JNumber.getFloat(responseTradeDetailInfo.getStext().getData().getList().get(i).get(1)); //成交价
                            newTradeTick.m_vol = JNumber.getDouble(responseTradeDetailInfo.getStext().getData().getList().get(i).get(2)); //成交量
                            newTradeTick.m_dir = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(3)); //方向
                            // Only the first character of the fifth column is kept as the trade
                            // type.
                            newTradeTick.m_tradeType = responseTradeDetailInfo.getStext().getData().getList().get(i).get(4).charAt(0);
                            // US broker numbers stay as strings, while other markets parse them to
                            // an integer.
                            if (ReportBase.isUS(mStockCode)) {
                                newTradeTick.m_usBrokerNumber = responseTradeDetailInfo.getStext().getData().getList().get(i).get(5);
                            } else {
                                newTradeTick.m_brokerNumber = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(5)); //券商号
                            }
                            newTradeTick.m_lastpos = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(6)); //位置
                            // Only row 0 can move the cursor, and only when its position is
                            // positive. With a first row of position 0, lastPos stays -1 and the
                            // next load-more is treated as another fresh load.
                            if (newTradeTick.m_lastpos > 0 && i == 0) {
                                lastPos = newTradeTick.m_lastpos;
                            }
                            tradeTickVector.add(newTradeTick);
                        }
                    } else {
                        // Paging branch: the reply is discarded when its last row is later than
                        // the first tick held. For example, held first time 100000 and reply last
                        // time 100500 causes the reply to be dropped with the spinner ended.
                        // Otherwise the rows are collected in reply order and inserted before all
                        // existing ticks in one step, so the page keeps its own order.
                        Vector<TradeTick> tempTickList = new Vector<>();
                        //返回的数据比已有的第一条还新时不处理
                        if (JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(responseTradeDetailInfo.getStext().getData().getList().size() - 1).get(0)) > tradeTickVector.get(0).m_time) {
                            finishRefresh();
                            return;
                        }
                        if (responseTradeDetailInfo.getStext().getData().getList().size() < 30) {
                            mIsEnd = true;
                        }

                        for (int i = 0; i < responseTradeDetailInfo.getStext().getData().getList().size(); i++) {
                            TradeTick newTradeTick = new TradeTick();
                            newTradeTick.m_time = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(0)); //时间
                            newTradeTick.m_price = JNumber.getFloat(responseTradeDetailInfo.getStext().getData().getList().get(i).get(1)); //成交价
                            newTradeTick.m_vol = JNumber.getDouble(responseTradeDetailInfo.getStext().getData().getList().get(i).get(2)); //成交量
                            newTradeTick.m_dir = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(3)); //方向
                            newTradeTick.m_tradeType = responseTradeDetailInfo.getStext().getData().getList().get(i).get(4).charAt(0);
                            if (ReportBase.isUS(mStockCode)) {
                                newTradeTick.m_usBrokerNumber = responseTradeDetailInfo.getStext().getData().getList().get(i).get(5);
                            } else {
                                newTradeTick.m_brokerNumber = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(5)); //券商号
                            }
                            newTradeTick.m_lastpos = JNumber.getInteger(responseTradeDetailInfo.getStext().getData().getList().get(i).get(6)); //位置
                            if (newTradeTick.m_lastpos > 0 && i == 0) {
                                lastPos = newTradeTick.m_lastpos;
                            }
                            tempTickList.add(newTradeTick);
                        }
                        tradeTickVector.addAll(0, tempTickList);
                    }

                    // The empty view is only hidden here, never shown. A reply always has at least
                    // one row at this point, so tradeTickVector is not empty here.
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
     * HTTP path for the same data, asking for up to 100 ticks from position pos with the current
     * dir. A successful non-empty reply also starts the live socket subscription.
     */
    private void getTradeDetail(final int pos) {
        MarketService.getInstance().getTradeDetail(AccountUtils.getRequestSmart(context), mStockCode, pos, dir, 100, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                finishRefresh();
                // On failure the empty view appears only when nothing is held yet, so ticks
                // already on screen stay visible.
                if (tradeTickVector.isEmpty()) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    ResponseTradeTick responseTradeTick = MarketParser.parseTradeDetail(response);
                    if (responseTradeTick.getResult() == 1) {
                        // pos -1 means a fresh load, so the old list is cleared before the new
                        // ticks are inserted at the front.
                        if (pos == -1 && tradeTickVector != null) {
                            tradeTickVector.clear();
                        }
                        Vector<TradeTick> vector = responseTradeTick.tradeTicks;
                        if (vector != null && !vector.isEmpty()) {
                            mStateView.setVisibility(View.GONE);
                            TradeTick er = vector.firstElement();
                            tradeTickVector.addAll(0, vector);
                            // The cursor is taken from the first element of the new batch, as the
                            // socket path does with its row 0.
                            lastPos = er.m_lastpos;
                            adapter.notifyDataSetChanged();
                            subscribeSocket();
                        }
                    }

                    if (tradeTickVector.isEmpty()) {

                        showEmptyView(true);

                    } else {

                        showEmptyView(false);
                    }
                    // Any exception in parsing or updating is printed and swallowed, and in that
                    // case the spinner is not ended here.
                    finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends both the footer and the header spinner. Every reply path calls this, because a spinner
     * left running would block further gestures.
     */
    private void finishRefresh() {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    private void subscribeSocket() {
        isConnectRDS = ReportBase.isConnectRDS(mStockCode);
        if (isConnectRDS) {
            stockSocketManager = StockSocketManager.getInstance(context);
            stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
                @Override
                public void onSocketConnectListener(boolean isConnected) {
                    if (isConnected) {
                        // The subscribe request is sent from a new background thread once the
                        // connection is reported. It is only sent when ReportBase.isSubscribeRDS
                        // allows this code.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (ReportBase.isSubscribeRDS(mStockCode)) {
                                    requestItemChannel(mStockCode, 1);
                                }
                            }
                        }).start();
                    }
                }
            });
        }
    }

    private void requestItemChannel(String stockCode, int subType) {
        if (stockSocketManager != null) {
            // subType 1 subscribes to the stock's channel, and onPause sends 0 for the same code.
            // The last argument is always 1 here.
            stockSocketManager.requestItemChannel(stockCode, subType, 1);
        }
    }


    /**
     * 接收明细推送
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeDetailReceive(StockSocketTradeDetailEvent event) {
        //明细推送必须是3才处理
        if (event.receiveType != 3 || mRecyclerView == null) {
            // Only pushes with receive type 3 are used, and only while the list view still exists.
            // Pushes for other stock codes are ignored in the check that follows.
            return;
        }
        if (TextUtils.equals(event.stockCode, mStockCode)) {
            //美股查看的盘口状态与推送的不一致时不更新
            if (ReportBase.isUS(mStockCode)) {
                // A US push is dropped when the viewed session type differs from the market's
                // current one. For example, viewed 2 while the market reports 1 is dropped. A
                // viewed type of 100 accepts pushes from any session.
                if (StockUtil.getCurrentPanHouType() != StockUtil.getMarketPanHouType() && StockUtil.getCurrentPanHouType() != 100) {
                    LogUtils.d("查看的 明细状态  和推送的不一致");
                    return;
                }
            }
            if (event.tradeTick != null) {
                LogUtils.d("接收明细" + event.receiveType + "股票代码" + event.stockCode);
                // US stocks, real-time accounts and grey group 1 keep every pushed tick. The push
                // is appended to the end of the vector, but the adapter is told a row appeared at
                // position 0.
                if (ReportBase.isUS(mStockCode) || AccountUtils.isRealPT(context) || mGrey == 1) {
                    tradeTickVector.add(event.tradeTick);
                    adapter.notifyItemInserted(0);
                    //列表静止时才滚动
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        // The list is re-pinned to its first fully visible row only while it is
                        // idle, so a scroll in progress is not interrupted.
                        linearLayoutManager.scrollToPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                    }
                } else {
                    tradeTickVector.add(event.tradeTick);
                    // Other users keep only the newest four ticks. For example, a vector of 6
                    // after this append loses its two front entries and ends with 4.
                    while (tradeTickVector.size() > 4) {
                        tradeTickVector.remove(0);
                    }
                    adapter.notifyDataSetChanged();
                }
                // After an append the vector cannot be empty, so this always hides the empty view.
                if (tradeTickVector.isEmpty()) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends subtype 0 for the same code when the fragment pauses; the call does nothing if
        // subscribeSocket never set a manager.
        requestItemChannel(mStockCode, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in initView. Event handlers check mRecyclerView
        // for null before they touch views.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onDestroyView, so events can still arrive between the
        // two callbacks. The null checks in the handlers cover that gap.
        EventBus.getDefault().unregister(this);
    }

}
