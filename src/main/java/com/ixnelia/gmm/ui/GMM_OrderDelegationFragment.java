/*
 * Shows the current day's orders in a pull-to-refresh expandable list and lets the user open, edit
 * or cancel each one. loadOrders runs the order query and a batched quote lookup off the main
 * thread. Its onPostExecute stores the response, and updateList then rebuilds two parallel lists
 * in the same order: the OrderDetail rows given to the adapter and the raw OrderInfo items.
 * Because of that shared order, one position indexes both lists. Edit fetches a quote before
 * opening EditOrderDialog, cancel opens CancelOrderDialog, and a successful edit or cancel calls
 * refresh to reload.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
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
import com.ixnelia.gmm.ui.adapter.OrderExpandableAdapter;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class GMM_OrderDelegationFragment extends GMM_BaseFragment{

    /**
     * Raw orders from the last successful load, kept aligned by position with the adapter's rows
     * so onDetail can pass the unconverted OrderInfo to the detail dialog.
     */
    private ArrayList<OrderInfo> orderItems = new ArrayList<OrderInfo>();
    private OrderExpandableAdapter adapter;
    private PullToRefreshExpandableListView pullToRefreshList;
    private ExpandableListView expandableListView;
    /**
     * Last response accepted by onPostExecute; updateList reads its orderList, so it must be
     * assigned before updateList runs.
     */
    public OrderListResponse orderResponse = new OrderListResponse();
    private ArrayList<OrderDetail> orderEntities;
    private Timer timer;
    private LoadingDialog2 loadingDialog;
    private LoginSession tradeService = LoginSession.waitForReply();
    private Handler handler = new Handler();
    /**
     * Maps order status codes to display labels, loaded in initData; a code with no entry yields a
     * null label.
     */
    private HashMap<String, String> stateMap;
    public boolean isLoading = false;

    OrderExpandableAdapter.OrderActionListener actionListener = new OrderExpandableAdapter.OrderActionListener() {
        @Override
        public void onDetail(int pos) {
            OrderDetailDialog orderDetailDialog = new OrderDetailDialog(getActivity(), orderItems.get(pos));
            orderDetailDialog.show();
        }

        @Override
        public void onEdit(int pos) {
            TradeLogger.error("editCancleListener  ----------", pos +"");
            // Editing is offered only for the HKG market; every other market gets a toast instead.
            if("HKG".equals(adapter.getOrder(pos).stockMarket)) {
                // Status -1, 3 or 4 blocks the action here, and onCancel blocks the same three
                // codes.
                if(adapter.getOrder(pos).mStatus.equals("-1") ||
                        adapter.getOrder(pos).mStatus.equals("3") ||
                        adapter.getOrder(pos).mStatus.equals("4")) {
                    ToastUtil.showToastIfNotEmpty(getActivity(),context.getString(R.string.gmm_statu_edit));
                } else {
                    // The edit dialog needs a quote, so this starts an async quote fetch rather
                    // than opening the dialog directly.
                    attachCommonParams(adapter.getOrder(pos));
                }
            }else{
                ToastUtil.showToastIfNotEmpty(getActivity(),context.getString(R.string.gmm_market_edit));
            }
        }

        @Override
        public void onCancel(int pos) {
            TradeLogger.error("editCancleListener  ----------", pos +"");
            // Unlike onEdit, cancelling has no market restriction, only this status check.
            if(adapter.getOrder(pos).mStatus.equals("-1") ||
                    adapter.getOrder(pos).mStatus.equals("3") ||
                    adapter.getOrder(pos).mStatus.equals("4")) {
                ToastUtil.showToastIfNotEmpty(getActivity(),context.getString(R.string.gmm_statu_cancel));
            } else {
                showCancelDialog(adapter.getOrder(pos));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmm_fragment_order_delegation,container,false);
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
        // One delayed load after the fragment starts; orderUpdater does not repost itself, so this
        // is one load per start, not polling.
        handler.postDelayed(orderUpdater,500);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending load if the fragment stops within the 500 ms delay.
        handler.removeCallbacks(orderUpdater);
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    private Runnable orderUpdater = new Runnable() {
        @Override
        public void run() {
            loadOrders(false);
        }
    };

    private void initViews(View view){
        pullToRefreshList = (PullToRefreshExpandableListView) view.findViewById(R.id.cv_ptr_order_delegation);
        expandableListView = (ExpandableListView) pullToRefreshList.getRefreshableView();
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expandableListView.setGroupIndicator(null);
    }

    private void initListeners() {
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Collapses every group before the reload, so the list comes back with all groups
                // closed.
                for(int i=0; i < expandableListView.getCount(); i++){
                    expandableListView.collapseGroup(i);
                }
                // true shows the loading dialog; onPostExecute also ends the pull-to-refresh
                // indicator.
                loadOrders(true);
            }
        });
        // keep only the newly expanded group open
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                for(int j=0; j < expandableListView.getCount(); j++){
                    if(i != j){
                        if(expandableListView.isGroupExpanded(i)){
                            expandableListView.collapseGroup(j);
                        }
                    }
                }
            }
        });
    }

    private void initData(){
        loadingDialog = new LoadingDialog2(getActivity());
        tradeService = LoginSession.waitForReply();
        orderEntities = new ArrayList<OrderDetail>();
        // The adapter starts on an empty list; updateList later hands it a newly built list
        // through setOrders.
        adapter = new OrderExpandableAdapter(getActivity(), orderEntities, actionListener);
        expandableListView.setAdapter(adapter);
        stateMap = ResourceParser.loadKeyMap(getActivity(),R.array.gmm_trade_delegation_state);
    }

    private void attachCommonParams(final OrderDetail order) {
        new BaseAsyncTask() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Object doInBackground(Object... params) {

                return fetchQuote((Void[]) params);

            }

            @Override
            protected void onPostExecute(Object result) {
                showOrderDialog((QuoteData) result);
            }


            protected QuoteData fetchQuote(final Void... nothing) {
                // Builds the quote symbol by prefixing the market's region code to the stock code,
                // the same form loadOrders uses for its batch query.
                String stockName = MarketCodeUtil.getMarketRegion(order.stockMarket) + order.stockCode;
                return tradeService.queryQuote(stockName, getActivity());
            }

            protected void showOrderDialog(QuoteData quoteData) {
                // The quote call may outlast the screen, so the dialog is skipped once the
                // activity is gone.
                if (!isActivityAlive()) {
                    return;
                }
                QuoteData tmpData = new QuoteData();
                // On a failed quote (result other than 1), the user sees a toast and the dialog
                // still opens with an empty QuoteData in place of the failed one.
                if (quoteData.result != 1) {
                    ToastUtil.showToastIfNotEmpty(getActivity(), "无法获取当前股票信息");

                    quoteData = tmpData;
                }
                EditOrderDialog dialog = new EditOrderDialog(getActivity(), order, quoteData);
                dialog.setListener(new EditOrderDialog.EditOrderListener() {
                    @Override
                    public void onOrderSuccess() {
                        // Reloads with the progress dialog so the edited order's new state shows.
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
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void showCancelDialog(OrderDetail order) {
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(getActivity(), order);
        cancelOrderDialog.setListener(new CancelOrderDialog.CancelOrderListener() {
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
        cancelOrderDialog.show();
    }

    private void loadOrders(final boolean showProgress) {
        new BaseAsyncTask() {
            @Override
            protected void onPreExecute() {
                // Shows the dialog only for user-driven loads, and not a second time if it is
                // already showing.
                if (showProgress && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected Object doInBackground(Object... params) {

                // Kept local and returned, so onPostExecute stores this task's own response in
                // the field.
                OrderListResponse response = tradeService.queryTodayOrders();
                // When the error has been handled, null is returned and onPostExecute keeps the
                // current list.
                if (isErrorHandled(response.result)) {

                    return null;
                }

                ArrayList<String> stockCodes = new ArrayList<String>();
                if ("1".equals(response.result)) {

                    // Adds each distinct region-prefixed code once; for example, three orders on
                    // two stocks in the same market produce a request for two codes.
                    for (OrderInfo info : response.orderList) {
                        String tempCode = "E" + info.stockCode;
                        String stockCode = MarketCodeUtil.getMarketRegion(info.marketCode) + info.stockCode;

                        if (!stockCodes.contains(stockCode)) {
                            stockCodes.add(stockCode);
                        }
                    }

                }
                // No quote request is made when the order query did not return result 1 or
                // returned no orders.
                if (stockCodes.size() > 0) {
                    HashMap<String, QuoteSnapshot> quotes = tradeService.queryQuotes(stockCodes, getActivity());
                    // A TIMEOUT entry means the batch failed, so every order keeps the fields the
                    // order query returned.
                    if (quotes.get("TIMEOUT") == null) {

                        for (OrderInfo info : response.orderList) {
                            // Snapshots are looked up by the bare stock code; an order with no
                            // matching entry keeps its own fields.
                            QuoteSnapshot snapshot = quotes.get(info.stockCode);
                            if (snapshot != null) {
                                info.stockName = snapshot.id;
                                info.ccyCode = snapshot.price;
                            }
                        }
                    }

                }

                return response;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Both are closed before the null check, so a failed load still ends the pull
                // indicator and the loading dialog.
                pullToRefreshList.onRefreshComplete();
                loadingDialog.dismiss();
                if (result == null)
                    return;
                // Stored before the result check, so a response whose result is not 1 replaces
                // orderResponse but leaves the displayed rows unchanged.
                orderResponse = (OrderListResponse) result;
                if (orderResponse.result != null && orderResponse.result.equals("1")) {

                    updateList();
                }

            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void updateList() {
        // orderEntities gets a new list that is handed to the adapter. orderItems is cleared and
        // refilled in the same loop, so both lists stay aligned by position.
        orderEntities = new ArrayList<OrderDetail>();
        orderItems.clear();
        for (int i = 0; i < orderResponse.orderList.size(); i++) {
            orderEntities.add(convertToEntity(orderResponse.orderList.get(i)));
            orderItems.add(orderResponse.orderList.get(i));
        }

        adapter.setOrders(orderEntities);
    }

    private OrderDetail convertToEntity(OrderInfo info) {
        OrderDetail entity = new OrderDetail();
        entity.accountId = AppGlobals.accountId;
        // The same order id serves as the key for both editing and cancelling.
        entity.editOrderId = info.orderId;
        entity.cancelOrderId = info.orderId;
        entity.stockMarket = info.marketCode;

        entity.ccyCode = info.ccyCode;
        entity.stockCode = info.stockCode;
        entity.stockName = info.stockName;
        entity.orderType = info.orderSide;
        entity.priceType = info.tradeType;

        // The number of decimal places depends on both the market and the price itself, as chosen
        // by getPriceDecimals.
        entity.delegationPrice = NumberUtils.formatPrice(info.orderPrice,
                MarketCodeUtil.getPriceDecimals(info.marketCode, info.orderPrice));
        entity.mTradeNumber = NumberUtils.formatNumber(info.filledQuantity);
        entity.mDelegationNumber = NumberUtils.formatNumber(info.orderQuantity);
        entity.mDateTime = info.orderTime;
        // This label is for display only. The raw code is also kept in mStatus because the edit
        // and cancel checks compare codes, not labels.
        entity.mDelegationState = stateMap.get(info.orderStatus);

        entity.mStatus = info.orderStatus;

        return entity;
    }

    /**
     * Reloads with the progress dialog; the edit and cancel dialogs call this after a successful
     * action.
     */
    public void refresh() {
        TradeLogger.error("GMM_OrderDelegationFragment   ---------", "fresh");
        loadOrders(true);
    }
}
