/*
 * Shows the account's stock holdings as a pull-to-refresh list on the order screen, and hands a
 * tapped holding back to the bound order fragment. Holdings are loaded off the UI thread,
 * positions first and then quotes. A successful result replaces positionResult, is published to
 * AppGlobals.sessionState and is turned into formatted StockHolding rows. When the live-price
 * preference is on, the row codes are registered with the market service, and incoming EventBus
 * quote events update positionResult and the matching rows. Redraws for those updates are batched
 * by a 100 ms timer that posts to a main-thread handler and stops itself two seconds after the
 * last price change.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdevan.comm.moduleconfig.IMarketModuleService;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.KeyValue;
import com.ixnelia.gmm.comm.model.StockHolding;
import com.ixnelia.gmm.comm.quote.QuoteSnapshot;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.model.PortfolioPositions;
import com.ixnelia.gmm.model.StockPosition;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.StockPositionAdapter;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下单界面用的股票持仓列表
 */

public class GMM_OrderStockPositionFragment extends GMM_BaseFragment {
    private PullToRefreshListView pullRefreshList;
    private ListView stockListView;


    private StockPositionAdapter adapter;
    /**
     * Rows are built from positionResult.stockList in the same order, so index i in this list, in
     * the adapter and in stockList all refer to the same holding; the quote handler depends on
     * this.
     */
    private ArrayList<StockHolding> stockItems;
    private ArrayList<KeyValue> marketTypes;

    private GMM_OrderFragment orderFragment;
    private int orderFragmentIndex;
    private Timer refreshTimer;

    private BaseAsyncTask<Void, Void, PortfolioPositions> loadTask;

    // 持倉列表
    private PortfolioPositions positionResult = new PortfolioPositions();


    private LoadingDialog2 loadingDialog;
    private LoginSession stockService = LoginSession.waitForReply();
    private IMarketModuleService marketService;
    /**
     * Codes with their market region prefix; this list is both the quote subscription sent to the
     * market service and the filter applied to incoming quote events.
     */
    private ArrayList<String> stockCodes = new ArrayList<>();
    /**
     * Non-null only while the redraw timer is running; read and written under the fragment's
     * monitor.
     */
    private Timer dTimer = null;

    private static final int MSG_UPDATE_LIST = 1;//更新持倉列表的
    /**
     * Time in milliseconds after which the redraw timer stops itself; each changed price pushes it
     * to now plus two seconds.
     */
    private long endTime = 0;
    /**
     * Set by the quote handler and cleared when the handler redraws, so a timer tick posts an
     * update only when a price actually changed since the last redraw.
     */
    private boolean needRresh = false;// 刷新持仓

