/*
 * Builds the HK market list. onFirstUserVisible wires the refresh layout and a rank adapter
 * wrapped with an index header, an optional ETF header and a hot-block header, shows any cached
 * head page, then runs onUserVisible. Each showing registers for events, reloads the head page and
 * asks for ETFs; for real-time users it also starts a timer that re-requests each block's rows and
 * subscribes the index codes. Hiding stops the timer, undoes that subscription and unregisters.
 * Index pushes, ETF answers and re-logins arrive as EventBus events on the main thread, and
 * scrolling keeps the bottom bar naming the next block.
 */
package com.velverio.market.module.markets.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.evdevan.comm.event.RDSLoginSuccessEvent;
import com.evdevan.comm.base.BaseLazyLoadFragment;
import com.evdevan.comm.base.BaseRDSConfig;
import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.request.RequestMarketHeadPage;
import com.evdevan.comm.service.reportService.response.ResponseMarketHeadPage;
import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.google.gson.Gson;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.adapter.MarketRankRecycleViewAdapter;
import com.velverio.market.module.markets.bean.ResponseMarketBlockRankInfo;
import com.velverio.market.module.markets.logic.MarketsLogic;
import com.velverio.market.module.markets.mapper.MarketListGroupTittle;
import com.velverio.market.module.markets.utils.HeaderAndFooterWrapper;
import com.velverio.market.module.markets.utils.RefreshRateUtils;
import com.velverio.market.module.markets.view.viewholder.MarketETFIndexViewHolder;
import com.velverio.market.module.markets.view.viewholder.MarketHotBlockViewHolder;
import com.velverio.market.module.markets.view.viewholder.MarketIndexViewHolder;
import com.velverio.market.service.market.response.RDSRankResponse;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.listener.OnRDSResponseListener;
import com.velverio.market.service.stockSocket.response.BaseRDSResponse;
import com.velverio.market.view.JYBRefreshViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Hong Kong market page (mkt_hk, also the page of unknown codes) of the markets tab: the
 * market's indices and hot blocks of its head page (MarketsLogic), the HK ETFs, and its rank blocks
 * (MarketListGroupTittle), each sorted as it asks. For users with the market's real-time rights
 * the indices are pushed and the ranks refreshed over the quote socket. The bar at the bottom
 * names the next block; its "more" opens that block's full rank list.
 */
