/*
 * Drives a two-panel widget for one stock: a scrolling list of trade ticks and a list of per-price
 * volume rows, plus the five buy and sell price levels of a quote. A RadioGroup picks which list
 * is visible. setView must run first: it binds the views, builds both lists, restores the last
 * chosen panel from JPreferences and sends the first tick request. Replies and live pushes then
 * arrive through the public methods: checkMingXi fills or prepends ticks, the updateFenjia
 * overloads merge or replace per-price rows, and updateMingXiData appends pushed ticks. Pushes
 * meant for the hidden panel are buffered and replayed when the user switches, and the field type
 * records which panel is current.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.system.AppHelper;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.StockTradeDetailFlowableBean;
import com.velverio.market.module.markets.activity.TradeDetailActivity2;
import com.velverio.market.module.markets.activity.TradeDetailActivityNew;
import com.velverio.market.module.markets.adapter.StockTradeDetailAdapter;
import com.velverio.market.module.markets.adapter.StockTradeFenjiaAdapter;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.markets.view.FadeItemAnimator;
import com.velverio.market.module.markets.view.refresh.SmartRefreshFooterView;
import com.velverio.market.module.markets.view.refresh.SmartRefreshSmallHeaderView;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

/**
 * A plain object, not a RecyclerView holder. An owner builds it with the stock's ItemBaseInfo,
 * calls setView once with an inflated layout, then feeds it server replies and pushes through the
 * public methods.
 */
public class StockMingXiFenJiaViewHolder {
    private final ItemBaseInfo itemBaseInfo;
    /**
     * Set only by the two-argument constructor. When true, a tap on either list opens the stock
     * detail screen with this single item instead of a trade detail screen.
     */
    private boolean mIsAHOrIndex;
    private RadioGroup mRgBJ;
    private NestRecyclerView recyclerView_mingxi;
    private NestRecyclerView recyclerView_fenjia;
    private LinearLayoutManager linearLayoutManager;
    private StockTradeDetailAdapter adapter;
    private StockTradeFenjiaAdapter adapterfenjia;
    private RadioButton mRbWD;
    private RadioButton mRbMX;
    private LinearLayoutManager linearLayoutManagerfenjia;
    private SmartRefreshLayout refreshLayout_mingxi;
    private SmartRefreshLayout refreshLayout_fenjia;
    private Context mContext;
    /**
     * Latest per-price statistics reply. Pushed ticks are added into its rows and daily totals in
     * place, so between full replies it holds the running volumes that updateFenjia redraws from.
     */
    private RDSItemPriceStatisticsDataBean mDataBean;
    private String mStockCode;
    private StockChgStyle mStyle;
    private RelativeLayout bj_rl;

    /**
     * Which list is visible, written only by showBaoJia and showMingXi. It stays null until
     * setView calls one of them, so pushes that arrive earlier fall into the buffers.
     */
    public TYPE type;
    /**
     * Each of these arrays is indexed 1 to 5 to match the price levels. setColumnView never fills
     * slot 0 and updateBaoJiaData never reads it.
     */
    private TextView[] mTvBuyPrice = new TextView[6];
    private TextView[] mTvSellPrice = new TextView[6];
    private TextView[] mTvBuyNumber = new TextView[6];
    private TextView[] mTvSellNumber = new TextView[6];
    private TextView[] mTvSellTitle = new TextView[6];
    private TextView[] mTvBuyTitle = new TextView[6];

    public enum TYPE {
        MINGXI,
        FENJIA
    }

    /**
     * Ticks in display order, with older pages inserted at index 0 by checkMingXi and pushes
     * appended at the end. It is handed to StockTradeDetailAdapter in initRecyclerView, and
     * changes here are followed by adapter notifies unless the list is scrolling.
     */
    private Vector<TradeTick> tradeTickVector = new Vector<>();

    /**
     * Paging cursor for tick requests. -1 asks for a first page, which checkMingXi treats as a
     * full replace; otherwise checkMingXi sets it to the m_lastpos of a reply's first row when
     * that value is above zero.
     */
    private int lastPos;
    private float m_preClose;
    /**
     * Set through updateGray. Several branches test it for 0: the choice of trade detail screen,
     * the HK restart in onRefresh and the per-price gate in updateFenjia.
     */
    private int m_grey;
    private boolean scroll_top = false;


    /**
     * Limits setView and the radio listener to one initial statistics request per instance. Later
     * requests go through requestFenJiaData, which does not check this flag.
     */
    private boolean mIsRequstFenjia = false;

    /**
     * Request id made once per instance and passed with every statistics request; tick requests
     * carry mingXiUUID instead.
     */
    private String UUID = AppHelper.getUUID();

    /**
     * Parent pull-to-refresh layout, stored by initRecyclerViewFenjia. Only when it is a
     * StockMainSmartRefreshLayout do the panel switches and touch-downs tell it which child list
     * to nest.
     */
    private SmartRefreshLayout mParentRefreshLayout;

    /**
     * Leaves mIsAHOrIndex false, so taps open the trade detail screens.
     */
    public StockMingXiFenJiaViewHolder(ItemBaseInfo itemBaseInfo) {
        this.itemBaseInfo = itemBaseInfo;
        this.mStockCode = itemBaseInfo.m_itemcode;
    }

    public StockMingXiFenJiaViewHolder(ItemBaseInfo itemBaseInfo, boolean isAHOrIndex) {
        this.itemBaseInfo = itemBaseInfo;
        this.mStockCode = itemBaseInfo.m_itemcode;
        this.mIsAHOrIndex = isAHOrIndex;
    }

