/*
 * Shows the account's orders placed today in an expandable list and lets the user open, edit or
 * cancel each one. When the fragment starts, a one-shot timer calls loadOrders after 800 ms.
 * loadOrders fetches today's orders and quote snapshots on a background thread. Then, on the main
 * thread, updateOrderList rebuilds two parallel lists that share indexes: adapter rows
 * (OrderDetail) and raw records (OrderInfo). Row buttons reach actionListener, which checks market
 * and status before opening the edit dialog (after a quote fetch) or the cancel dialog. A
 * successful edit or cancel calls refresh to reload, and a TradeResetEvent from EventBus empties
 * the shown rows.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.quote.QuoteData;
import com.ixnelia.gmm.comm.quote.QuoteSnapshot;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.model.OrderListResponse;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.tradebookmodule.util.ToastUtil;
import com.ixnelia.gmm.ui.adapter.TodayOrderAdapter;
import com.fennoto.basebrokers.event.TradeResetEvent;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.view.BrokerScrollExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 今日委托
 *
 */
public class GMM_OrderTodayFragment extends GMM_BaseFragment {
	
	public static final String TAG = "GMM_OrderTodayFragment";
    // 分组列表
    private BrokerScrollExpandableListView orderListView;
    // 列表适配器
    private TodayOrderAdapter adapter;
    /**
     * Rows handed to the adapter; each reload or reset replaces this with a new list rather than
     * clearing it, and passes the new reference through setOrders.
     */
    private ArrayList<OrderDetail> displayedOrders;
    /**
     * Raw order records kept in the same order as displayedOrders, so onParticularClick can index
     * it with the group position of the tapped row.
     */
    private ArrayList<OrderInfo> orderRecords = new ArrayList<>();
    // 委托单上的全部委托
    public OrderListResponse orderResponse = new OrderListResponse();
    /**
     * Maps raw order status codes to display labels, loaded from a string-array resource in
     * initAdapter; toOrderEditInfo reads it when building each row.
     */
    private HashMap<String, String> stateNames;
    // 定时刷新
    private Timer refreshTimer;
    /**
     * Session used for order and quote queries; initAdapter fetches it again.
     */
    private LoginSession tradeService = LoginSession.waitForReply();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: initListView finds the list before initAdapter sets its adapter and
     * setupExpandListener attaches to it. Registration is guarded because onCreateView can run
     * again for the same fragment when its view is rebuilt, and EventBus throws when a subscriber
     * registers twice; onDestroy unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gmm_fragment_viewpager_order, container, false);
        initListView(root);
        initAdapter();
        setupExpandListener();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Cancels any earlier timer so only one is pending, then schedules a single load 800 ms later
     * on the timer's own thread. Timer.schedule with only a delay runs once, so the list is not
     * polled again after that.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (refreshTimer != null) {
        	refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadOrders();
            }
        }, 800);
    }

    /**
     * Cancelling here stops the pending first load if the fragment leaves the screen within the
     * 800 ms delay.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
    /**
     * The null and registration checks let this run after onStop has already cancelled and cleared
     * the timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread and gives the adapter a new empty list, so nothing shows until the
     * next load; orderRecords and orderResponse keep their contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TradeResetEvent event) {
        try {
        	// 清空订单
        	displayedOrders = new ArrayList<>();
        	adapter.setOrders(displayedOrders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initListView(View rootView) {
        orderListView = (BrokerScrollExpandableListView) rootView.findViewById(R.id.elv_today_order);
        orderListView.setGroupIndicator(null);
    }
    /**
     * Keeps at most one group open: when a group expands, each other index below
     * orderListView.getCount() is collapsed.
     */
    private void setupExpandListener() {
        orderListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < orderListView.getCount(); i++) {
                    if (groupPosition != i) {
                        if (orderListView.isGroupExpanded(groupPosition)) {
                            orderListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
    }
    /**
     * Starts the adapter with an empty list and actionListener for the row buttons; it needs
     * orderListView from initListView because the adapter is set on it here.
     */
    private void initAdapter() {
        tradeService = LoginSession.waitForReply();
        displayedOrders = new ArrayList<>();
        adapter = new TodayOrderAdapter(getActivity(), displayedOrders, actionListener);
        orderListView.setAdapter(adapter);
        stateNames = ResourceParser.loadKeyMap(getActivity(), R.array.gmm_trade_delegation_state);
    }

    /**
     * Row button callbacks. Positions come from the adapter, so they index displayedOrders and,
     * because the lists are parallel, orderRecords too.
     */
    TodayOrderAdapter.OnTodayOrderListener actionListener = new TodayOrderAdapter.OnTodayOrderListener() {
        @Override
        public void onParticularClick(int groupPosition) {
            OrderDetailDialog detailDialog = new OrderDetailDialog(getActivity() , (OrderInfo) orderRecords.get(groupPosition));
            detailDialog.show();
        }
        // Only orders whose market is HKG can be edited, and status codes -1, 3 and 4 are refused
        // with a toast. For example, an HKG order with status 3 shows the status message, while a
        // non-HKG order shows the market message whatever its status. Otherwise attachCommonParams
        // fetches a quote and opens the edit dialog.
        @Override
        public void onEditClick(int position) {
            TradeLogger.error("editCancleListener  ----------", position+"");
            if ("HKG".equals(adapter.getOrder(position).stockMarket)) {
                if (adapter.getOrder(position).mStatus.equals("-1") ||
                        adapter.getOrder(position).mStatus.equals("3") ||
                        adapter.getOrder(position).mStatus.equals("4")) {
                    ToastUtil.showToastIfNotEmpty(getActivity(), context.getString(R.string.gmm_statu_edit));
                } else {
                    attachCommonParams(adapter.getOrder(position));
                }
            } else {
                ToastUtil.showToastIfNotEmpty(getActivity(), context.getString(R.string.gmm_market_edit));
            }
        }

        // Cancelling applies to any market but refuses the same status codes -1, 3 and 4 that
        // editing refuses.
        @Override
        public void onCancelClick(int position) {
            TradeLogger.error("editCancleListener  ----------", position+"");
            if (adapter.getOrder(position).mStatus.equals("-1") ||
                    adapter.getOrder(position).mStatus.equals("3") ||
                    adapter.getOrder(position).mStatus.equals("4")) {
                ToastUtil.showToastIfNotEmpty(getActivity(), context.getString(R.string.gmm_statu_cancel));
            } else {
                showCancelDialog(adapter.getOrder(position));
            }
        }
    };
    /**
     * Fetches a quote for the order's region-prefixed code off the main thread, then opens
     * EditOrderDialog on the main thread with the order and that quote.
     */
    private void attachCommonParams(final OrderDetail order) {
        new BaseAsyncTask<Void, Void, QuoteData>() {
            @Override
            protected QuoteData doInBackground(Void... params) {
                String code = MarketCodeUtil.getMarketRegion(order.stockMarket) + order.stockCode;
                return tradeService.queryQuote(code, getActivity());
            }

            @Override
            protected void onPostExecute(QuoteData s) {
                showEditDialog(s);
            }

            @Override
            protected void onPreExecute() {
            }
            
            // Skips the dialog when the activity is gone, since a dialog needs a live window. If
            // the quote's result is not 1, a toast is shown and the dialog still opens, with an
            // empty QuoteData in place of the failed reply.
            private void showEditDialog(QuoteData quote) {
                if (!isActivityAlive()) {
                    return;
                }
                QuoteData data = new QuoteData();
                if (quote.result != 1) {
                    ToastUtil.showToastIfNotEmpty(getActivity(),
                            "\u65E0\u6CD5\u83B7\u53D6\u5F53\u524D\u80A1\u7968\u4FE1\u606F");
                } else {
                    data = quote;
                }
                EditOrderDialog dialog = new EditOrderDialog(getActivity(), order, data);
                dialog.setListener(new EditOrderDialog.EditOrderListener() {
                    @Override
                    public void onOrderSuccess() {
                        // A completed edit reloads today's orders so the row reflects the server's
                        // new state.
                        refresh();
                    }
                    @Override
                    public void onConfirm() {
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Only a successful cancel triggers a reload; confirm and dismiss do nothing here.
     */
    private void showCancelDialog(OrderDetail order) {
        CancelOrderDialog dialog = new CancelOrderDialog(getActivity(), order);
        dialog.setListener(new CancelOrderDialog.CancelOrderListener() {
            @Override
            public void onCancelSuccess() {
                refresh();
            }
            @Override
            public void onConfirm() {
            }
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
    /**
     * The orderResponse inside doInBackground is a local that shadows the field; the field is
     * replaced only in onPostExecute, and only when a reply came back.
     */
    private void loadOrders() {
        new BaseAsyncTask<Void, Void, OrderListResponse>() {
            @Override
            protected OrderListResponse doInBackground(Void... params) {
                OrderListResponse orderResponse = tradeService.queryTodayOrders();
                // isErrorHandled decides from the result code whether the reply is processed; when
                // it returns true, null is returned and onPostExecute leaves the list untouched.
                if (!isErrorHandled(orderResponse.result)) {
                    ArrayList<String> list = new ArrayList<>();
                    if ("1".equals(orderResponse.result)) {
                        // Collects distinct codes, each prefixed by its market region, so a stock
                        // ordered several times is quoted only once.
                        for (OrderInfo orderInfo : orderResponse.orderList) {
                        	// 形成code
                            String GE = "E" + orderInfo.stockCode;
                            String code = MarketCodeUtil.getMarketRegion(orderInfo.marketCode) +
                                    orderInfo.stockCode;
                            if (!list.contains(code)) {
                                list.add(code);
                            }
                        }
                    }

                    if (list.size() > 0) {
                        // Snapshots are looked up by the bare stockCode. When the map holds a
                        // TIMEOUT entry, the names and prices from the order reply are kept as
                        // they came.
                        HashMap<String, QuoteSnapshot> stockQuotes = tradeService
                                .queryQuotes(list,getActivity());
                        if (stockQuotes.get("TIMEOUT") != null) {
                        }
                        else {
                            for (OrderInfo orderInfo : orderResponse.orderList) {
                                QuoteSnapshot quote = stockQuotes.get(orderInfo.stockCode);
                                if (quote != null) {
                                    // The snapshot's id is copied into stockName and its price
                                    // into ccyCode, and toOrderEditInfo later carries both into
                                    // the row.
                                    orderInfo.stockName = quote.id;
                                    orderInfo.ccyCode = quote.price;
                                }
                            }
                        }
                    }
                    return orderResponse;
                }
                return null;
            }

            // A null reply means the query was treated as an error, so the previous rows stay on
            // screen.
            @Override
            protected void onPostExecute(OrderListResponse response) {
                if (response == null) {
                    return;
                }
                orderResponse = response;
                // Only a result of 1 rebuilds the rows; any other result is stored in the field
                // but the rows stay as they were.
                if (orderResponse.result != null && orderResponse.result.equals("1")) {
                	updateOrderList();
                }
            }

            @Override
            protected void onPreExecute() {
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);

    }
    /**
     * Rebuilds both lists from orderResponse in one pass, so index i in displayedOrders and
     * orderRecords refers to the same order. It then hands the new row list to the adapter.
     */
    private void updateOrderList() {
    	displayedOrders = new ArrayList<>();
    	orderRecords.clear();
        for (int i = 0; i < orderResponse.orderList.size(); i++) {
        	displayedOrders.add(toOrderEditInfo(orderResponse.orderList.get(i)));
        	orderRecords.add(orderResponse.orderList.get(i));
        }
        adapter.setOrders(displayedOrders);
    }
    /**
     * Copies one order into a row, using the same orderId as both the edit and the cancel id. The
     * price is formatted with the number of decimals MarketCodeUtil picks for that market and
     * price, and quantities go through NumberUtils.formatNumber. The label comes from stateNames
     * and is null for a code missing from the resource, while the raw code stays in mStatus for
     * the click checks.
     */
    private OrderDetail toOrderEditInfo(OrderInfo order) {
    	OrderDetail orderInfo = new OrderDetail();
    	orderInfo.accountId = AppGlobals.accountId;
    	orderInfo.editOrderId = order.orderId;
    	orderInfo.cancelOrderId = order.orderId;
    	orderInfo.stockMarket = order.marketCode;
    	orderInfo.ccyCode = order.ccyCode;
    	orderInfo.stockCode = order.stockCode;
    	orderInfo.stockName = order.stockName;
    	orderInfo.orderType = order.orderSide;
    	orderInfo.priceType = order.tradeType;
    	orderInfo.delegationPrice = NumberUtils.formatPrice(order.orderPrice,
                MarketCodeUtil.getPriceDecimals(order.marketCode, order.orderPrice));
    	orderInfo.mTradeNumber = NumberUtils.formatNumber(order.filledQuantity);
    	orderInfo.mDelegationNumber =  NumberUtils.formatNumber(order.orderQuantity);
    	orderInfo.mDateTime =  order.orderTime;
    	orderInfo.mDelegationState = stateNames.get(order.orderStatus);
        orderInfo.mStatus = order.orderStatus;
        return orderInfo;
	}
    /**
     * Public entry for reloading, used by the edit and cancel dialogs after success; it queries
     * the server again rather than reusing orderResponse.
     */
    public void refresh() {
    	TradeLogger.error("GMM_OrderDelegationFragment   ---------", "fresh");
        loadOrders();
    }

}