public class MarketListHKFragment extends BaseLazyLoadFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /** The list numbers of the blocks' "more" pages, as the US page gives them. */
    private static final int[] STOCK_LISTS = {15, 16, 17, 118, 119, 120};

    /**
     * Read from the arguments on the first showing; every request, rights check and header choice
     * goes by it.
     */
    protected String marketCode;
    /**
     * Block titles for the market, in the same order as blocks; refreshRanks and the bar pair the
     * two lists by position.
     */
    private ArrayList<BlockSort> titles;
    /**
     * The head page's blocks; each show replaces the list, and refreshRanks refills their row
     * lists in place.
     */
    private ArrayList<BlockSort> blocks = new ArrayList<>();
    /**
     * Cleared and refilled by show; subscribeIndices copies it, and onUserInvisible passes it to
     * undo the subscription.
     */
    private final ArrayList<String> indexCodes = new ArrayList<>();
    /**
     * The index rows in the header; pushes change these objects in place.
     */
    private ArrayList<StockInList> index = new ArrayList<>();
    private BGARefreshLayout refreshLayout;
    private RecyclerView list;
    private View indicator;
    private TextView indicatorTitle;
    private ImageView loading;
    private MarketRankRecycleViewAdapter rankAdapter;
    private HeaderAndFooterWrapper wrapper;
    private MarketIndexViewHolder indexHolder;
    private MarketHotBlockViewHolder hotBlockHolder;
    private MarketETFIndexViewHolder etfHolder;
    /**
     * Non-null only while the page is shown to a real-time user, so it also marks whether index
     * pushes should be subscribed.
     */
    private Timer rankTimer;
    /** The block the bottom bar names; -1 before one is in view. */
    private int shownBlock = -1;

    public static MarketListHKFragment newInstance(String marketCode) {
        MarketListHKFragment instance = new MarketListHKFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_detail_recycleview);
    }

    @Override
    protected void onFirstUserVisible() {
        marketCode = getArguments().getString("market");
        titles = MarketListGroupTittle.initTitlte(marketCode, context);
        refreshLayout = (BGARefreshLayout) getViewById(R.id.bga_refresh_layout_by_fragment);
        refreshLayout.setRefreshViewHolder(new JYBRefreshViewHolder(context, false));
        refreshLayout.setDelegate(this);
        indicator = getViewById(R.id.rl_rank_indicator);
        indicator.setVisibility(View.GONE);
        indicatorTitle = (TextView) getViewById(R.id.tv_rank_title);
        getViewById(R.id.ib_marketlistfragment_more).setOnClickListener(this);
        loading = (ImageView) getViewById(R.id.iv_loading);
        ((AnimationDrawable) loading.getDrawable()).start();

        // The block at position i opens list STOCK_LISTS[i], so the array needs an entry for each
        // title.
        rankAdapter = new MarketRankRecycleViewAdapter(getActivity(), blocks, marketCode, titles, STOCK_LISTS);
        wrapper = new HeaderAndFooterWrapper(rankAdapter);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View indexView = inflater.inflate(R.layout.market_view_index2, null);
        indexHolder = new MarketIndexViewHolder(getActivity(), marketCode);
        indexHolder.setView(indexView);
        // The rights value is 0 when none is stored.
        indexHolder.hideMkApply(marketCode, JYB_User.getInstance(context).getInt("user_hk_powerType", 0));
        wrapper.addHeaderView(indexView);
        // Only mkt_hk gets the ETF header; on other codes etfHolder stays null, which turns off
        // both the ETF request and the handling of its answer.
        if ("mkt_hk".equals(marketCode)) {
            View etfView = inflater.inflate(R.layout.market_view_us_etf_index, null);
            etfHolder = new MarketETFIndexViewHolder(getActivity(), marketCode);
            etfHolder.setView(etfView);
            wrapper.addHeaderView(etfView);
        }
        View hotView = inflater.inflate(R.layout.market_view_hot_plate2, null);
        hotBlockHolder = new MarketHotBlockViewHolder(getActivity(), marketCode);
        hotBlockHolder.setView(hotView);
        wrapper.addHeaderView(hotView);

        list = (RecyclerView) getViewById(R.id.cv_ptr);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(wrapper);
        // Every scroll recomputes which block the bottom bar names.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                showIndicator();
            }
        });
        // A cached head page fills the list at once, before the fresh load in onUserVisible
        // answers.
        ResponseMarketHeadPage cached = MarketsLogic.getInstance(context).getMarketHeadPageFromCache(marketCode);
        if (cached != null) {
            show(cached);
        }
        // The first showing then runs the same start-up as every later one.
        onUserVisible();
    }

    @Override
    public void onUserVisible() {
        // Guarded because onUserVisible runs on each showing, and registering the same subscriber
        // twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rankAdapter.changeAdapterSkin2(MarketConfig.IS_NIGHT_SKIN);
        loadHeadPage();
        if (etfHolder != null) {
            // This request has no callback; its answer arrives as a StockSocketByteEvent, which
            // onReceiver picks out by method name.
            RDSRequestUtils.getInstance().requestMarketBlockRank("E", "ETF", 16, 0, 0, 3);
        }
        if (isRealTime()) {
            // A timer left from an earlier showing is cancelled so only one refresh loop runs.
            if (rankTimer != null) {
                rankTimer.cancel();
            }
            rankTimer = new Timer();
            // The first refresh comes after 200 ms, then one per refresh period; the task posts to
            // the list so refreshRanks and the adapter updates run on the main thread rather than
            // the timer's.
            rankTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    list.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshRanks();
                        }
                    });
                }
            }, 200, RefreshRateUtils.getRefreshRate(context));
            // Does nothing while the head page has not yet filled indexCodes; show subscribes once
            // it does.
            subscribeIndices();
        }
    }

    @Override
    public void onUserInvisible() {
        // Only a real-time showing subscribed the indices, so the same timer check decides whether
        // to undo it, passing 0 where subscribeIndices passes 1.
        if (rankTimer != null) {
            StockSocketManager.getInstance(context).requestItemChannel(indexCodes, 0, 6);
            rankTimer.cancel();
            rankTimer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer and event delivery once the views are gone, so no refresh or push
        // touches them.
        onUserInvisible();
    }

    /** Logged-in users with the market's real-time rights get the indices and ranks over the socket. */
    protected boolean isRealTime() {
        // Both must hold: the market allows socket quotes, and the stored login state, read as
        // logged out when missing, is the non-anonymous one.
        return ReportBase.canUseSocketConnect(marketCode, context) && JYB_User.getInstance(context)
                .getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS;
    }

    /** Subscribes the pushes of the shown indices (channel 6) while the ranks come over the socket. */
    private void subscribeIndices() {
        // Called from show, onUserVisible and each re-login; it subscribes only when the timer
        // runs and the codes are known, whichever of the two comes last.
        if (rankTimer == null || indexCodes.isEmpty()) {
            return;
        }
        // A copy is sent because the connect callback may run after show has cleared and refilled
        // indexCodes.
        final ArrayList<String> codes = new ArrayList<>(indexCodes);
        StockSocketManager.getInstance(context).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean isConnect) {
                StockSocketManager.getInstance(context).requestItemChannel(codes, 1, 6);
            }
        });
    }

    private void loadHeadPage() {
        RequestMarketHeadPage request = new RequestMarketHeadPage(marketCode);
        putSession(request);
        MarketsLogic.getInstance(context).getMarketHeadPage(request, new ReqCallBack<ResponseMarketHeadPage>() {
            @Override
            public void success(ResponseMarketHeadPage result) {
                // Both outcomes end the pull-to-refresh spinner and hide the loading image; on
                // success show hides it.
                refreshLayout.endRefreshing();
                show(result);
            }

            @Override
            public void fail(Response result) {
                refreshLayout.endRefreshing();
                loading.setVisibility(View.INVISIBLE);
            }
        });
    }

    /** Shows a head page: its indices, hot blocks and rank blocks. */
    private void show(ResponseMarketHeadPage page) {
        loading.setVisibility(View.INVISIBLE);
        // The lists are replaced, not merged: a block missing from the new page disappears, and
        // from then on refreshRanks fills the new block objects.
        index = page.m_index;
        indexHolder.setData(index);
        indexCodes.clear();
        for (StockInList stock : index) {
            indexCodes.add(stock.m_code);
        }
        // Subscribes the new codes when the page is live.
        subscribeIndices();
        hotBlockHolder.setData(page.m_hotBlocks, page.m_HotBlockName);
        blocks = page.m_blocksSort;
        rankAdapter.updateData(blocks);
        wrapper.notifyDataSetChanged();
    }

    /** Asks the socket for the first rows of each block, in the block's order and sort field. */
    private void refreshRanks() {
        // Titles and blocks are paired by position; with 6 titles and 4 blocks, only four blocks
        // are refreshed.
        for (int i = 0; i < titles.size() && i < blocks.size(); i++) {
            final BlockSort block = blocks.get(i);
            BlockSort title = titles.get(i);
            // A title without its own group is ranked within the market itself.
            String group = TextUtils.isEmpty(title.m_group) ? marketCode : title.m_group;
            // Blocks coded N or W sort by ze and all others by zdf; onClick applies the same rule
            // to the full list.
            String field = "N".equals(title.m_code) || "W".equals(title.m_code) ? "ze" : "zdf";
            // Asks for 10 rows per block, in the title's order.
            RDSRequestUtils.getInstance().requestRank(title.subsec, 16, title.m_asc, 10, group, title.m_code, field, 0, 1, new OnRDSResponseListener() {
                @Override
                public void onSuccess(BaseRDSResponse response) {
                    RDSRankResponse rank = (RDSRankResponse) response;
                    // An answer without a list keeps the rows already shown.
                    if (rank.getStext() == null || rank.getStext().getList() == null) {
                        return;
                    }
                    block.m_rows.clear();
                    for (RDSRankResponse.StextBean.ListBean row : rank.getStext().getList()) {
                        // Rows are numbered by their place in the answer, starting at 0.
                        CommonRankRowUnit unit = new CommonRankRowUnit(block.m_rows.size(), row.getCode(), row.getName(), row.getType(), JNumber.getFloat(row.getZdf()));
                        unit.m_xj = JNumber.getFloat(row.getXj());
                        block.m_rows.add(unit);
                    }
                    // Redraws the whole wrapper, headers included, once for each block that
                    // answers.
                    wrapper.notifyDataSetChanged();
                }
            });
        }
    }

    /** The quote socket logged in again (a new connection holds no subscription): subscribe the indices anew. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRDSLogin(RDSLoginSuccessEvent event) {
        subscribeIndices();
    }

        /** A pushed index quote replaces the one shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPushData(StockInfoSocketReceiveEvent event) {
        // Other receive types are ignored, and a push with a zero nominal price is dropped so the
        // shown price is never set to zero.
        if (event.receiveType != 1000100 || event.itemReport.m_nominal == 0) {
            return;
        }
        // Each index with the pushed code is updated, and the header is redrawn.
        for (StockInList stock : index) {
            if (stock.m_code.equals(event.itemReport.getStockCode())) {
                stock.setM_price(event.itemReport.m_nominal);
                stock.setM_chg(event.itemReport.m_chg);
                stock.setM_chgRatio(event.itemReport.m_chgPer);
                indexHolder.setData(index);
            }
        }
    }

    /** The HK ETFs, first three by change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(StockSocketByteEvent event) {
        String msg = BaseRDSConfig.parseRDSToJson(event.receive);
        // Ignored unless this page has the ETF header and the JSON contains the block-rank method
        // name as a quoted string.
        if (etfHolder == null || TextUtils.isEmpty(msg) || !msg.contains("\"" + RDSPkgTypeMethods.RDS_METHOD_MARKETBLOCKRANK + "\"")) {
            return;
        }
        // Gson fills a fresh response; a missing stext, data or list ends the handling.
        ResponseMarketBlockRankInfo info = new Gson().fromJson(msg, ResponseMarketBlockRankInfo.class);
        if (info.getStext() == null || info.getStext().getData() == null || info.getStext().getData().getList() == null) {
            return;
        }
        ArrayList<StockInList> etfs = new ArrayList<>();
        for (ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean row : info.getStext().getData().getList()) {
            // Keeps the first three HK codes in the answer's order and skips the rest.
            if (ReportBase.isHK(row.getCode()) && etfs.size() < 3) {
                StockInList etf = new StockInList();
                etf.m_code = row.getCode();
                etf.m_name = row.getName();
                etf.m_price = JNumber.getFloat(row.getXj());
                etf.m_chg = JNumber.getFloat(row.getZd());
                etf.m_chgRatio = JNumber.getFloat(row.getZdf());
                etfs.add(etf);
            }
        }
        // An answer with no HK code leaves the previous ETFs on screen.
        if (!etfs.isEmpty()) {
            etfHolder.setHKETFData(etfs);
        }
    }

    /**
     * The bar names the block after the one at the bottom of the list (the first while the headers
     * fill it), and hides once the last block is in view.
     */
    private void showIndicator() {
        // Probes a point 1 px from the left edge and just above the bar, so the row found is the
        // one the bar sits over.
        View bottom = list.findChildViewUnder(1, list.getHeight() - indicator.getHeight() - 1);
        // With no row at that point, the bar stays as it was.
        if (bottom == null) {
            return;
        }
        CharSequence block = bottom.getContentDescription();
        // Rows carry their block number as content description; headers carry none and give block
        // 0. A bottom row of block 2 gives 3, and with three titles the bar then hides.
        shownBlock = TextUtils.isEmpty(block) ? 0 : Integer.parseInt(block.toString()) + 1;
        boolean shown = shownBlock < titles.size();
        indicator.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            indicatorTitle.setText(titles.get(shownBlock).m_name);
        }
    }

    /** "More" of the block the bar names: its full rank list. */
    @Override
    public void onClick(View v) {
        // Before any scroll, or once past the last block, the button does nothing.
        if (shownBlock < 0 || shownBlock >= titles.size()) {
            return;
        }
        BlockSort title = titles.get(shownBlock);
        RequestBlockSortInfo sortInfo = new RequestBlockSortInfo();
        // The request repeats the block's own sort: the title's order, code and group, and ze for
        // N and W as in refreshRanks.
        sortInfo.m_blockType = 2;
        sortInfo.m_market = marketCode;
        sortInfo.m_asc = title.m_asc;
        sortInfo.m_code = title.m_code;
        sortInfo.m_group = title.m_group;
        if ("N".equals(title.m_code) || "W".equals(title.m_code)) {
            sortInfo.m_para = "ze";
        }
        // The list number comes from STOCK_LISTS at the block's position.
        StockRankActivity.intentMe(context, title.m_name, sortInfo, "MarketHotPlateAdapter", STOCK_LISTS[shownBlock], marketCode, true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull reloads only the head page; the timer keeps refreshing the ranks.
        loadHeadPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // There is no paging; false tells the layout not to load more.
        return false;
    }
}