    /**
     * Runs on the main thread. It also carries the delayed load posted in onResume, so
     * removeCallbacksAndMessages in onStop clears both that load and any queued redraw.
     */
    private Handler updateListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_LIST:// 更新持仓列表
                    needRresh = false;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    public GMM_OrderStockPositionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.gmm_fragment_order_stock_position, container, false);
        initViews(view);
        setListeners();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The first load waits one second and shows no dialog; if the fragment stops within that
        // second, the pending load is removed in onStop.
        updateListHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false);
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Drops the delayed initial load and any queued MSG_UPDATE_LIST so nothing touches the
        // adapter after the fragment stops.
        updateListHandler.removeCallbacksAndMessages(null);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Unsubscribes from live prices; this stops the redraw timer only when the live-price
        // preference is on.
        unregisterLastPrice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // EventBus registration is kept across onStop and dropped only here, matching the guarded
        // register in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterLastPrice();
    }

    private void initViews(View view) {
        pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.cv_ptr_order_stock_position);
        stockListView = pullRefreshList.getRefreshableView();
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void setListeners() {
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });
        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeLogger.error("mLvStockPosition........", "" + position);
                // The list position is reduced by one before indexing the adapter, so the first
                // holding is expected at list position 1.
                StockHolding stockPosition = adapter.getStockPosition(position - 1);
                returnSelectedStock(stockPosition.stockCode, stockPosition.stockName, stockPosition.marketCode);
            }
        });
    }

    private void initData() {
        // Guarded because initData runs on each onCreateView, and registering the same subscriber
        // twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingDialog = new LoadingDialog2(getActivity());
        if (marketService == null) {
            marketService = ARouter.getInstance().navigation(IMarketModuleService.class);
        }
        stockService = LoginSession.waitForReply();
        stockItems = new ArrayList<>();
        adapter = new StockPositionAdapter(getActivity(), stockItems);

        stockListView.setAdapter(adapter);

        marketTypes = ResourceParser.loadSwappedItems(getActivity(), R.array.gmm_trade_order_market_type);
    }

    /**
     * showDialog is true for a pull-down or refresh() and false for the automatic load in
     * onResume. Each call replaces loadTask, so onStop can cancel only the latest task.
     */
    private void loadData(final boolean showDialog) {
        loadTask = new BaseAsyncTask<Void, Void, PortfolioPositions>() {
            @Override
            protected void onPreExecute() {
                if (showDialog && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected PortfolioPositions doInBackground(Void... params) {
                return loadPositions(params);
            }

            @Override
            protected void onPostExecute(PortfolioPositions result) {
                handleResult(result);
            }

            protected PortfolioPositions loadPositions(Void... params) {
                // Runs on the pool thread; the quote request uses the stock codes returned by this
                // positions query.
                PortfolioPositions positions = stockService.queryPositions();
                HashMap<String, QuoteSnapshot> marketInfo = stockService.queryQuotes(positions.getStockCodes(), getActivity());
                // A "TIMEOUT" key in the quote map marks a timed-out quote request. In that case
                // the holdings keep the prices returned by queryPositions.
                if (marketInfo.get("TIMEOUT") == null) {
                    // 超时不更新
                    positions.updateMarketInfo(marketInfo);
                }

                return positions;
            }

            protected void handleResult(PortfolioPositions result) {
                // Dismissed before the cancellation check, so a cancelled load never leaves the
                // dialog on screen.
                loadingDialog.dismiss();
                if (loadTask.isCancelled()) {
                    return;
                }
                if (pullRefreshList != null) {
                    // Ends the pull-down spinner even when the result is null or an error, so the
                    // list is not stuck refreshing.
                    pullRefreshList.onRefreshComplete();
                }
                if (result == null) {
                    return;
                }
                // When isErrorHandled reports true for the result code, the current rows are left
                // as they are.
                if (isErrorHandled(result.result)) {
                    return;
                }
                // Only a result code of "1" publishes the holdings to AppGlobals and rebuilds the
                // list. Any other code leaves the previous rows in place.
                if (result.result != null && result.result.equals("1")) {
                    // positionResult is replaced with result here, on the UI thread, just before
                    // the rows are rebuilt from it.
                    positionResult = result;
                    AppGlobals.sessionState = positionResult;
                    buildStockItems();
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void buildStockItems() {
        // A fresh list is handed to the adapter through setItems rather than clearing the old one
        // in place.
        stockItems = new ArrayList<>();
        stockCodes.clear();
        for (StockPosition position : positionResult.stockList) {
            StockHolding s = new StockHolding(
                    position.stockName,//股票名称
                    position.stock_code,//股票代码
                    position.market_code,//市場代號
                    NumberUtils.formatPrice(position.close_price, MarketCodeUtil.getPriceDecimals(position.market_code, position.close_price)),
                    NumberUtils.formatNumber(ValueUtil.parseDouble(position.market_value, 0), 2),//市值
                    NumberUtils.formatNumber(ValueUtil.parseDouble(position.nominalPrice, 0), MarketCodeUtil.getPriceDecimals(position.market_code, position.nominalPrice)),//现价
                    NumberUtils.formatNumber(ValueUtil.parseDouble(position.avg_price, 0), MarketCodeUtil.getPriceDecimals(position.market_code, position.avg_price)),//股均价
                    NumberUtils.formatQuantity(position.qty),//持倉股數
                    NumberUtils.formatQuantity(position.useQty),//可沽出股數
                    NumberUtils.formatNumber(ValueUtil.parseDouble(position.profitLoss, 0), 2),//浮动盈亏
                    NumberUtils.formatNumber(ValueUtil.parseDouble(position.profitLossRate, 0), 2) //浮动盈亏比率
            );
            s.itemType = position.itemType;
            // index equals the row's position in stockItems, which also matches its position in
            // positionResult.stockList.
            s.index = stockItems.size();
            stockItems.add(s);
            // Each code gets the same region prefix that quote events carry, so the event's code
            // can be matched against this list.
            stockCodes.add(MarketCodeUtil.getMarketRegion(position.market_code) + position.stock_code);
        }
        if (adapter != null) {
            adapter.setItems(stockItems);
        }
        // Registration happens only after stockCodes has been rebuilt, so the subscription matches
        // the rows now shown.
        registerLastPrice();
    }

    private void returnSelectedStock(String stockCode, String stockName, String marketId) {
        if (orderFragment == null)
            return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        bundle.putString("stockName", stockName);
        bundle.putString("marketCode", marketId);
        intent.putExtras(bundle);
        // The selection is delivered by calling the order fragment's onActivityResult directly
        // with request and result code 110; the three bundle keys carry the chosen stock.
        orderFragment.onActivityResult(110, 110, intent);
    }


    /**
     * 持倉刷新
     */
    public void refresh() {
        TradeLogger.error("GMM_OrderStockPositionFragment----------  ", "fresh");
        loadData(true);
    }

    /**
     * Must be called before taps do anything, because returnSelectedStock returns early while
     * orderFragment is null.
     */
    public void bind(GMM_OrderFragment orderCenterViewPagerActivity, int index) {
        orderFragment = orderCenterViewPagerActivity;
        orderFragmentIndex = index;
    }

    /**
     * Idempotent: a second call while the timer runs does nothing. The task runs at once and then
     * every 100 ms, so bursts of quotes cause at most one redraw per tick.
     */
    private synchronized void startTimer() {
        if (dTimer != null) // 已经开启定时器了
            return;
        dTimer = new Timer();
        dTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Uses the same monitor as startTimer and stopTimer, so the endTime check and the
                // stop cannot interleave with a restart from the quote handler.
                synchronized (GMM_OrderStockPositionFragment.this) {
                if (endTime < System.currentTimeMillis()) {
                    TradeLogger.error("startTimer ", "-----超过时间 关闭定时器");
                    // The task cancels its own timer. The monitor is reentrant, so stopTimer can
                    // be called while this block holds it.
                    stopTimer();
                } else {
                    if (needRresh) {
                        Message hMsg = new Message();
                        hMsg.what = MSG_UPDATE_LIST;
                        updateListHandler.sendMessage(hMsg);
                    }
                }
                }
            }
        }, 0, 100);
    }


    /**
     * Safe to call when no timer is running; clearing dTimer lets the next startTimer create a new
     * one.
     */
    private synchronized void stopTimer() {
        if (dTimer != null) {
            TradeLogger.error("closeTimer ", "-----关闭定时器");
            dTimer.cancel();
            dTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onreciveLastprice1(StockInfoSocketReceiveEvent event) {
        // event.stockCode carries the region prefix, so quotes for stocks not in the current
        // holdings are ignored here.
        if (stockCodes.contains(event.stockCode)) {
            String lastPrice = "" + event.itemReport.m_nominal;

            Logger2.debug("GMM_OrderStockPositionFragment", "lastPrice   " + lastPrice + ",stockcode  " + event.stockCode);

            // A quote with an empty nominal price changes nothing.
            if (NumberUtils.isEmptyValue(lastPrice))
                return;

            if (adapter.getCount() > 0) {

                for (int i = 0; i < adapter.getCount(); i++) {
                    StockHolding s = adapter.getStockPosition(i);
                    // The prefix is stripped to compare with the row's bare stock code.
                    if (s.stockCode.equals(MarketCodeUtil.stripMarketPrefix(event.stockCode))) {
                        // Prices are compared as parsed doubles, so "12.30" and 12.3 count as
                        // equal and cause no redraw; an unparseable value counts as 0.
                        if (ValueUtil.parseDouble(s.lastPrice, 0) != ValueUtil.parseDouble(lastPrice, 0)) {
                            TradeLogger.error(GMM_OrderStockPositionFragment.class.getSimpleName(), "GMM_OrderStockPositionFragment 接收报价  股票代码" + event.stockCode+"现价"+event.itemReport.m_nominal );
                            // The adapter index i is used directly on stockList, which relies on
                            // both lists having the same order.
                            positionResult.stockList.get(i).nominalPrice = lastPrice;// 更新对应条目的现价
                            s.mainValue = s.lastPrice = NumberUtils.formatNumber(ValueUtil.parseDouble(lastPrice, 0), MarketCodeUtil.getPriceDecimals(s.marketCode, lastPrice));
                            // Market value, profit/loss and its rate are re-read from the position
                            // after its nominal price is set, then formatted to two decimals.
                            s.marketValue = NumberUtils.formatNumber(ValueUtil.parseDouble(positionResult.stockList.get(i).getMarketValue(), 0), 2);
                            s.profit = s.profitLoss = NumberUtils.formatNumber(ValueUtil.parseDouble(positionResult.stockList.get(i).getProfitLoss(), 0), 2);
                            s.profitPercent = s.profitLossRate = NumberUtils.formatNumber(ValueUtil.parseDouble(positionResult.stockList.get(i).getProfitLossRate(), 0), 2);
                            stockItems.set(i, s);
                            // The rows are replaced without a redraw here; the timer's next tick
                            // posts MSG_UPDATE_LIST because needRresh is now true.
                            adapter.replaceItems(stockItems);
                            needRresh = true;
                            // Example: a change at t=0 sets endTime to 2000; ticks at 0, 100, …
                            // redraw as needed. A further change at t=1500 moves endTime to 3500;
                            // with no more changes, the timer stops at the first tick after 3500.
                            endTime = System.currentTimeMillis() + 1000 * 2;
                            startTimer();
                        }
                    }
                }
            }
        }

    }


    private void registerLastPrice() {
        // Live prices are used only when the stored int is 1; the default of 0 leaves them off.
        int marketSwich = PrefsStore.getInstance(getActivity()).getInt("user_market_pt",0);
        if (marketSwich == 1){
            marketService.registerLastPrice(getActivity(), stockCodes);
        }
    }

    private void unregisterLastPrice() {
        int marketSwich = PrefsStore.getInstance(getActivity()).getInt("user_market_pt",0);
        if (marketSwich == 1){
            marketService.unRegisterLastPrice(stockCodes);
            // The redraw timer is stopped together with the subscription, since no more price
            // changes will arrive to redraw.
            stopTimer();
        }
    }
}
