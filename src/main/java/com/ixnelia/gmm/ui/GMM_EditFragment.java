/*
 * Shows today's orders in a pull-to-refresh list and lets the user act on one, either editing it
 * or cancelling it depending on mode. loadOrders queries the orders in the background, fills in
 * quote details, and hands the response to the main thread, where updateList filters it and turns
 * each kept order into an OrderDetail for the adapter. In edit mode a tap first fetches a live
 * quote and then opens the edit dialog; in cancel mode it opens the cancel dialog at once. A
 * successful edit or cancel calls refresh, which reloads the list, and every onStart schedules a
 * load half a second later.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.ToastUtil;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.EditOrderAdapter;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class GMM_EditFragment extends GMM_BaseFragment {
    /**
     * Values for mode. With MODE_EDIT a tap opens the edit dialog and the list keeps only HKG and
     * USA orders; any other value opens the cancel dialog and keeps every market.
     */
    public static final int MODE_EDIT = 1;
    public static final int MODE_CANCEL = 2;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private EditOrderAdapter adapter;
    private ArrayList<OrderDetail> delegations;
    private Timer timer;
    /**
     * Fetched again in initData; both background tasks use it for the order and quote queries.
     */
    private LoginSession service = LoginSession.waitForReply();
    /**
     * Maps an order status string to its display label; filled from a string-array resource in
     * initData and read by toDelegationItem.
     */
    private HashMap<String, String> stateLabels;
    /**
     * Replaced on the main thread by every load that returns a response. updateList reads this
     * field rather than the task's return value.
     */
    public OrderListResponse orderResult = new OrderListResponse();
    /**
     * Shared by loadOrders and attachCommonParams; each shows it only when it is not already
     * showing, and their result handlers dismiss it.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Public so the owner can pick the behaviour; it is read at tap time and in updateList, so a
     * change affects the next load, not the list already shown.
     */
    public int mode = MODE_EDIT;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmm_fragment_tab_edit, container, false);
        initViews(view);
        initListeners();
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
    }

    @Override
    public void onStart() {
        super.onStart();
        // The load waits 500 ms and runs on every start, so returning to the screen reads the
        // orders again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrders();
            }
        },500);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the delayed load posted in onStart if the fragment stops within those 500 ms, so
        // no load starts while stopped.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.cv_ptr_order_delegation);
        // The inner ListView gets the adapter and the item clicks; the wrapper only supplies the
        // pull gesture.
        listView = pullRefreshList.getRefreshableView();
        // Only a pull from the top triggers onRefresh.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    private void initListeners() {
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // loadOrders calls onRefreshComplete on the wrapper when its task finishes, which
                // ends the pull animation.
                loadOrders();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == MODE_EDIT) {
                    // The item id is cast to int and used as the index into the adapter's orders.
                    attachCommonParams(adapter.getOrder((int)id));
                } else {
                    showCancelDialog(adapter.getOrder((int)id));
                }
            }
        });
    }

    private void initData() {
        // Runs from onCreateView after initViews, because it sets the adapter on listView.
        loadingDialog = new LoadingDialog2(getActivity());
        service = LoginSession.waitForReply();
        delegations = new ArrayList<>();
        // The adapter starts empty; updateList later replaces its contents through setOrders.
        adapter = new EditOrderAdapter(getActivity(), delegations);
        listView.setAdapter(adapter);
        stateLabels = ResourceParser.loadKeyMap(getActivity(), R.array.gmm_trade_delegation_state);
    }


    /**
     * Fetches a fresh quote for the tapped order in the background, then opens EditOrderDialog
     * with the order and that quote.
     */
    private void attachCommonParams(OrderDetail orderDetail) {
        new BaseAsyncTask<Void, Void, QuoteData>() {


            @Override
            protected void onPreExecute() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected QuoteData doInBackground(Void... params) {
                // The quote key is the market region prefix followed by the stock code, the same
                // form loadOrders builds for its snapshot query.
                String region = MarketCodeUtil.getMarketRegion(orderDetail.stockMarket);
                String quoteKey = region + orderDetail.stockCode;
                return service.queryQuote(quoteKey, getActivity());
            }

            @Override
            protected void onPostExecute(QuoteData quoteData) {
                onQuoteLoaded(quoteData);
            }

            protected void onQuoteLoaded(QuoteData quoteData) {
                // The task can finish after the screen is gone; returning here avoids touching the
                // dialog or opening a new one on a dead activity.
                if (!isActivityAlive()) {
                    return;
                }
                loadingDialog.dismiss();
                // an empty quote is passed on when the lookup failed
                QuoteData d = new QuoteData();
                // Only a result of 1 counts as a valid quote; otherwise the edit dialog still
                // opens, but with the empty QuoteData made above, after a toast.
                if (quoteData.result == 1) {
                    d = quoteData;
                } else {
                    ToastUtil.showToastIfNotEmpty(getActivity(), "无法获取当前股票信息");
                }

                EditOrderDialog dialog = new EditOrderDialog(getActivity(), orderDetail, d);
                dialog.setListener(new EditOrderDialog.EditOrderListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onOrderSuccess() {
                        // A placed edit changes the order, so the list is reloaded.
                        refresh();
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
     * Cancelling needs no quote, so the dialog opens directly; a successful cancel reloads the
     * list.
     */
    private void showCancelDialog(OrderDetail orderDetail) {
            CancelOrderDialog dialog = new CancelOrderDialog(getActivity(), orderDetail);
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
     * Fetches today's orders and redraws the list; called from onStart, pull-to-refresh and
     * refresh. Each call starts a new task even if an earlier one is still running.
     */
    private void loadOrders() {
        new BaseAsyncTask<Void, Void, OrderListResponse>() {

            @Override
            protected void onPreExecute() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected OrderListResponse doInBackground(Void... params) {
                // Kept local to this task. onOrdersLoaded stores it in the field on the main
                // thread.
                OrderListResponse orderResult = service.queryTodayOrders();
                // When isErrorHandled accepts the result code the task returns null, which
                // onOrdersLoaded treats as nothing to show.
                if (isErrorHandled(orderResult.result)) {
                } else {

                    ArrayList<String> marketArray = new ArrayList<>();
                    // Only result "1" builds quote keys; other codes return the response as it
                    // came, and onOrdersLoaded then skips updateList.
                    if ("1".equals(orderResult.result)) {
                        for (OrderInfo od: orderResult.orderList) {
                            String stockCode = "E" + od.stockCode;
                            String market = MarketCodeUtil.getMarketRegion(od.marketCode) + od.stockCode;
                            // Orders for the same stock share one key, so the quote query asks for
                            // each stock once; two orders for one code on one market give a single
                            // entry.
                            if (!marketArray.contains(market)) {
                                marketArray.add(market);
                            }
                        }
                    }

                    // fill in stock names and currencies from the quote snapshots
                    if (marketArray.size() > 0) {
                        HashMap<String, QuoteSnapshot> quoteSnapshotDataHashMap = service.queryQuotes(marketArray, getActivity());
                        // A map holding a "TIMEOUT" entry means the snapshot query did not
                        // complete, and the orders keep the names and currencies they already had.
                        if (quoteSnapshotDataHashMap.get("TIMEOUT") == null) {
                            for (OrderInfo od: orderResult.orderList) {
                                QuoteSnapshot quoteSnapshotData = quoteSnapshotDataHashMap.get(od.stockCode);
                                if (quoteSnapshotData != null) {
                                    od.stockName = quoteSnapshotData.id;
                                    od.ccyCode = quoteSnapshotData.price;
                                }
                            }
                        }

                    }

                    return orderResult;
                }
                return null;
            }

            @Override
            protected void onPostExecute(OrderListResponse response) {
                onOrdersLoaded(response);
            }

            protected void onOrdersLoaded(OrderListResponse response) {
                if (!isActivityAlive()) {
                    return;
                }
                // The dialog and the pull animation end before the null check, so a failed load
                // still stops both.
                loadingDialog.dismiss();
                pullRefreshList.onRefreshComplete();
                if (response == null) {
                    return;
                }
                // Replaced only for non-null responses, so after a failed load the field still
                // holds the previous orders.
                orderResult = response;
                if (orderResult.result != null && orderResult.result.equals("1")) {
                    updateList();
                }
            }

        }.execute();
    }

    /**
     * Rebuilds the adapter list from orderResult. Both modes drop orders whose status is "-1",
     * "3", "4", "9", "10" or "15", and edit mode also requires market HKG or USA. For example an
     * order with status "2" on any other market is listed in cancel mode but not in edit mode,
     * while one with status "3" is never listed.
     */
    private void updateList() {
        // A new list is built each time rather than clearing the old one, and is then handed to
        // the adapter.
        delegations = new ArrayList<>();
        if (mode == MODE_EDIT) {
            for (int i = 0;i < orderResult.orderList.size();i++) {
                if (!orderResult.orderList.get(i).orderStatus.equals("-1") && !orderResult.orderList.get(i).orderStatus.equals("3") && !orderResult.orderList.get(i).orderStatus.equals("4") &&
                        !orderResult.orderList.get(i).orderStatus.equals("9") && !orderResult.orderList.get(i).orderStatus.equals("10") && !orderResult.orderList.get(i).orderStatus.equals("15")) {
                    // edit mode lists only HKG and USA orders
                    if ((orderResult.orderList.get(i).marketCode.equals("HKG") || orderResult.orderList.get(i).marketCode.equals("USA"))) {
                        delegations.add(toDelegationItem(orderResult.orderList.get(i)));
                    }
                }
            }
        } else {
            for (int i = 0;i < orderResult.orderList.size();i++) {
                if (!orderResult.orderList.get(i).orderStatus.equals("-1") && !orderResult.orderList.get(i).orderStatus.equals("3") && !orderResult.orderList.get(i).orderStatus.equals("4") &&
                        !orderResult.orderList.get(i).orderStatus.equals("9") && !orderResult.orderList.get(i).orderStatus.equals("10") && !orderResult.orderList.get(i).orderStatus.equals("15")) {
                    delegations.add(toDelegationItem(orderResult.orderList.get(i)));
                }
            }
        }
        adapter.setOrders(delegations);
    }

    /**
     * Copies one order into the shape the adapter and dialogs use. The same order id serves for
     * editing and for cancelling, the account comes from AppGlobals, and price and quantities
     * become formatted strings.
     */
    private OrderDetail toDelegationItem(OrderInfo orderInfo) {
        OrderDetail d = new OrderDetail();
        d.accountId = AppGlobals.accountId;
        d.editOrderId = orderInfo.orderId;
        d.cancelOrderId = orderInfo.orderId;
        d.stockMarket = orderInfo.marketCode;
        d.stockCode = orderInfo.stockCode;
        d.stockName = orderInfo.stockName;
        d.ccyCode = orderInfo.ccyCode;
        d.orderType = orderInfo.orderSide;
        d.priceType = orderInfo.tradeType;
        // The decimal count depends on both the market and the price, so one numeric price can be
        // shown with different precision on different markets.
        d.delegationPrice = NumberUtils.formatDecimal(orderInfo.orderPrice,
                MarketCodeUtil.getPriceDecimals(orderInfo.marketCode, orderInfo.orderPrice));
        d.mTradeNumber = NumberUtils.formatNumber(orderInfo.filledQuantity);
        d.mDelegationNumber = NumberUtils.formatNumber(orderInfo.orderQuantity);
        d.mDateTime = orderInfo.orderTime;
        // A status missing from stateLabels gets a null label; the raw status is kept in mStatus
        // either way.
        d.mDelegationState = stateLabels.get(orderInfo.orderStatus);
        d.mStatus = orderInfo.orderStatus;
        return d;
    }

    /**
     * Called by both dialogs after a successful action; it logs and starts a new load.
     */
    public void refresh() {
        TradeLogger.error("GMM_OrderDelegationFragment   ---------", "fresh");
        loadOrders();
    }
}