    /**
     * Must run once before any update method, because it creates both adapters, mStyle and the
     * level views that the updates use. mContext is assigned first because buildClassiceFooter,
     * which initRecyclerView calls, reads it.
     */
    public void setView(final Context context, View inflate, SmartRefreshLayout parentRefreshLayout) {
        mContext = context;
        mRgBJ = (RadioGroup) inflate.findViewById(R.id.rg_bj);
        bj_rl = (RelativeLayout) inflate.findViewById(R.id.bj_rl);


        initRecyclerView(context, inflate);

        // Runs before the preference check below because it stores parentRefreshLayout into
        // mParentRefreshLayout; otherwise the setNestView calls in both branches would see null.
        initRecyclerViewFenjia(context, inflate, parentRefreshLayout);

        mRbWD = (RadioButton) inflate.findViewById(R.id.rb_fenjia);
        mRbMX = (RadioButton) inflate.findViewById(R.id.rb_mingxi);

        setColumnView(inflate);

        // A stored 1 restores the per-price panel, and any other value restores the tick list. The
        // per-price panel also needs StockViewUtil.isShowFenJia to accept this stock, so a stored
        // 1 can still open the tick list.
        if (JPreferences.getInstance(context).getInt("STOCK_CHART_MINGXI_FENJIA", 0) == 1
                && StockViewUtil.isShowFenJia(itemBaseInfo, mContext)) {
            if (!mIsRequstFenjia) {
                RDSRequestUtils.getInstance().requestItemPriceStatisticsData(mStockCode, UUID);
                mIsRequstFenjia = true;
            }
            mRbWD.setChecked(true);
            mRbMX.setChecked(false);
            showBaoJia();

            // The visible list is registered as the parent's nest view only for a
            // StockMainSmartRefreshLayout parent; other parent types are left as they are.
            if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNestView(recyclerView_fenjia);
            }
        } else {
            mRbMX.setChecked(true);
            mRbWD.setChecked(false);
            showMingXi(context);
            if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNestView(recyclerView_mingxi);
            }
        }

        //明细
        updataMingxiData();

        // Created after the initial panel is shown. updateBaoJiaData reads it for price colours,
        // so quotes must not be pushed before setView returns.
        mStyle = new StockChgStyle(context);
        // Switching panels persists the choice under the same key that setView reads, so the next
        // setView opens the panel the user last picked.
        mRgBJ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (R.id.rb_fenjia == i) {

                    // showBaoJia runs before the buffered replay below because updateFenjia merges
                    // only when type is already FENJIA. Otherwise the replayed ticks would be
                    // appended back into the buffer they came from.
                    showBaoJia();
                    if (!mIsRequstFenjia) {
                        RDSRequestUtils.getInstance().requestItemPriceStatisticsData(mStockCode, UUID);
                        mIsRequstFenjia = true;
                    }

                    if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                        ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNestView(recyclerView_fenjia);
                    }
                    JPreferences.getInstance(context).setInt("STOCK_CHART_MINGXI_FENJIA", 1);
                    if (mListTradeTickFenJia != null && mListTradeTickFenJia.size() > 0) {
                        // Replays the ticks pushed while this panel was hidden, then empties the
                        // buffer so the same ticks are not merged twice on a later switch.
                        updateFenjia(mContext, mListTradeTickFenJia, true);
                        mListTradeTickFenJia.clear();
                    }

                } else {
                    if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                        ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNestView(recyclerView_mingxi);
                    }

                    // showMingXi sets type to MINGXI before the replay below, for the same reason
                    // as on the other branch: updateMingXiData appends only when the tick list is
                    // current.
                    showMingXi(context);
                    JPreferences.getInstance(context).setInt("STOCK_CHART_MINGXI_FENJIA", 0);
                    if (mListTradeTick != null && mListTradeTick.size() > 0) {
                        updateMingXiData(mListTradeTick, m_preClose, true);
                        mListTradeTick.clear();
                    }

                }
            }
        });
        changSkin(context);
    }

    /**
     * Stores the value that refresh4Data and the screen and request choices read on their next
     * call; nothing is redrawn here.
     */
    public void updateGray(int grey) {
        this.m_grey = grey;
    }

    /**
     * 更新明细数据
     */
    public void checkMingXi(ResponseTradeDetailInfo ret) {
        // Handles a tick reply. Rows are string lists read by position: 0 time, 1 price, 2 volume,
        // 3 direction, 4 trade type (first char only), 5 broker, 6 cursor. An empty or malformed
        // reply only ends the pull-to-refresh, plus a full redraw when the list is not scrolling.
        if (ret != null && ret.getStext() != null && ret.getStext().getData() != null && ret.getStext().getData().getList() != null && ret.getStext().getData().getList().size() > 0) {
            // -1 marks a first page, as set by updataMingxiData, reloadMingXi and some refreshes:
            // the held ticks are replaced. Any other cursor means the reply is an older page that
            // gets prepended.
            if (lastPos == -1) {//第一次加载
                // The size is taken before clearing so that the removal notify covers exactly the
                // old rows; for example, 40 held ticks give notifyItemRangeRemoved(0, 40).
                int sizePre = tradeTickVector.size();
                tradeTickVector.clear();
                adapter.notifyItemRangeRemoved(0, sizePre);
                // A reply shorter than 30 rows sets mIsEnd, after which onRefresh stops
                // requesting. For example, 12 rows end paging and 30 rows do not.
                if (ret.getStext().getData().getList().size() < 30) {
                    mIsEnd = true;
                }
                Vector<TradeTick> v = new Vector<>();
                for (int i = 0; i < ret.getStext().getData().getList().size(); i++) {
                    TradeTick tick = new TradeTick();
                    tick.m_time = JNumber.getInteger(ret.getStext().getData().getList().get(i).get(0));
                    tick.m_price = JNumber.getFloat(ret.getStext().getData().getList().get(i).get(1));
                    tick.m_vol = JNumber.getDouble(ret.getStext().getData().getList().get(i).get(2));
                    tick.m_dir = JNumber.getInteger(ret.getStext().getData().getList().get(i).get(3));
                    tick.m_tradeType = ret.getStext().getData().getList().get(i).get(4).charAt(0);
                    // For US codes the broker column is text, and only the part before the first
                    // '-' is kept; a blank value or one without '-' leaves m_usBrokerNumber unset.
                    // Other markets parse the column as an integer.
                    if (ReportBase.isUS(mStockCode)) {
                        String s = ret.getStext().getData().getList().get(i).get(5);
                        if (!TextUtils.isEmpty(s) && s.contains("-")) {
                            tick.m_usBrokerNumber = s.split("-")[0];
                        }
                    } else {
                        tick.m_brokerNumber = JNumber.getInteger(ret.getStext().getData().getList().get(i).get(5));
                    }
                    tick.m_lastpos = JNumber.getInteger(ret.getStext().getData().getList().get(i).get(6));
                    // Only the first row's cursor is used, and only when it is positive, so the
                    // next pull asks for the page before it. A zero or negative value keeps the
                    // current lastPos, which on a first page is still -1.
                    if (tick.m_lastpos > 0 && i == 0) {
                        lastPos = tick.m_lastpos;
                    }
                    v.add(tick);
                }
                tradeTickVector.addAll(v);
                // While the user drags or flings, the ticks are stored but the adapter is not
                // notified, using the flag that the scroll listener maintains.
                if (!recyclerView_mingxiIsScrolling) {
                    adapter.notifyItemRangeInserted(sizePre, v.size());
                    adapter.notifyDataSetChanged();
                    // Scrolls to the reply's last index, because the list was just cleared and
                    // holds only this reply; for example, 30 rows scroll to position 29.
                    int index = ret.getStext().getData().getList().size() - 1;
                    recyclerView_mingxi.smoothScrollToPosition(index);
                }
            } else {
                Vector<TradeTick> v = new Vector<>();//总数
                // Time of the reply's last row, compared with the time of the tick at index 0 of
                // the held list.
                int index = JNumber.getInteger(ret.getStext().getData().getList().get(ret.getStext().getData().getList().size() - 1).get(0));

                // If that time is later than the first held tick, the page is not placed before
                // the held data and is dropped after ending the refresh. For example, with a first
                // held time of 480 and a reply's last time of 500, nothing is inserted.
                if (index > tradeTickVector.get(0).m_time) {//当前请求的时间是大于最小值，则查看数据出现的空隙(时间远大于当前值)
                    this.finishRefresh();
                    return;
                }
                if (ret.getStext().getData().getList().size() < 30) {
                    mIsEnd = true;
                }
                for (int i = 0; i < ret.getStext().getData().getList().size(); i++) {
                    TradeTick tick = new TradeTick();
                    tick.m_time = JNumber.getInteger(ret.getStext().getData().getList().get(i).get(0));
                    tick.m_price = JNumber.getFloat(ret.getStext().getData().getList().get(i).get(1));
                    tick.m_vol = JNumber.getDouble(ret.getStext().getData().getList().get(i).get(2));
                    tick.m_dir = JNumber.getInteger(ret.getStext().getData().getList().get(i).get(3));
                    tick.m_tradeType = ret.getStext().getData().getList().get(i).get(4).charAt(0);
                    tick.m_brokerNumber = JNumber.getInteger(ret.getStext().getData().getList().get(i).get(5));
                    tick.m_lastpos = JNumber.getInteger(ret.getStext().getData().getList().get(i).get(6));
                    if (tick.m_lastpos > 0 && i == 0) {
                        lastPos = tick.m_lastpos;
                    }
                    v.add(tick);
                }
                // Inserted at index 0 so the older ticks sit above those already shown. The notify
                // range matches: inserting 30 rows notifies positions 0 to 29.
                tradeTickVector.addAll(0, v);
                if (!recyclerView_mingxiIsScrolling) {
                    adapter.notifyItemRangeInserted(0, ret.getStext().getData().getList().size());
                }
            }
            LogUtil.i("updateMingXiData", "size:" + ret.getStext().getData().getList().size());
            // Ends the pull-to-refresh on this branch; the drop above and the empty-reply branch
            // end it themselves, so every path through the method stops the animation.
            this.finishRefresh();
        } else {
            this.finishRefresh();
            if (!recyclerView_mingxiIsScrolling) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the tick list around tradeTickVector. Only the pull-down header is active, and a pull
     * calls onRefresh below, which requests the page before lastPos.
     */
    private void initRecyclerView(Context context, View inflate) {
        refreshLayout_mingxi = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recyclerView_mingxi = (NestRecyclerView) inflate.findViewById(R.id.recycler_view);
        adapter = new StockTradeDetailAdapter(context, itemBaseInfo, tradeTickVector, itemBaseInfo.m_prevclose, 3);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_mingxi.setLayoutManager(linearLayoutManager);
        // The header width comes from the big_chart_baojia_width dimension and its height is 40 dp
        // converted to pixels.
        refreshLayout_mingxi.setRefreshHeader(new SmartRefreshSmallHeaderView(context), (int) context.getResources().getDimension(R.dimen.big_chart_baojia_width), DensityUtil.dip2px(context, 40.0F));
        refreshLayout_mingxi.setRefreshFooter(buildClassiceFooter());
        // Load-more is off, so older ticks arrive only through the pull-down header.
        refreshLayout_mingxi.setEnableLoadMore(false);

        recyclerView_mingxi.setAdapter(adapter);
        // Keeps recyclerView_mingxiIsScrolling true for every non-idle state, dragging or
        // settling. The update methods read this flag to hold back adapter notifies and
        // auto-scrolls.
        recyclerView_mingxi.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView_mingxiIsScrolling = false;
                } else {
                    recyclerView_mingxiIsScrolling = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Tap and touch handling for the tick list. Here the last argument to
        // TradeDetailActivityNew is 0, where the per-price list passes 1.
        recyclerView_mingxi.setClickListener(new NestRecyclerView.clickListener() {
            @Override
            public void onClick() {
                if (mIsAHOrIndex) {
                    Vector<ItemBaseInfo> itemBaseInfos = new Vector<>();
                    itemBaseInfos.add(itemBaseInfo);
                    MarketActivityStartUtils.startStockDetailActivity(mContext, 0, itemBaseInfos);
                } else {
                    // TradeDetailActivity2 is chosen only when the per-price panel is not shown
                    // for this stock's type and m_grey is 0; any other combination opens
                    // TradeDetailActivityNew.
                    if (!StockViewUtil.isShowFenJia(MarketsConstants.getStockAndMarketType(itemBaseInfo), mContext) && m_grey == 0) {
                        TradeDetailActivity2.startActivity(mContext, itemBaseInfo, itemBaseInfo.m_prevclose, m_grey);
                    } else {
                        TradeDetailActivityNew.startActivity(mContext, itemBaseInfo, itemBaseInfo.m_prevclose, m_grey, 0);
                    }
                }
            }

            @Override
            public void down() {
                // On touch-down, turns nesting back on in a StockMainSmartRefreshLayout parent and
                // registers this list as its nest view.
                if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                    ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNeedNest(true);
                    ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNestView(recyclerView_mingxi);
                }
            }

            @Override
            public void up() {
                if (mParentRefreshLayout != null) {
                    if (mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                    }
                }
            }
        });
        refreshLayout_mingxi.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Once a short reply has set mIsEnd, a pull only stops the animation and sends
                // nothing.
                if (mIsEnd) {
                    finishRefresh();
                    return;
                }
                // For HK codes, when AccountUtils.isRealPT is false and m_grey is 0, each pull
                // starts again from the first page instead of paging back.
                if (!AccountUtils.isRealPT(mContext) && m_grey == 0 && ReportBase.isHK(mStockCode)) {
                    lastPos = -1;
                }
                // getTradeDetail writes the cursor back into lastPos before requesting, so
                // checkMingXi later sees the same value.
                getTradeDetail(lastPos);
            }
        });

    }


    /**
     * 是否是最后一部分,没有更多数据了
     */
    private boolean mIsEnd = false;

    /**
     * 构建自定义 Footer
     */
    private ClassicsFooter buildClassiceFooter() {
        // Tick-list footer: arrow hidden, primary colour 0x000000 (zero alpha), no finish delay
        // and a title size of 10. Load-more is disabled on this list, so the footer shows only if
        // that setting changes.
        ClassicsFooter classicsFooter = new ClassicsFooter(mContext);
        classicsFooter.getArrowView().setVisibility(View.GONE);
        classicsFooter.setPrimaryColor(0x000000);
        classicsFooter.setFinishDuration(0);
        classicsFooter.setTextSizeTitle(10.0F);
        return classicsFooter;
    }

    /**
     * Returns the id sent with statistics requests; getMingXiUUID returns the separate id used for
     * tick requests.
     */
    public String getUUID() {
        return UUID;
    }

    /**
     * Builds the per-price list with an adapter that starts with no data and a max of 0; the first
     * statistics reply fills it through updateFenjia. It also stores the parent refresh layout
     * that setView relies on afterwards.
     */
    private void initRecyclerViewFenjia(Context context, View inflate, SmartRefreshLayout parentRefreshLayout) {
        mParentRefreshLayout = parentRefreshLayout;
        refreshLayout_fenjia = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout_fenjia);
        recyclerView_fenjia = (NestRecyclerView) inflate.findViewById(R.id.recycler_view_fenjia);
        adapterfenjia = new StockTradeFenjiaAdapter(context, null, 0, itemBaseInfo.m_prevclose, itemBaseInfo.m_itemcode);
        linearLayoutManagerfenjia = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_fenjia.setLayoutManager(linearLayoutManagerfenjia);

        // Fading item animator with 150 ms moves. updateFenjia's no-adapter branch repeats this
        // same setup.
        FadeItemAnimator itemAnimator = new FadeItemAnimator();
        itemAnimator.setMoveDuration(150);
        recyclerView_fenjia.setItemAnimator(itemAnimator);

        refreshLayout_fenjia.setRefreshHeader(new SmartRefreshSmallHeaderView(context), (int) context.getResources().getDimension(R.dimen.big_chart_baojia_width), DensityUtil.dip2px(context, 40.0F));
        refreshLayout_fenjia.setRefreshFooter(new SmartRefreshFooterView(context));
        // Both refresh and load-more are off for this list, so no pull gesture reaches the empty
        // listener below.
        refreshLayout_fenjia.setEnableRefresh(false);
        refreshLayout_fenjia.setEnableLoadMore(false);

        MarketsConstants.getStockAndMarketType(itemBaseInfo);
        recyclerView_fenjia.setAdapter(adapterfenjia);


        // Same tap routing as the tick list, except that it passes 1 to TradeDetailActivityNew.
        recyclerView_fenjia.setClickListener(new NestRecyclerView.clickListener() {
            @Override
            public void onClick() {
                if (mIsAHOrIndex) {
                    Vector<ItemBaseInfo> itemBaseInfos = new Vector<>();
                    itemBaseInfos.add(itemBaseInfo);
                    MarketActivityStartUtils.startStockDetailActivity(mContext, 0, itemBaseInfos);

                } else {
                    if (!StockViewUtil.isShowFenJia(MarketsConstants.getStockAndMarketType(itemBaseInfo), mContext) && m_grey == 0) {
                        TradeDetailActivity2.startActivity(mContext, itemBaseInfo, itemBaseInfo.m_prevclose, m_grey);
                    } else {
                        TradeDetailActivityNew.startActivity(mContext, itemBaseInfo, itemBaseInfo.m_prevclose, m_grey, 1);

                    }
                }
            }

            @Override
            public void down() {
                // Unlike the tick list, touch-down here only re-enables nesting and leaves the
                // registered nest view unchanged.
                if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                    ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNeedNest(true);
                }
            }

            @Override
            public void up() {
                if (mParentRefreshLayout != null) {
                    if (mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                    }

                }
            }
        });
        refreshLayout_fenjia.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

            }
        });
    }

    /**
     * Re-requests statistics only while the per-price panel is current. It returns early when
     * isShowFenJia rejects the stock and m_grey is 0, so a non-zero m_grey lets the request
     * through even then.
     */
    public void updateFenjia() {
        if (!StockViewUtil.isShowFenJia(itemBaseInfo, mContext) && m_grey == 0) {
            return;
        }

        if (type == TYPE.FENJIA) {
            requestFenJiaData();
        }
    }

    /**
     * Same gate and request as updateFenjia(). The request's type comes from what
     * requestFenJiaData reads from StockUtil.
     */
    public void updateUSFenjia(String panhouType) {
        if (!StockViewUtil.isShowFenJia(itemBaseInfo, mContext) && m_grey == 0) {
            return;
        }

        if (type == TYPE.FENJIA) {
            requestFenJiaData();
        }
    }

    /**
     * Ticks pushed while the tick list is visible; they are replayed and cleared when the user
     * switches to the per-price panel.
     */
    private List<TradeTick> mListTradeTickFenJia = new ArrayList<>();

    /**
     * Merges a batch of pushed ticks into mDataBean. Each tick is matched to a row by exact float
     * equality between its price and the parsed column 0. Its volume is added to column 1, 2 or 3
     * by direction, and to the matching daily total in the info block. While the tick list is
     * visible, the batch is buffered instead.
     */
    public void updateFenjia(Context context, List<TradeTick> list, boolean isShow) {
        if (type == TYPE.FENJIA) {
            // While the panel is current, a null or empty list, or isShow false, changes nothing.
            if (list != null && list.size() > 0 && isShow) {
                if (mDataBean != null && mDataBean.getStext() != null && mDataBean.getStext().getData() != null && mDataBean.getStext().getData().getList() != null) {
                    // Counts the ticks whose price matched no row.
                    int needUpdateItr = 0;
                    for (int i = 0; i < list.size(); i++) {
                        TradeTick pushRdsTradeTickBean = list.get(i);
                        boolean isFind = false;
                        for (int j = 0; j < mDataBean.getStext().getData().getList().size(); j++) {
                            // Example: a buy tick (dir 1) of 200 at price 10.5 that matches a row
                            // whose column 1 holds "300.0" writes "500.0" there and adds 200 to
                            // the cjlwp total.
                            if (pushRdsTradeTickBean.m_price == JNumber.getFloat(mDataBean.getStext().getData().getList().get(j).get(0))) {
                                isFind = true;
                                if (pushRdsTradeTickBean.m_dir == 1) {//更新买数量
                                    double vol = JNumber.getDouble(mDataBean.getStext().getData().getList().get(j).get(1)) + pushRdsTradeTickBean.m_vol;
                                    mDataBean.getStext().getData().getList().get(j).set(1, vol + "");
                                    // 当天委买汇总
                                    vol = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlwp()) + pushRdsTradeTickBean.m_vol;
                                    mDataBean.getStext().getData().getInfo().setCjlwp(vol + "");
                                } else if (pushRdsTradeTickBean.m_dir == 2) {//更新卖数量
                                    double vol = JNumber.getDouble(mDataBean.getStext().getData().getList().get(j).get(2)) + pushRdsTradeTickBean.m_vol;
                                    mDataBean.getStext().getData().getList().get(j).set(2, vol + "");
                                    // 当天委卖汇总
                                    vol = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlnp()) + pushRdsTradeTickBean.m_vol;
                                    mDataBean.getStext().getData().getInfo().setCjlnp(vol + "");
                                } else {//更新中性数量
                                    double vol = JNumber.getDouble(mDataBean.getStext().getData().getList().get(j).get(3)) + pushRdsTradeTickBean.m_vol;
                                    mDataBean.getStext().getData().getList().get(j).set(3, vol + "");
                                    // 当天中性汇总
                                    vol = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlzxp()) + pushRdsTradeTickBean.m_vol;
                                    mDataBean.getStext().getData().getInfo().setCjlzxp(vol + "");
                                }
                                break;
                            }
                        }
                        if (!isFind) {
                            needUpdateItr++;
                        }
                    }
                    // If every tick matched, the panel is redrawn from the updated mDataBean. If
                    // any price had no row, a full statistics request is sent instead; ticks that
                    // did match have already been added to mDataBean by then.
                    if (needUpdateItr == 0) {
                        updateFenjia(context, mDataBean);
                    } else {
                        this.requestFenJiaData();
                    }


                } else {
                    // With no statistics held yet there is nothing to merge into, so a full
                    // request is sent.
                    this.requestFenJiaData();
                }
            }
        } else {
            if (mListTradeTickFenJia == null) {
                mListTradeTickFenJia = new ArrayList<>();
            }
            mListTradeTickFenJia.addAll(list);
        }
    }

    /**
     * Single-tick form of the merge above. Unlike the batch form, it checks only isShowFenJia,
     * without m_grey, and does not check type, so it merges even while the tick list is visible.
     */
    public void updateFenjia(Context context, TradeTick tradeTickVector, boolean isShow) {
        if (!StockViewUtil.isShowFenJia(itemBaseInfo, mContext)) {
            return;
        }

        if (tradeTickVector != null && isShow) {
            if (mDataBean != null && mDataBean.getStext() != null && mDataBean.getStext().getData() != null && mDataBean.getStext().getData().getList() != null) {
                boolean isFind = false;
                for (int j = 0; j < mDataBean.getStext().getData().getList().size(); j++) {
                    if (tradeTickVector.m_price == JNumber.getFloat(mDataBean.getStext().getData().getList().get(j).get(0))) {
                        isFind = true;
                        if (tradeTickVector.m_dir == 1) {//更新买数量
                            double vol = JNumber.getDouble(mDataBean.getStext().getData().getList().get(j).get(1)) + tradeTickVector.m_vol;
                            mDataBean.getStext().getData().getList().get(j).set(1, vol + "");
                            // 当天委买汇总
                            vol = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlwp()) + tradeTickVector.m_vol;
                            mDataBean.getStext().getData().getInfo().setCjlwp(vol + "");
                        } else if (tradeTickVector.m_dir == 2) {//更新卖数量
                            double vol = JNumber.getDouble(mDataBean.getStext().getData().getList().get(j).get(2)) + tradeTickVector.m_vol;
                            mDataBean.getStext().getData().getList().get(j).set(2, vol + "");
                            // 当天委卖汇总
                            vol = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlnp()) + tradeTickVector.m_vol;
                            mDataBean.getStext().getData().getInfo().setCjlnp(vol + "");
                        } else {//更新中性数量
                            double vol = JNumber.getDouble(mDataBean.getStext().getData().getList().get(j).get(3)) + tradeTickVector.m_vol;
                            mDataBean.getStext().getData().getList().get(j).set(3, vol + "");
                            // 当天中性汇总
                            vol = JNumber.getDouble(mDataBean.getStext().getData().getInfo().getCjlzxp()) + tradeTickVector.m_vol;
                            mDataBean.getStext().getData().getInfo().setCjlzxp(vol + "");
                        }
                        break;
                    }
                }
                // An unmatched price means a new row, which only a fresh reply can supply, so the
                // redraw is skipped and a request is sent.
                if (!isFind) {//本地未找到,请求后更新
                    this.requestFenJiaData();
                    return;
                }
                updateFenjia(context, mDataBean);
            } else {
                this.requestFenJiaData();
            }
        }
    }

    /**
     * Stores the reply as mDataBean and redraws. For each row it sums columns 1 to 3, skipping
     * empty strings, and keeps the largest sum truncated to int as maxtotal for the adapter; rows
     * summing 120.7 and 80 give 120. A reply without a list is stored but leaves the screen
     * unchanged.
     */
    public void updateFenjia(Context context, RDSItemPriceStatisticsDataBean rdsItemPriceStatisticsDataBean) {
        mDataBean = rdsItemPriceStatisticsDataBean;
        if (mDataBean != null && mDataBean.getStext() != null && mDataBean.getStext().getData() != null && mDataBean.getStext().getData().getList() != null) {
            // initRecyclerViewFenjia already creates adapterfenjia, so once setView has run the
            // else branch is the one taken. This branch builds the adapter, layout manager,
            // animator and refresh setup anew.
            if (adapterfenjia == null) {
                int maxtotal = 0;
                for (int i = 0; i < rdsItemPriceStatisticsDataBean.getStext().getData().getList().size(); i++) {
                    List<String> stringList = rdsItemPriceStatisticsDataBean.getStext().getData().getList().get(i);
                    float total = 0;
                    if (stringList != null) {
                        float wb_vol = 0;
                        if (!TextUtils.isEmpty(stringList.get(1))) {
                            wb_vol = JNumber.getFloat(stringList.get(1));
                        }
                        float nb_vol = 0;
                        if (!TextUtils.isEmpty(stringList.get(2))) {
                            nb_vol = JNumber.getFloat(stringList.get(2));
                        }
                        float zx_vol = 0;
                        if (!TextUtils.isEmpty(stringList.get(3))) {
                            zx_vol = JNumber.getFloat(stringList.get(3));
                        }

                        total = wb_vol + nb_vol + zx_vol;
                    }
                    if (maxtotal < total) {
                        maxtotal = (int) total;
                    }
                }
                // Sorts mDataBean's own list in place by total volume, largest first, before
                // copying it.
                Collections.sort(mDataBean.getStext().getData().getList(), new SortCamparator());

                RDSItemPriceStatisticsDataBean fenjiaData = new RDSItemPriceStatisticsDataBean();
                try {
                    // Works on the object returned by clone(); the check below falls back to
                    // mDataBean itself when that is null.
                    fenjiaData = mDataBean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                if (fenjiaData == null) {
                    fenjiaData = mDataBean;
                }
                List<List<String>> subList = null;
                if (fenjiaData.getStext().getData().getList().size() > 20) {
                    subList = fenjiaData.getStext().getData().getList().subList(0, 20);
                }

                // Reorders the rows by price, highest first, for display.
                Collections.sort(fenjiaData.getStext().getData().getList(), new SortJiaGeCamparator());

                adapterfenjia = new StockTradeFenjiaAdapter(context, fenjiaData, maxtotal, itemBaseInfo.m_prevclose, itemBaseInfo.m_itemcode);
                // Assigns the linearLayoutManager field, which the tick-list code also reads, to
                // this list's new manager.
                linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                recyclerView_fenjia.setLayoutManager(linearLayoutManager);

                FadeItemAnimator itemAnimator = new FadeItemAnimator();
                itemAnimator.setMoveDuration(150);
                recyclerView_fenjia.setItemAnimator(itemAnimator);

                refreshLayout_fenjia.setRefreshHeader(new SmartRefreshSmallHeaderView(context), (int) context.getResources().getDimension(R.dimen.big_chart_baojia_width), DensityUtil.dip2px(context, 40.0F));
                refreshLayout_fenjia.setRefreshFooter(new ClassicsFooter(context));
                refreshLayout_fenjia.setEnableRefresh(false);
                refreshLayout_fenjia.setEnableLoadMore(false);
                recyclerView_fenjia.setAdapter(adapterfenjia);
            } else {
                int maxtotal = 0;
                for (int i = 0; i < rdsItemPriceStatisticsDataBean.getStext().getData().getList().size(); i++) {
                    List<String> stringList = rdsItemPriceStatisticsDataBean.getStext().getData().getList().get(i);
                    float total = 0;
                    if (stringList != null) {
                        float wb_vol = 0;
                        if (!TextUtils.isEmpty(stringList.get(1))) {
                            wb_vol = JNumber.getFloat(stringList.get(1));
                        }
                        float nb_vol = 0;
                        if (!TextUtils.isEmpty(stringList.get(2))) {
                            nb_vol = JNumber.getFloat(stringList.get(2));
                        }
                        float zx_vol = 0;
                        if (!TextUtils.isEmpty(stringList.get(3))) {
                            zx_vol = JNumber.getFloat(stringList.get(3));
                        }

                        total = wb_vol + nb_vol + zx_vol;
                    }
                    if (maxtotal < total) {
                        maxtotal = (int) total;
                    }
                }

                // Same in-place sort of mDataBean by total as in the branch above, so both
                // branches trim and display from the same order.
                Collections.sort(mDataBean.getStext().getData().getList(), new SortCamparator());

                RDSItemPriceStatisticsDataBean fenjiaData = new RDSItemPriceStatisticsDataBean();
                try {
                    fenjiaData = mDataBean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                if (fenjiaData == null) {
                    fenjiaData = mDataBean;
                }
                List<List<String>> subList = null;
                // Because the list was just sorted by total, this keeps the 20 busiest price rows;
                // for example, 35 rows shrink to 20, which are then put in price order. Lists of
                // 20 rows or fewer are kept whole.
                if (fenjiaData.getStext().getData().getList().size() > 20) {
                    subList = fenjiaData.getStext().getData().getList().subList(0, 20);
                }
                if (subList != null) {
                    fenjiaData.getStext().getData().setList(subList);
                }
                Collections.sort(fenjiaData.getStext().getData().getList(), new SortJiaGeCamparator());

                // Hands the trimmed, price-ordered copy to the existing adapter along with the
                // maximum row total for scaling.
                adapterfenjia.setData(fenjiaData, maxtotal, itemBaseInfo.m_prevclose);
            }
        }
    }

    /**
     * Orders rows by the sum of columns 1 to 3, descending, because Float.compare(total1, total0)
     * reverses the usual order. Totals of 50 and 80 sort as 80, then 50.
     */
    class SortCamparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            List<String> stringList0 = (List<String>) o1;
            List<String> stringList1 = (List<String>) o2;
            float total0 = 0;
            float wb_vol = JNumber.getFloat(stringList0.get(1));
            float nb_vol = JNumber.getFloat(stringList0.get(2));
            float zx_vol = JNumber.getFloat(stringList0.get(3));
            total0 = wb_vol + nb_vol + zx_vol;

            float total1 = 0;
            wb_vol = JNumber.getFloat(stringList1.get(1));
            nb_vol = JNumber.getFloat(stringList1.get(2));
            zx_vol = JNumber.getFloat(stringList1.get(3));
            total1 = wb_vol + nb_vol + zx_vol;
            return Float.compare(total1, total0);
        }
    }

    /**
     * Orders rows by the price in column 0, highest first; for example 10.2, 10.1, 10.0.
     */
    class SortJiaGeCamparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            List<String> stringList0 = (List<String>) o1;
            List<String> stringList1 = (List<String>) o2;
            float total0 = 0;
            total0 = JNumber.getFloat(stringList0.get(0));
            float total1 = 0;
            total1 = JNumber.getFloat(stringList1.get(0));
            return Float.compare(total1, total0);
        }
    }

    /**
     * Only switches the two radio buttons to the night backgrounds. With the day skin, the
     * layout's own backgrounds stay.
     */
    private void changSkin(Context context) {
        if (MarketConfig.IS_NIGHT_SKIN) {
            mRbWD.setBackgroundResource(R.drawable.market_chart_rb_bg_night);
            mRbMX.setBackgroundResource(R.drawable.market_chart_rb_bg_night);
        }
    }

    /**
     * 显示分价
     */
    public void showBaoJia() {
        // Hides the tick list with INVISIBLE, which keeps it laid out. Setting type to FENJIA
        // makes later per-price pushes merge immediately and sends tick pushes into
        // mListTradeTick.
        refreshLayout_mingxi.setVisibility(View.INVISIBLE);
        refreshLayout_fenjia.setVisibility(View.VISIBLE);
        type = TYPE.FENJIA;
    }

    /**
     * 显示明细
     *
     * @param context
     */
    public void showMingXi(final Context context) {
        // Setting type to MINGXI makes later tick pushes append immediately and sends per-price
        // batch pushes into mListTradeTickFenJia.
        refreshLayout_mingxi.setVisibility(View.VISIBLE);
        refreshLayout_fenjia.setVisibility(View.INVISIBLE);
        type = TYPE.MINGXI;

    }

    /**
     * Stores pos as lastPos before requesting, so checkMingXi reads the cursor that this reply
     * belongs to. US codes that are not US index codes use the US request with the type from
     * StockUtil.getCurrentPanHouType, or getLocalPanHouType when that returns -1. Everything else,
     * including US index codes, uses the general request.
     */
    public void getTradeDetail(int pos) {
        lastPos = pos;
        if (ReportBase.isUS(mStockCode) && !StockUtil.isUSIndexCode(mStockCode)) {//美股
            int tmpPanhouType = StockUtil.getCurrentPanHouType();
            if (tmpPanhouType == -1) {
                tmpPanhouType = StockUtil.getLocalPanHouType();
            }
            RDSRequestUtils.getInstance().requestUSTradeDetailData(mStockCode, tmpPanhouType + "", lastPos, -1, mingXiUUID);
        } else {
            RDSRequestUtils.getInstance().requestTradeDetailData(mStockCode, lastPos, -1, mingXiUUID);
        }

    }

    /**
     * Same market routing as getTradeDetail, but for statistics and tagged with UUID. The reply is
     * expected back through updateFenjia(Context, RDSItemPriceStatisticsDataBean).
     */
    public void requestFenJiaData() {
        if (ReportBase.isUS(mStockCode) && !StockUtil.isUSIndexCode(mStockCode)) {//美股
            int tmpPanhouType = StockUtil.getCurrentPanHouType();
            if (tmpPanhouType == -1) {
                tmpPanhouType = StockUtil.getLocalPanHouType();
            }
            RDSRequestUtils.getInstance().requestUSItemPriceStatisticsData(mStockCode, tmpPanhouType + "", UUID);
        } else {
            RDSRequestUtils.getInstance().requestItemPriceStatisticsData(mStockCode, UUID);
        }
    }

    /**
     * Routes like getTradeDetail but with the caller's panHouType. It sends the current lastPos,
     * which reloadMingXi(String) sets to -1 just before calling.
     */
    public void getUSTradeDetail(String panHouType, int pos) {
        if (StockUtil.isUSIndexCode(mStockCode)) {
            RDSRequestUtils.getInstance().requestTradeDetailData(mStockCode, lastPos, -1, mingXiUUID);
        } else {
            RDSRequestUtils.getInstance().requestUSTradeDetailData(mStockCode, panHouType, lastPos, -1, mingXiUUID);
        }
    }

    /**
     * 刷新和加载结束
     */
    private void finishRefresh() {
        // Stops both the load-more and refresh animations of the tick list only; the per-price
        // layout is not touched.
        refreshLayout_mingxi.finishLoadMore();
        refreshLayout_mingxi.finishRefresh();

    }

    /**
     * Restarts the tick list from the first page; checkMingXi sees lastPos -1 and replaces the
     * held ticks when the reply arrives.
     */
    public void updataMingxiData() {
        lastPos = -1;
        DateUtils.formatDateTime(mContext, System.currentTimeMillis(), 524305);

        getTradeDetail(lastPos);
    }

    /**
     * Fills the five buy and sell levels from an ItemReport: level j reads array slot j-1 and
     * writes view slot j. Prices are coloured by their difference from m_prevclose through mStyle.
     * NaN prices, and formatted prices equal to "0.00" or "0.000", show as "--".
     */
    public void updateBaoJiaData(ItemReport item) {
        if (item == null) return;
        for (int j = 1; j <= 5; j++) {
            if (!Float.isNaN(item.m_buyPrice[j - 1])) {
                String sBpirice = ReportBase.formatPrice(mStockCode, item.m_buyPrice[j - 1]);
                if (TextUtils.equals(sBpirice, "0.00") || TextUtils.equals(sBpirice, "0.000")) {
                    sBpirice = "--";
                }
                // When refresh4Data is true, only level 1 shows real prices and volumes; levels 2
                // to 5 show "--" in the grey style.
                if (refresh4Data()) {
                    if (j - 1 == 0) {
                        // Example: a buy price of 10.52 against a previous close of 10.50 gives an
                        // idiff of 0.02, and mStyle.getColor picks the colour for that difference.
                        final float idiff = item.m_buyPrice[j - 1] - item.m_prevclose;
                        mTvBuyPrice[j].setTextColor(mStyle.getColor(idiff));
                        mTvBuyPrice[j].setText(sBpirice);
                    } else {
                        ChangeSkinUtils.getInstance().setBase666Color(mTvBuyPrice[j], MarketConfig.IS_NIGHT_SKIN);
                        mTvBuyPrice[j].setText("--");
                    }
                } else {
                    final float idiff = item.m_buyPrice[j - 1] - item.m_prevclose;
                    mTvBuyPrice[j].setTextColor(mStyle.getColor(idiff));
                    mTvBuyPrice[j].setText(sBpirice);
                }
            } else {
                ChangeSkinUtils.getInstance().setBase666Color(mTvBuyPrice[j], MarketConfig.IS_NIGHT_SKIN);
                mTvBuyPrice[j].setText("--");
            }

            if (!Float.isNaN(item.m_sellPrice[j - 1])) {
                String sSpirice = ReportBase.formatPrice(mStockCode, item.m_sellPrice[j - 1]);
                if (TextUtils.equals(sSpirice, "0.00") || TextUtils.equals(sSpirice, "0.000")) {
                    sSpirice = "--";
                }
                if (refresh4Data()) {
                    if (j - 1 == 0) {
                        final float idiff = item.m_sellPrice[j - 1] - item.m_prevclose;
                        mTvSellPrice[j].setTextColor(mStyle.getColor(idiff));
                        mTvSellPrice[j].setText(sSpirice);
                    } else {
                        ChangeSkinUtils.getInstance().setBase666Color(mTvSellPrice[j], MarketConfig.IS_NIGHT_SKIN);
                        mTvSellPrice[j].setText("--");
                    }
                } else {
                    final float idiff = item.m_sellPrice[j - 1] - item.m_prevclose;
                    mTvSellPrice[j].setTextColor(mStyle.getColor(idiff));
                    mTvSellPrice[j].setText(sSpirice);
                }
            } else {
                ChangeSkinUtils.getInstance().setBase666Color(mTvSellPrice[j], MarketConfig.IS_NIGHT_SKIN);
                mTvSellPrice[j].setText("--");
            }

            if (refresh4Data()) {
                if ((j - 1) == 0) {
                    // Volumes are formatted with a unit through StockUtil.formatValueWithUnit,
                    // using the "0.00" and "###" patterns.
                    mTvSellNumber[j].setText(StockUtil.formatValueWithUnit(item.m_sellVol[j - 1], "0.00", "###", "###"));
                    mTvBuyNumber[j].setText(StockUtil.formatValueWithUnit(item.m_buyVol[j - 1], "0.00", "###", "###"));
                } else {
                    mTvSellNumber[j].setText("--");
                    mTvBuyNumber[j].setText("--");
                }
            } else {
                mTvSellNumber[j].setText(StockUtil.formatValueWithUnit(item.m_sellVol[j - 1], "0.00", "###", "###"));
                mTvBuyNumber[j].setText(StockUtil.formatValueWithUnit(item.m_buyVol[j - 1], "0.00", "###", "###"));
            }
            // Number and title colours are reapplied on every pass, so a skin change shows up at
            // the next quote.
            ChangeSkinUtils.getInstance().setBase333Color(mTvSellNumber[j], MarketConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBase333Color(mTvBuyNumber[j], MarketConfig.IS_NIGHT_SKIN);

            ChangeSkinUtils.getInstance().setBase666Color(mTvBuyTitle[j], MarketConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBase666Color(mTvSellTitle[j], MarketConfig.IS_NIGHT_SKIN);
        }

    }

    /**
     * Sends the new previous close to the adapter, then reloads the tick list from the first page
     * through getTradeDetail(-1).
     */
    public void updateMingXiData(Vector<TradeTick> vector, float preClose) {
        m_preClose = preClose;
        if (adapter != null) {
            adapter.updata_preClose(preClose);
        }
        this.getTradeDetail(-1);
    }

    /**
     * Empties the ticks and redraws fully. It does not reset lastPos or mIsEnd.
     */
    public void cleanMingXiData() {
        tradeTickVector.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    /**
     * Ticks pushed while the per-price panel is visible; they are replayed and cleared when the
     * user returns to the tick list.
     */
    private List<TradeTick> mListTradeTick = new ArrayList<>();
    /**
     * Request id sent with every tick request, kept apart from UUID so the two kinds of request
     * carry different ids.
     */
    private String mingXiUUID = AppHelper.getUUID();

    /**
     * Batch push. While the tick list is current, it appends the ticks and, with isShow true,
     * either trims or scrolls. Otherwise it buffers them. Every call ends by posting
     * StockTradeDetailFlowableBean(true), whether the ticks were shown or buffered.
     */
    public void updateMingXiData(List<TradeTick> list, float preClose, boolean isShow) {
        if (type == TYPE.MINGXI) {
            if (list != null && list.size() > 0) {
                m_preClose = preClose;
                tradeTickVector.addAll(list);
                if (isShow) {
                    if (refresh4Data()) {
                        // Keeps only the 4 newest ticks by removing from the front; for example, 3
                        // held plus 5 pushed makes 8, and the 4 oldest are removed.
                        while (tradeTickVector.size() > 4) {
                            tradeTickVector.remove(0);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemInserted(tradeTickVector.size() - 1);
                        // Auto-scrolls only when the user was already at the bottom, meaning the
                        // last visible position equals the old last index. For example, 47 held
                        // plus 3 new make 50 items; the list scrolls to 49 only if position 46 was
                        // the last one visible.
                        if (linearLayoutManager.findLastVisibleItemPosition() == (adapter
                                .getItemCount() - list.size() - 1)) {
                            linearLayoutManager.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                }
            }
        } else {
            if (mListTradeTick == null) {
                mListTradeTick = new ArrayList<>();
            }
            mListTradeTick.addAll(list);
        }

        EventBus.getDefault().post(new StockTradeDetailFlowableBean(true));
    }

    /**
     * Scrolls whichever list linearLayoutManager currently belongs to; it does nothing before
     * setView.
     */
    public void setDetailFirstItem(int index) {
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPosition(index);
        }
    }


    /**
     * 滑动的时候不刷新数据直接存储起来
     */
    public boolean recyclerView_mingxiIsScrolling;

    //标记刷新时间
    public long startRefreshTime;

    /**
     * 更新明细
     *
     * @param vector
     * @param preClose
     * @param isShow   刷新
     * @param isScroll 滑动
     */
    public synchronized void updateMingXiData(TradeTick vector, float preClose, boolean isShow, boolean isScroll) {
        // Synchronized single-tick push. The tick is stored before any throttle check, so skipped
        // refreshes still keep it in tradeTickVector.
        m_preClose = preClose;
        tradeTickVector.add(vector);
        // Throttle: while the caller reports scrolling, or within 50 ms of the last refresh, the
        // UI is not touched. A tick 30 ms after the previous refresh is only stored, while one 60
        // ms after refreshes and restamps startRefreshTime.
        if (isScroll || (System.currentTimeMillis() - startRefreshTime) < 50) {
            LogUtils.d("更新明细,小于间隔时间:" + (System.currentTimeMillis() - startRefreshTime) + ",isSrocll " + isScroll + ",不刷新" + vector.m_price + "," + vector.m_vol);
            EventBus.getDefault().post(new StockTradeDetailFlowableBean(true));

            return;
        } else {
            // While the list itself is being dragged or is settling, the tick is only stored and
            // startRefreshTime is left unchanged.
            if (recyclerView_mingxiIsScrolling) {
                Log.v("更新明细", "明细列表在滑动,不更新数据");
                EventBus.getDefault().post(new StockTradeDetailFlowableBean(true));

                return;
            }
            LogUtils.d("更新明细,---刷新---------");
            startRefreshTime = System.currentTimeMillis();
        }

        if (isShow) {
            if (refresh4Data()) {
                // Same front trim to the 4 newest ticks as the batch push.
                while (tradeTickVector.size() > 4) {
                    tradeTickVector.remove(0);
                }
                if (!recyclerView_mingxiIsScrolling) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Notifies only the appended last position, then smooth-scrolls to the end unless
                // the list is scrolling.
                adapter.notifyItemInserted(tradeTickVector.size() - 1);
                LogUtil.i("pushrdstradeTick", "findLastCompletelyVisibleItemPosition:" + linearLayoutManager.findLastCompletelyVisibleItemPosition());
                LogUtil.i("pushrdstradeTick", "getItemCount:" + adapter.getItemCount());
                LogUtil.i("pushrdstradeTick", "if");
                if (!recyclerView_mingxiIsScrolling) {
                    recyclerView_mingxi.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }
        // Posted on every path, including the two early returns above.
        EventBus.getDefault().post(new StockTradeDetailFlowableBean(true));
    }

    /**
     * Delegates to AccountUtils with this stock code and m_grey. It is evaluated afresh on each
     * call, so trimming and level display follow the current values.
     */
    private boolean refresh4Data() {
        return AccountUtils.refresh4Data(mContext, mStockCode, m_grey);
    }

    /**
     * The size is captured before clearing so the removal notify matches the old rows; the request
     * then starts again from the first page.
     */
    public void reloadMingXi() {
        lastPos = -1;
        int sizePre = tradeTickVector.size();
        tradeTickVector.clear();
        adapter.notifyItemRangeRemoved(0, sizePre);
        getTradeDetail(lastPos);
    }

    /**
     * Same reset as reloadMingXi, but requests through getUSTradeDetail with the given type.
     */
    public void reloadMingXi(String panHouType) {
        lastPos = -1;
        int sizePre = tradeTickVector.size();
        tradeTickVector.clear();
        adapter.notifyItemRangeRemoved(0, sizePre);
        getUSTradeDetail(panHouType, lastPos);
    }


    /**
     * Binds levels 1 to 5 of each column to their view ids; index 0 of every array stays null.
     */
    private void setColumnView(View v) {
        mTvBuyPrice[1] = (TextView) v.findViewById(R.id.tv_buy_price_1);
        mTvBuyPrice[2] = (TextView) v.findViewById(R.id.tv_buy_price_2);
        mTvBuyPrice[3] = (TextView) v.findViewById(R.id.tv_buy_price_3);
        mTvBuyPrice[4] = (TextView) v.findViewById(R.id.tv_buy_price_4);
        mTvBuyPrice[5] = (TextView) v.findViewById(R.id.tv_buy_price_5);

        mTvSellPrice[1] = (TextView) v.findViewById(R.id.tv_sell_price_1);
        mTvSellPrice[2] = (TextView) v.findViewById(R.id.tv_sell_price_2);
        mTvSellPrice[3] = (TextView) v.findViewById(R.id.tv_sell_price_3);
        mTvSellPrice[4] = (TextView) v.findViewById(R.id.tv_sell_price_4);
        mTvSellPrice[5] = (TextView) v.findViewById(R.id.tv_sell_price_5);

        mTvBuyNumber[1] = (TextView) v.findViewById(R.id.tv_buy_number_1);
        mTvBuyNumber[2] = (TextView) v.findViewById(R.id.tv_buy_number_2);
        mTvBuyNumber[3] = (TextView) v.findViewById(R.id.tv_buy_number_3);
        mTvBuyNumber[4] = (TextView) v.findViewById(R.id.tv_buy_number_4);
        mTvBuyNumber[5] = (TextView) v.findViewById(R.id.tv_buy_number_5);

        mTvSellNumber[1] = (TextView) v.findViewById(R.id.tv_sell_number_1);
        mTvSellNumber[2] = (TextView) v.findViewById(R.id.tv_sell_number_2);
        mTvSellNumber[3] = (TextView) v.findViewById(R.id.tv_sell_number_3);
        mTvSellNumber[4] = (TextView) v.findViewById(R.id.tv_sell_number_4);
        mTvSellNumber[5] = (TextView) v.findViewById(R.id.tv_sell_number_5);

        mTvSellTitle[1] = (TextView) v.findViewById(R.id.tv_sell_1);
        mTvSellTitle[2] = (TextView) v.findViewById(R.id.tv_sell_2);
        mTvSellTitle[3] = (TextView) v.findViewById(R.id.tv_sell_3);
        mTvSellTitle[4] = (TextView) v.findViewById(R.id.tv_sell_4);
        mTvSellTitle[5] = (TextView) v.findViewById(R.id.tv_sell_5);

        mTvBuyTitle[1] = (TextView) v.findViewById(R.id.tv_buy_1);
        mTvBuyTitle[2] = (TextView) v.findViewById(R.id.tv_buy_2);
        mTvBuyTitle[3] = (TextView) v.findViewById(R.id.tv_buy_3);
        mTvBuyTitle[4] = (TextView) v.findViewById(R.id.tv_buy_4);
        mTvBuyTitle[5] = (TextView) v.findViewById(R.id.tv_buy_5);
    }

    /**
     * Does nothing before setView, because the tick adapter is created there.
     */
    public void updatePreClose(float prevclose) {
        if (adapter != null) {
            adapter.updatePreClose(prevclose);
        }
    }

    /**
     * US counterpart of updatePreClose, with the same dependence on setView having run.
     */
    public void updateUSPreClose(float prevclose) {
        if (adapter != null) {
            adapter.updateUSPreClose(prevclose);
        }
    }

    /**
     * Fills in the name only when the held ItemBaseInfo has none, so an existing name is never
     * overwritten.
     */
    public void updateName(String itemname) {
        if (TextUtils.isEmpty(itemBaseInfo.m_name)) {
            itemBaseInfo.m_name = itemname;
        }
    }

    public String getMingXiUUID() {
        return mingXiUUID;
    }
}
