/*
 * Shows a sortable, paged ranking of a block's stocks for the HK or US market, with live refresh.
 * Requests go through the view model with a sort id, direction and start offset. Answers come back
 * on the main thread as StockSocketByteEvent, are parsed into rankRows and handed to the adapter.
 * A Timer re-requests the rows from the first visible position while the list is at rest. It
 * starts on resume and when scrolling settles, and stops on scroll, stop and destroy. While a
 * request is outstanding, a timer start is deferred to the response through isLodingData and
 * openTimerOnResponse. The header and every row hold horizontal scroll views that are kept at one
 * offset.
 */
package com.velverio.market.module.markets.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdevan.comm.base.BaseRDSConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.TopTitleView;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.databinding.ActivityEtfBlockRankBinding;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.adapter.ETFRankListAdapter;
import com.velverio.market.module.markets.bean.ResponseMarketBlockRankInfo;
import com.velverio.market.module.markets.mvvm.ETFBLockRankViewModel;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.utils.RefreshRateUtils;
import com.velverio.market.module.markets.view.LinkHorizontalScrollView;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ETFBlockRankActivity extends MarketBaseActivity implements View.OnClickListener, ETFRankListAdapter.returnCallback {
    private String tag = "ETFBlockRankActivity";

    private ActivityEtfBlockRankBinding binding;
    //显示footer的View
    private View mFooterLayout;
    private TextView pulldown_footer_text;
    private ProgressBar pulldown_footer_loading;
    private ETFBLockRankViewModel viewModel;
    /**
     * Set in onReceiver once rankRows holds at least the server's total; read when the last item
     * shows, to pick the footer text and decide whether the spinner is shown.
     */
    private boolean noMoreData;
    /**
     * Night-skin flag captured once at creation and passed to the skin helper for every uncoloured
     * header label.
     */
    private boolean skinChangeType;
    //记录手指的移动，能够实现所有item的水平滚动
    private List<LinkHorizontalScrollView> mHScrollViewsList = new ArrayList<>();
    /**
     * Order matters: position i here is the same column as mAscList[i] and as the index chosen in
     * onClick, from latest price (0) to the last column (9).
     */
    private List<TextView> mSortTypeViews = new ArrayList<>();

    private ETFRankListAdapter adapter;

    /**
     * At most one timer exists, because openSocketTimer cancels the previous one before it creates
     * another.
     */
    private Timer timer2;

    private String blockID;
    private String marketType;
    /**
     * Server sort code for the active column; it starts at 16, which is the code onClick also uses
     * for column 2.
     */
    private int sortID;
    /**
     * Direction sent with each request: 0 or 1, matching the down or up arrow drawn for the active
     * column.
     */
    private int mAsc;
    /**
     * Row offset of the next request: 0 after a re-sort or pull refresh, otherwise the first
     * visible position when the timer fires.
     */
    private int mStart;
    private boolean isLodingData;
    private boolean openTimerOnResponse;

    /**
     * Rows accumulated across responses; the view model merges each page into it at mStart, and
     * the adapter is given the same list.
     */
    List<ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean> rankRows = new ArrayList<>();
    private LinearLayout ll_zd;
    /**
     * Per-column sort state: 0 draws a down arrow, 1 an up arrow, -1 no arrow; after updateAsc
     * only one entry is not -1.
     */
    private int[] mAscList = new int[10];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_etf_block_rank);

        // The socket is connected before any request is made; the first request only comes from
        // the timer that onResume starts 100 ms later.
        StockSocketManager.getInstance(null).connect(null);

        viewModel = ViewModelProviders.of(this).get(ETFBLockRankViewModel.class);

        skinChangeType = MarketConfig.IS_NIGHT_SKIN;

        // initData must run before initView, because initView reads marketType to decide whether
        // the prompt bar is shown.
        initData();

        initView();

        setListeners();
        // Default sort: code 16 on column 2 with direction 0, so that header starts with a down
        // arrow and mAsc keeps its default of 0.
        sortID = 16;
        updateAsc(0, 2);
        changeTitle();
        setTopTitleViewStatusBar();

        // Dismissed by the first onReceiver call, whatever that response contains.
        showLoadingDialog();
    }

    protected void setTopTitleViewStatusBar() {
        top_titleview = (TopTitleView) findViewById(com.evdevan.comm.R.id.top_titleview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openSocketTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeSocketTimer();
    }

    /**
     * If the intent is missing, blockID and marketType stay null and the title is left unset.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String market = intent.getStringExtra("market");
        blockID = intent.getStringExtra("blockID");
        String blockName = intent.getStringExtra("blockName");

        // For HK the block id passed in is replaced by "ETF" and the type becomes "E". For US the
        // passed id is kept with type "N". Any other market leaves marketType null.
        if ("mkt_hk".equals(market)) {
            marketType = "E";
            blockID = "ETF";
        } else if ("mkt_us".equals(market)) {
            marketType = "N";
        }

        binding.topTitleview.setTitle(blockName);
    }

    private void initView() {
        binding.marketPListview.setOnScrollListener(new MyListScrollListener());

        // The footer starts with empty text and a hidden spinner; the last-item listener fills it
        // and each response hides it again.
        mFooterLayout = LayoutInflater.from(ETFBlockRankActivity.this).inflate(R.layout.pull_to_load_footer, null);
        pulldown_footer_text = (TextView) mFooterLayout.findViewById(R.id.pull_to_load_footer_hint_textview);
        pulldown_footer_loading = (ProgressBar) mFooterLayout.findViewById(R.id.pull_to_load_footer_progressbar);
        pulldown_footer_text.setText("");
        pulldown_footer_loading.setVisibility(View.GONE);
        MarketsUtils.setShowRefreshMsg(binding.marketPListview);

        ((ListView) binding.marketPListview.getRefreshableView()).addFooterView(mFooterLayout);
        ((ListView) binding.marketPListview.getRefreshableView()).setDivider(null);
        adapter = new ETFRankListAdapter(ETFBlockRankActivity.this);
        binding.marketPListview.setAdapter(adapter);

        // Lets the adapter hand each row's scroll view to retunAddViews and report row scrolls to
        // onScrollChanged.
        adapter.setreturnCallback(this);

        //处理所有HorizontalScrollView 滚动一起滚动的问题
        mHScrollViewsList.add(binding.headCHScroll);

        // The list is cleared before filling so that the ten labels match the ten slots of
        // mAscList by position.
        mSortTypeViews.clear();
        mSortTypeViews.add(binding.headIncludeScrollView.zuixinjia);
        mSortTypeViews.add(binding.headIncludeScrollView.zd);
        mSortTypeViews.add(binding.headIncludeScrollView.zdf);
        mSortTypeViews.add(binding.headIncludeScrollView.cjl);
        mSortTypeViews.add(binding.headIncludeScrollView.hsl);
        mSortTypeViews.add(binding.headIncludeScrollView.syl);
        mSortTypeViews.add(binding.headIncludeScrollView.zf);
        mSortTypeViews.add(binding.headIncludeScrollView.sz);
        mSortTypeViews.add(binding.headIncludeScrollView.lb);
        mSortTypeViews.add(binding.headIncludeScrollView.wb);

        binding.headIncludeScrollView.llZuixinjia.setOnClickListener(this);
        binding.headIncludeScrollView.llZd.setOnClickListener(this);
        binding.headIncludeScrollView.llZdf.setOnClickListener(this);
        binding.headIncludeScrollView.llCjl.setOnClickListener(this);
        binding.headIncludeScrollView.llHsl.setOnClickListener(this);
        binding.headIncludeScrollView.llSyl.setOnClickListener(this);
        binding.headIncludeScrollView.llZf.setOnClickListener(this);
        binding.headIncludeScrollView.llSz.setOnClickListener(this);
        binding.headIncludeScrollView.llLb.setOnClickListener(this);
        binding.headIncludeScrollView.llWb.setOnClickListener(this);
        changeTextColor();

        // The prompt bar shows only on the E market and only when the stored user_hk_powerType is
        // not 1 (default 0).
        if (JYB_User.getInstance(context).getInt("user_hk_powerType", 0) != 1 &&
                "E".equals(marketType)) {
            binding.promptLl.setVisibility(View.VISIBLE);
        } else {
            binding.promptLl.setVisibility(View.GONE);
        }
        binding.setIsNight(MarketConfig.IS_NIGHT_SKIN);
    }

    private void changeTextColor() {
        for (TextView textView : mSortTypeViews) {
            ChangeSkinUtils.getInstance(context).setBase666Color(textView, skinChangeType);
        }
    }

    /**
     * An index outside 0..9 leaves the array untouched. For example, updateAsc(1, 3) gives -1
     * everywhere except slot 3, which becomes 1.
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
     * Redraws every header label from mAscList; labels without a direction get their arrow removed
     * and the skin's plain colour back.
     */
    private void changeTitle() {
        for (int i = 0; i < mSortTypeViews.size(); i++) {
            TextView textView = mSortTypeViews.get(i);
            int j = mAscList[i];
            if (j == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                textView.setTextColor(context.getResources().getColor(R.color.blue_color));
            } else if (j == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                textView.setTextColor(context.getResources().getColor(R.color.blue_color));
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ChangeSkinUtils.getInstance(context).setBase666Color(textView, skinChangeType);
            }
        }
    }

    public void getRankData() {
        // Cleared only in onReceiver; until a response arrives, openSocketTimer leaves the new
        // timer to onReceiver.
        isLodingData = true;
        // The answer is not returned here; it arrives later in onReceiver, which reads mStart to
        // know where to merge the page.
        viewModel.requstRDSData(marketType, blockID, sortID, mAsc, mStart);
    }

    /**
     * Nulls the field, so it can be called repeatedly and openSocketTimer always starts from no
     * timer. A timer left to onReceiver is not opened either.
     */
    private void closeSocketTimer() {
        openTimerOnResponse = false;
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }

    /**
     * While a request is outstanding, only leaves the timer to onReceiver. Any old timer is
     * cancelled first, so only one timer ever runs; it fires after 100 ms, then at the configured
     * refresh rate.
     */
    public void openSocketTimer() {
        if (isLodingData) {
            openTimerOnResponse = true;
            return;
        }

        LogUtil.i(tag, "openSocketTimer");
        closeSocketTimer();

        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e(tag, "doing _sockettttttt");
                // Runs on the Timer thread, so the refresh is handed to the main thread, where the
                // responses, clicks and scrolls also read and set mStart and the loading flag. It
                // asks for rows from the first visible position, so only the window on screen is
                // reloaded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int firstVisiablePosition = binding.marketPListview.getRefreshableView().getFirstVisiblePosition();
                        mStart = firstVisiablePosition;
                        getRankData();
                    }
                });
            }
        }, 100, RefreshRateUtils.getRefreshRate(context));
    }

    /**
     * Maps the tapped header to its column index and server sort code, flips the direction, and
     * reloads from the top.
     */
    @Override
    public void onClick(View v) {
        // An unmatched view id keeps i at 0 and leaves sortID unchanged, so only the direction of
        // column 0 is recomputed.
        int i = 0;
        if (v.getId() == R.id.ll_zuixinjia) {
            i = 0;
            sortID = 6;
        } else if (v.getId() == R.id.ll_zd) {
            i = 1;
            sortID = 15;
        } else if (v.getId() == R.id.ll_zdf) {
            i = 2;
            sortID = 16;
        } else if (v.getId() == R.id.ll_cjl) {
            i = 3;
            sortID = 7;
        } else if (v.getId() == R.id.ll_hsl) {
            i = 4;
            sortID = 29;
        } else if (v.getId() == R.id.ll_syl) {
            i = 5;
            sortID = 28;
        } else if (v.getId() == R.id.ll_zf) {
            i = 6;
            sortID = 19;
        } else if (v.getId() == R.id.ll_sz) {
            i = 7;
            sortID = 26;
        } else if (v.getId() == R.id.ll_lb) {
            i = 8;
            sortID = 17;
        } else if (v.getId() == R.id.ll_wb) {
            i = 9;
            sortID = 13;
        }

        // Toggles the direction: an unsorted column (-1) becomes 0 (down arrow), 0 becomes 1 and 1
        // becomes 0. Tapping column 2 after start-up therefore gives 1.
        mAsc = (mAscList[i] + 1) % 2;
        updateAsc(mAsc, i);
        changeTitle();

        // Old rows are dropped and the adapter emptied before the request, so rows from the
        // previous order never mix with the new page at offset 0.
        rankRows.clear();
        adapter.updateData(rankRows, marketType);
        mStart = 0;
        getRankData();
    }

    private void setListeners() {
        binding.topTitleview.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 下拉刷新
        binding.marketPListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refresh repeats the reset used for a re-sort: empty the rows, go back
                // to offset 0, and request again.
                rankRows.clear();
                adapter.updateData(rankRows, marketType);
                mStart = 0;
                getRankData();
            }
        });
        // 上拉加载更多
        binding.marketPListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only updates the footer; no request is made here, since the timer keeps loading
                // from the visible position.
                if (noMoreData) {
                    pulldown_footer_text.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LAST_DATA);
                    pulldown_footer_loading.setVisibility(View.GONE);
                } else {
                    pulldown_footer_text.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_MORE);
                    pulldown_footer_loading.setVisibility(View.VISIBLE);
                }

                mFooterLayout.setVisibility(View.VISIBLE);
            }
        });

        // The header drives every registered view, itself included, so all rows follow one
        // horizontal offset.
        binding.headCHScroll.setScrollChangedListener(new LinkHorizontalScrollView.onListenerScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t) {
                for (int j = 0; j < mHScrollViewsList.size(); j++) {
                    LinkHorizontalScrollView linkHorizontalScrollView = mHScrollViewsList.get(j);
                    linkHorizontalScrollView.smoothScrollTo(l, t);
                }
            }
        });
    }

    @Override
    public void retunAddViews(LinkHorizontalScrollView linkHorizontalScrollView) {
        // Called by the adapter for each row's scroll view, which then joins the linked group.
        addHViews(linkHorizontalScrollView);
    }

    @Override
    public void onScrollChanged(int l, int t) {
        // A row scroll moves only the header; the header's own listener then moves every other
        // view in the group.
        binding.headCHScroll.smoothScrollTo(l, t);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(StockSocketByteEvent receiver) {
        // Loading state, the refresh indicator and the footer are reset before parsing, so an
        // empty or unparsable response still ends the load and opens a timer left to it.
        closeLoadingDialog();
        binding.marketPListview.onRefreshComplete();
        mFooterLayout.setVisibility(View.GONE);
        isLodingData = false;
        if (openTimerOnResponse) {
            openSocketTimer();
        }
        // Converts the raw socket bytes to a JSON string; an empty result ends handling once the
        // loading state has already been reset.
        String rdsJsonStr = BaseRDSConfig.parseRDSToJson(receiver.receive);
        if (TextUtils.isEmpty(rdsJsonStr)) {
            return;
        }

        try {
            ResponseMarketBlockRankInfo marketRankInfo = new Gson().fromJson(rdsJsonStr, ResponseMarketBlockRankInfo.class);
            // A response missing any level down to the list is ignored, which leaves rankRows and
            // the adapter as they were.
            if (marketRankInfo != null && marketRankInfo.getStext() != null && marketRankInfo.getStext().getData() != null
                    && marketRankInfo.getStext().getData().getList() != null && marketRankInfo.getStext().getData() != null) {
                List<ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean> pageRows = marketRankInfo.getStext().getData().getList();

                // Once rankRows holds at least the server's total, further loading is marked as
                // finished; the page is still merged, as a refresh of the rows on screen.
                if (rankRows.size() >= marketRankInfo.getStext().getData().getTotal()) {
                    noMoreData = true;
                }
                // Merges the received page into rankRows at offset mStart, then redraws the whole
                // list.
                viewModel.updateVisibleData(rankRows, pageRows, mStart);
                adapter.updateData(rankRows, marketType);
            }
        } catch (Exception e) {
            // A parse failure is only logged, so the list keeps its previous content.
            LogUtil.e("RankStockSocketByteEvent", e.getMessage());
        }
    }

    //添加HorizontalScrollView到List
    private void addHViews(final LinkHorizontalScrollView ItemHScrollView) {
        // The new row joins the group, then takes the header's current offset. For example, with
        // the header at 120 the row is scrolled to 120; at 0 nothing is posted.
        mHScrollViewsList.add(ItemHScrollView);
        final int scrollX = mHScrollViewsList.get(0).getScrollX();
        if (scrollX != 0) {
            // Posted to the list so the scroll is applied after the row has been laid out.
            binding.marketPListview.post(new Runnable() {
                @Override
                public void run() {
                    ItemHScrollView.scrollTo(scrollX, 0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so that no refresh is posted to a destroyed activity.
        closeSocketTimer();
        EventBus.getDefault().unregister(this);

        marketType = "";
    }

    /**
     * Packs the three extras under the keys initData reads; market should be "mkt_hk" or "mkt_us"
     * for marketType to be set.
     */
    public static void startActivity(Context context, String market, String blockID, String blockName) {
        Intent intent = new Intent(context, ETFBlockRankActivity.class);
        intent.putExtra("market", market);
        intent.putExtra("blockID", blockID);
        intent.putExtra("blockName", blockName);
        context.startActivity(intent);
    }

    /**
     * 滑动监听器
     */
    class MyListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    LogUtil.i(tag, "SCROLL_STATE_IDLE");
                    // openSocketTimer defers this to the response if a request is still
                    // outstanding.
                    openSocketTimer();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    closeSocketTimer();
                    LogUtil.i(tag, "SCROLL_STATE_TOUCH_SCROLL");
                    break;
                case SCROLL_STATE_FLING:
                    //屏幕甩动
                    LogUtil.i(tag, "SCROLL_STATE_FLING");
                    closeSocketTimer();
                    break;
                default:
                    break;
            }
        }
    }
}
