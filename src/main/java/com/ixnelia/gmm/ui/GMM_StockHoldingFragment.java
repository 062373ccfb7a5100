/*
 * Lists the account's stock holdings in an expandable list, loads them off the main thread and
 * keeps their prices current from pushed quotes. onResume schedules loadHoldings. Its task fetches
 * positions and quote snapshots, then on the main thread stores the result in holdingData,
 * rebuilds positionItems and stockKeys in the same order, and subscribes stockKeys to live prices.
 * Each pushed price updates holdingData and the matching adapter row in place. A 100 ms timer and
 * refreshHandler batch the repaints and total updates until 2 seconds pass without a changed
 * price. Row index i is shared by positionItems, holdingData.stockList and the adapter, so these
 * lists must stay in the same order.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdevan.comm.moduleconfig.IMarketModuleService;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.ixnelia.gmm.GMM_Agent;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.KeyValue;
import com.ixnelia.gmm.comm.model.LabelValue;
import com.ixnelia.gmm.comm.model.StockHolding;
import com.ixnelia.gmm.comm.quote.QuoteSnapshot;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.model.PortfolioPositions;
import com.ixnelia.gmm.model.StockPosition;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.util.ToastUtil;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.StockHoldingExpandAdapter;
import com.fennoto.basebrokers.event.ClearDataEvent;
import com.fennoto.basebrokers.stock.StockQuote;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.ConnectionState;
import com.fennoto.basebrokers.view.BrokerScrollExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GMM_StockHoldingFragment extends GMM_BaseFragment {

    private BrokerScrollExpandableListView stockListView; //股票仓位列表
    private StockHoldingExpandAdapter adapter; //股票仓位列表adapter
    private ArrayList<StockHolding> positionItems; //格式化后可以展示的列表数据
    public LabelValue account; //账户信息
    private ArrayList<KeyValue> marketTypes; // 市场类型

    private Timer marketTimer;

    private BaseAsyncTask<Void, Void, PortfolioPositions> loadTask; //获取股票仓位的线程
    private IMarketModuleService marketService; //报价服务
    private SummaryListener listener; // 回调listener 用于更新总市值和总盈亏

    /**
     * Replaced only by a load whose result code is "1". Its stockList order is the row order that
     * positionItems, onDetailClick and the push handler all rely on.
     */
    private PortfolioPositions holdingData = new PortfolioPositions(); //股票仓位返回
    private ArrayList<StockPosition> stockItems = new ArrayList<StockPosition>(); //股票仓位单个数据
    private LoginSession stockService = LoginSession.waitForReply(); //股票仓位操作model
    /**
     * These totals are cached by the push handler for refreshHandler to show. buildPositions shows
     * its own totals directly and does not store them here.
     */
    private String totalMarketValue = ""; //总市值
    private String totalProfit = ""; //总盈亏
    private ArrayList<String> stockKeys = new ArrayList<>();  //持仓股票代码(含市场前缀)


    /**
     * 刷新定时器
     */
    private Timer pollTimer = null;
    /**
     * 定时器的截止时间
     */
    private long pollDeadline = 0;
    /**
     * 是否有待刷新的报价
     */
    private boolean pushState = false;
    /**
     * 定时器发给handler的刷新消息
     */
    private static final int MSG_REFRESH = 1;

    /**
     * 为 true 时不刷新列表、总市值和总盈亏
     */
    public boolean suspended = false;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * timer thread sends MSG_REFRESH here, so the adapter and listener are only touched on that
     * thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While suspended the message is dropped and pushState stays true. The timer then
            // resends every 100 ms until pollDeadline passes, and after that the repaint waits for
            // the next changed price or load.
            if (msg.what == MSG_REFRESH && !suspended) {
                // Clearing the flag makes later timer ticks skip sending until another changed
                // price sets it again.
                pushState = false;
                adapter.notifyDataSetChanged();
                listener.showMarketValue(totalMarketValue);
                listener.showProfit(totalProfit);
            }
        }
    };

    /**
     * Must be called before the first load finishes, because buildPositions and refreshHandler
     * call listener without a null check.
     */
    public void attachSessionParams(SummaryListener listener) {
        this.listener = listener;
    }

    public interface SummaryListener {
        /*
         * 市值
         */
        void showMarketValue(String marketValue);

        /**
         * 总盈亏
         */
        void showProfit(String profit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmm_fragment_stock_holding, container, false);
        // bindViews must run first so initData can attach the adapter to stockListView. initData
        // must run before bindListeners, which calls adapter.setmListener.
        bindViews(view);
        initData();
        bindListeners();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable checks isForeground only when it fires, so no load starts if the fragment
        // is hidden, paused or offline 500 ms later.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isForeground())
                    loadHoldings();
            }
        }, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (marketTimer != null) {
            marketTimer.cancel();
            marketTimer = null;
        }
        // Cancels with interruption. If the task still delivers a result, showPositions sees
        // isCancelled and drops it.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // unregisterPrice also stops the repaint timer, but only when live prices are enabled.
        unregisterPrice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (marketTimer != null) {
            marketTimer.cancel();
            marketTimer = null;
        }
        // Registration made in initData lasts until this point, so ClearDataEvent and price pushes
        // are still received while the fragment is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterPrice();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isForeground() {
        // All three conditions must hold, so a lost connection alone is enough to skip the
        // scheduled load.
        return !isHidden() && isResumed()
                && ConnectionState.isConnected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearDataEvent event) {
        try {
            // Only the adapter rows are cleared. holdingData, stockKeys and the live-price
            // subscription stay until the next load. Any exception is printed and ignored.
            positionItems = new ArrayList<StockHolding>();
            adapter.updateStocks(positionItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds all views
     *
     * @param view Root view
     */
    private void bindViews(View view) {
        stockListView = (BrokerScrollExpandableListView) view.findViewById(R.id.elv_stock_holding);
    }

    /**
     * Binds all listeners
     */
    private void bindListeners() {
        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                TradeLogger.error("mLvStockPosition........", "" + position);
                adapter.getStock(position - 1);
            }
        });
        stockListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other expanded group, so only the group just opened stays
                // expanded.
                for (int i = 0; i < stockListView.getCount(); i++) {
                    if (groupPosition != i) {
                        if (stockListView.isGroupExpanded(i)) {
                            stockListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
        adapter.setmListener(new StockHoldingExpandAdapter.OnItemActionListener() {

            @Override
            public void onQuotationClick(int position) {
                TradeLogger.error("toQuation  ", "toQuation................");
                // position indexes adapter rows, which buildPositions filled in
                // holdingData.stockList order.
                StockHolding stock = adapter.getStock(position);
                Vector<StockQuote> quotes = new Vector<>();
                StockQuote quote = new StockQuote();
                quote.m_name = stock.stockName;
                // The item code is the market prefix plus the stock code, the same key format as
                // stockKeys. A missing itemType defaults to "A".
                quote.m_itemcode = MarketCodeUtil.toMarketPrefix(stock.marketCode) + stock.stockCode;
                quote.m_type = stock.itemType == null ? "A" : stock.itemType;
                quotes.add(quote);
                new GMM_Agent().startStockDetail(getActivity(), quote, stock.marketCode);
            }

            @Override
            public void onTradeClick(int position) {
                TradeLogger.error("toTrade  ", "toTrade................");
                StockHolding stock = adapter.getStock(position);
                // A holding on a market that MarketCodeUtil does not support gets a toast and no
                // order screen.
                if (!MarketCodeUtil.isSupportedMarket(stock.marketCode)) {
                    ToastUtil.showToast(getActivity(), context.getString(R.string.gmm_no_support_market));
                    return;
                }
                String stockCode = MarketCodeUtil.toMarketPrefix(stock.marketCode) + stock.stockCode; //加上marketcode
                String orderType = getResources().getString(R.string.gmm_trade_order_type_buy);
                // Always opens the order screen as a buy, with the prefixed code and an empty last
                // argument.
                GMM_OrderActivity.start(getActivity(), orderType, stockCode, stock.stockName, "");
            }

            /**
             * 调用仓位详情弹出框的方法
             */
            @Override
            public void onDetailClick(int position) {
                try {
                    // The adapter position is used directly as an index into
                    // holdingData.stockList, which relies on rows matching that list's order. Any
                    // exception while building or showing the dialog is printed and ignored.
                    new StockHoldingDialog(getActivity(), holdingData.stockList.get(position)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Initializes all data.
     */
    private void initData() {
        // EventBus rejects registering the same subscriber twice, so this check keeps a recreated
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The market service is looked up once through ARouter and reused across view recreations.
        if (marketService == null)
            marketService = ARouter.getInstance().navigation(IMarketModuleService.class);
        stockService = LoginSession.waitForReply(); //实例化stockService
        positionItems = new ArrayList<StockHolding>();
        // The adapter starts on an empty list. buildPositions and the push handler later hand it
        // replacement lists.
        adapter = new StockHoldingExpandAdapter(getActivity(), positionItems);
        stockListView.setAdapter(adapter);

        marketTypes = ResourceParser.loadSwappedItems(getActivity(), R.array.gmm_trade_order_market_type);

    }

    /**
     * 加载仓位列表
     */
    private void loadHoldings() {
        // Only one load runs at a time. A call made while the previous task is RUNNING is ignored,
        // not queued, so refresh during a load fetches nothing.
        if (loadTask != null && loadTask.getStatus() == BaseAsyncTask.Status.RUNNING) {
            return;
        }
        loadTask = new BaseAsyncTask<Void, Void, PortfolioPositions>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected PortfolioPositions doInBackground(Void... params) {
                return loadPositions(params);
            }

            //初始化holdingData
            protected PortfolioPositions loadPositions(Void... arg0) {
                // Runs off the main thread and fills a local result; holdingData is set on the
                // main thread once the result is accepted.
                PortfolioPositions positions = stockService.queryPositions();
                //获取相关盘口信息 超时则不更新bid ask 等
                HashMap<String, QuoteSnapshot> temp = stockService.queryQuotes(positions.getStockCodes(), getActivity());
                // When the map holds a "TIMEOUT" entry it is ignored as a whole, so none of its
                // other entries are merged.
                if (temp.get("TIMEOUT") == null) {
                    positions.updateMarketInfo(temp);
                }
                return positions;
            }

            @Override
            protected void onPostExecute(PortfolioPositions result) {
                showPositions(result);
            }

            // 显示返回结果相关操作
            protected void showPositions(PortfolioPositions result) {
                // The checks run in order: cancelled task, null result, error code handled by the
                // base class, then acceptance only of code "1". Any other result leaves the
                // previous holdings on screen.
                if (loadTask.isCancelled()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                if (isErrorHandled(result.result)) {
                    return;
                }
                if (result.result != null && result.result.equals("1")) {
                    holdingData = result;
                    // The accepted result is also published to AppGlobals.sessionState. That is
                    // the same object this fragment later mutates with pushed prices.
                    AppGlobals.sessionState = holdingData;
                    buildPositions();
                }
            }
        };

        loadTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 初始化adapter的数据
     */
    private void buildPositions() {
        // Rows and keys are rebuilt from scratch on each load, so holdings that are no longer
        // returned drop out of both.
        positionItems = new ArrayList<StockHolding>();
        stockKeys.clear();
        for (StockPosition holding : holdingData.stockList) {
            // Each row's text is formatted here. Numbers that fail to parse become 0.0 before
            // formatting, money and profit fields use 2 decimals, and price decimals come from
            // MarketCodeUtil per market and value.
            StockHolding position = new StockHolding(
                    holding.stockName,
                    holding.stock_code,
                    holding.market_code,
                    NumberUtils.formatString(holding.close_price, MarketCodeUtil.getPriceDecimals(holding.market_code, holding.close_price)),
                    NumberUtils.formatNumber(ValueUtil.parseDouble(holding.market_value, 0.0), 2),
                    NumberUtils.formatNumber(ValueUtil.parseDouble(holding.nominalPrice, 0.0), MarketCodeUtil.getPriceDecimals(holding.market_code, holding.nominalPrice)),
                    NumberUtils.formatNumber(ValueUtil.parseDouble(holding.costPrice, 0.0), MarketCodeUtil.getPriceDecimals(holding.market_code, holding.avg_price)),
                    NumberUtils.formatQuantity(holding.qty),
                    NumberUtils.formatQuantity(holding.useQty),
                    NumberUtils.formatNumber(ValueUtil.parseDouble(holding.profitLoss, 0.0), 2),
                    NumberUtils.formatNumber(ValueUtil.parseDouble(holding.profitLossRate, 0.0), 2));
            position.itemType = holding.itemType;
            // index equals the row's position, so row i corresponds to
            // holdingData.stockList.get(i).
            position.index = positionItems.size();
            positionItems.add(position);
            // Keys carry the market prefix so they match StockInfoSocketReceiveEvent.stockCode in
            // the push handler.
            stockKeys.add(MarketCodeUtil.toMarketPrefix(holding.market_code) + holding.stock_code);
        }
        if (adapter != null) {
            adapter.updateStocks(positionItems);   // update list view
        }
        // Subscribes the rebuilt stockKeys only after the rows and keys are ready, so pushes
        // arriving right away find matching rows.
        registerPrice();
        // The totals go straight to the listener here. account must already be set, since
        // account.label is read without a check.
        listener.showMarketValue(holdingData.getAllStockValue(AppGlobals.orderRecords, account.label));
        listener.showProfit(holdingData.getAllProfit(AppGlobals.orderRecords, account.label));
    }

    public void refresh() {
        TradeLogger.error("GMM_OrderStockPositionFragment----------  ", "fresh");
        loadHoldings();
    }

    private synchronized void startPolling() {
        // Only one timer exists at a time. A push while it runs just moves pollDeadline and sets
        // pushState.
        if (pollTimer != null) {
            return;
        }
        // Ticks every 100 ms, starting now. Example: changed prices at 0 ms and 40 ms both set
        // pushState, the tick near 100 ms sends one MSG_REFRESH for both, and with no further
        // changes the first tick after 2040 ms stops the timer.
        pollTimer = new Timer();
        //间隔0.1秒跑一次。。
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locking the fragment pairs with the synchronized start and stop methods, so a
                // deadline check and stop cannot interleave with startPolling creating a new
                // timer.
                synchronized (GMM_StockHoldingFragment.this) {
                    //超过截止时间则关闭定时器
                    if (pollDeadline < System.currentTimeMillis()) {
                        TradeLogger.error("startTimer ", "-----超过时间 关闭定时器");
                        // Cancelling from inside its own task lets this run finish and schedules
                        // no further runs. pollTimer becomes null, so the next changed price
                        // starts a new timer.
                        stopPolling();
                    } else if (pushState) {
                        //调用handler进行刷新, handler中重置pushState
                        Message msg = new Message();
                        // A new Message is built on each tick. refreshHandler does the actual
                        // repaint on its looper thread.
                        msg.what = MSG_REFRESH;
                        refreshHandler.sendMessage(msg);
                    }
                }
            }
        }, 0, 100);
    }

    private synchronized void stopPolling() {
        if (pollTimer != null) {
            TradeLogger.error("closeTimer ", "-----关闭定时器");
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * 实时接受股票报价结果 更新数据
     * 收到推送后由定时器在2s内合并刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onreciveLastprice1(StockInfoSocketReceiveEvent event) {
        // This handler runs on the main thread, where the list reads the data. It updates the
        // data here and leaves the repaint to refreshHandler. event.stockCode carries the market prefix, like
        // stockKeys.
        if (stockKeys.contains(event.stockCode)) {
            // The price is turned into text so it can be parsed and formatted the same way as
            // stored prices.
            String lastPrice = "" + event.itemReport.m_nominal;
            Logger2.debug("GMM_OrderStockPositionFragment", "lastPrice   " + lastPrice + ",stockcode  " + event.stockCode);
            if (!NumberUtils.isEmpty(lastPrice) && adapter.getGroupCount() > 0) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    StockHolding stock = adapter.getStock(i);
                    //重新更新此股票
                    if (stock.stockCode.equals(MarketCodeUtil.stripMarketPrefix(event.stockCode)) && ValueUtil.parseDouble(stock.nominalPrice, 0.0) != ValueUtil.parseDouble(lastPrice, 0.0)) {
                        // Rows match on the bare stock code with the prefix stripped, and only
                        // when the parsed price differs. A repeat of the same price therefore
                        // causes no work.
                        TradeLogger.error("GMM_OrderStockPositionFragment", "GMM_OrderStockPositionFragment 接收报价  股票代码" + event.stockCode + "现价" + event.itemReport.m_nominal);
                        // The raw price goes into holdingData first, so the getMarketValue,
                        // getProfitLoss and getProfitLossRate calls below read the position after
                        // the change.
                        holdingData.stockList.get(i).nominalPrice = lastPrice; //更新现价
                        stock.mainData1 = stock.nominalPrice = NumberUtils.formatNumber(ValueUtil.parseDouble(lastPrice, 0.0), MarketCodeUtil.getPriceDecimals(stock.marketCode, lastPrice));
                        stock.marketValue = NumberUtils.formatNumber(ValueUtil.parseDouble(holdingData.stockList.get(i).getMarketValue(), 0.0), 2);
                        stock.profit = stock.profitLoss = NumberUtils.formatNumber(ValueUtil.parseDouble(holdingData.stockList.get(i).getProfitLoss(), 0.0), 2);
                        stock.profitRate = stock.profitLossRate = NumberUtils.formatNumber(ValueUtil.parseDouble(holdingData.stockList.get(i).getProfitLossRate(), 0.0), 2);
                        // positionItems and the adapter rows are kept in step here. The visible
                        // repaint is left to refreshHandler through pushState.
                        positionItems.set(i, stock);
                        adapter.replaceStocks(positionItems);
                        totalMarketValue = holdingData.getAllStockValue(AppGlobals.orderRecords, account.label);
                        totalProfit = holdingData.getAllProfit(AppGlobals.orderRecords, account.label);
                        pushState = true;
                        // Each changed price moves the deadline 2 s ahead, so the timer keeps
                        // running while prices keep changing.
                        pollDeadline = System.currentTimeMillis() + 2000;
                        startPolling();
                    }
                }
            }
        }
    }

    /**
     * 注册实时报价
     */
    private void registerPrice() {
        // Live prices are used only when the stored flag is exactly 1. The default 0 means a
        // missing setting leaves them off.
        int remindState = PrefsStore.getInstance(getActivity()).getInt("user_market_pt", 0);
        if (1 == remindState) { //通过shareprefs获取配置信息确定是否有实时报价的权限
            marketService.registerLastPrice(getActivity(), stockKeys);
        }
    }

    /**
     * 注销实时报价
     */
    private void unregisterPrice() {
        int remindState = PrefsStore.getInstance(getActivity()).getInt("user_market_pt", 0);
        if (1 == remindState) { //通过shareprefs获取配置信息确定是否有实时报价的权限
            try {
                // Failures while unsubscribing are printed and ignored, so stopPolling below still
                // runs.
                marketService.unRegisterLastPrice(stockKeys);
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopPolling();
        }
    }

}
