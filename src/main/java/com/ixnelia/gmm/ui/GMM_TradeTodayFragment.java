/*
 * Lists today's orders with status "2" or "3" in a pull-to-refresh expandable list. onStart
 * schedules a load one second later, and onStop cancels it if it has not run. A pull to refresh
 * collapses all groups and reloads with a loading dialog. loadOrders fetches the orders and quotes
 * in the background, then on the main thread stores the response and rebuilds the rows.
 * showOrderDetail fetches one order's details and either opens a dialog or shows the error
 * message.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.quote.QuoteSnapshot;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.OrderDetailList;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.model.OrderListResponse;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.TodayOrderAdapter2;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class GMM_TradeTodayFragment extends GMM_BaseFragment {
    private PullToRefreshExpandableListView refreshListView;
    private ExpandableListView expandableListView;
    private TodayOrderAdapter2 adapter;
    private ArrayList<OrderDetail> displayList;
    /**
     * Kept index-aligned with displayList, so an adapter position can be used directly as an index
     * into this list.
     */
    private ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();
    /**
     * Holds the last non-null response from loadOrders; updateList reads its orderList.
     */
    public OrderListResponse orderResponse = new OrderListResponse();
    private LoginSession service = LoginSession.waitForReply();
    private LoadingDialog2 loadingDialog;
    private Handler handler = new Handler();
    /**
     * Maps a status code to its display text. It is filled in initData and read by convertToItem.
     */
    private HashMap<String, String> stateMap;
    TodayOrderAdapter2.OnOrderActionListener itemClickListener = new TodayOrderAdapter2.OnOrderActionListener() {
        @Override
        public void onItemClick(int pos) {
            // pos indexes orderList, which matches the adapter rows because updateList fills both
            // lists in the same pass.
            new OrderDetailDialog(getActivity(), orderList.get(pos)).show();
        }

        @Override
        public void onDetailClick(int pos) {
            String orderid = orderList.get(pos).orderId;
            showOrderDetail(orderid);
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gmm_fragment_today_trade, container, false);
		bindViews(view);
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
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Every onStart schedules a load without the dialog after 1000 ms; if the fragment stops
		// within that second, onStop drops the pending load.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadOrders(false);
			}
		}, 1000);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void bindViews(View view){
		refreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.cv_ptr_trade_today);
        expandableListView = refreshListView.getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expandableListView.setGroupIndicator(null);
	}
	
	private void setListeners(){
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // All groups are collapsed before the reload so that no expanded group is left
                // over rows that will be replaced.
                for (int i = 0; i < expandableListView.getCount(); i++) {
                    expandableListView.collapseGroup(i);
                }
                loadOrders(true);
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Every index other than the group just expanded is collapsed, so only one group
                // stays open at a time.
                for (int i = 0; i < expandableListView.getCount(); i++) {
                    if (groupPosition != i) {// 关闭其他分组
                        if (expandableListView.isGroupExpanded(groupPosition)) {
                            expandableListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
	}
	
	private void initData(){
        loadingDialog = new LoadingDialog2(getActivity());
        service = LoginSession.waitForReply();
        displayList = new ArrayList<>();
        adapter = new TodayOrderAdapter2(getActivity(), displayList, itemClickListener);
        expandableListView.setAdapter(adapter);
        // The state map has to be loaded before the first updateList, because convertToItem looks
        // up status text in it.
        stateMap = ResourceParser.loadKeyMap(getActivity(), R.array.gmm_trade_delegation_state);
	}

    /**
     * 查看订单详情
     */
    private void showOrderDetail(final String orderId) {
        new BaseAsyncTask<Void, Void, OrderDetailList>() {
            @Override
            protected void onPreExecute() {
                // The check keeps the dialog from being shown a second time if another load
                // already has it open.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
            @Override
            protected OrderDetailList doInBackground(Void... userName) {
                return fetchOrderDetail(userName);
            }
            @Override
            protected void onPostExecute(OrderDetailList result) {
                showDetail(result);
            }
            protected OrderDetailList fetchOrderDetail(Void... userName){
                return service.queryOrderDetail(orderId);
            }
            protected void showDetail(OrderDetailList orderDetailList) {
                // The dialog closes whatever the outcome. A null response or result shows nothing,
                // "1" opens the detail dialog, and any other result shows errMsg as a toast only
                // when it is not empty.
                loadingDialog.dismiss();
                if (orderDetailList != null && orderDetailList.result != null) {
                    if (orderDetailList.result.equals("1")) {
                        new TradeDetailDialog2(getActivity(), orderDetailList.orderDetails).show();
                    } else {
                        if (!TextUtils.isEmpty(orderDetailList.errMsg)) {
                            Toast.makeText(getActivity(), orderDetailList.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

	private void loadOrders(final boolean showLoading){
		new BaseAsyncTask<Void, Void, OrderListResponse>() {
			@Override
			protected void onPreExecute() {
				// Only the pull-to-refresh path passes true; the timed load from onStart and
				// refresh() load without the dialog.
				if (showLoading && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
			@Override
			protected OrderListResponse doInBackground(Void... userName) {
				return fetchOrders(userName);
			}
			@Override
			protected void onPostExecute(OrderListResponse result) {
				handleOrders(result);
			}
			protected OrderListResponse fetchOrders(Void... userName){
				OrderListResponse orderResponse = service.queryTodayOrders();
				// When isErrorHandled reports the result, null is returned, and handleOrders then
				// only stops the refresh indicator and closes the dialog.
				if(isErrorHandled(orderResponse.result)){
					return null;
				}
				ArrayList<String> userStocks = new ArrayList<String>();
				// Codes are collected only on a "1" result, and duplicates are skipped. For
				// example, three orders in two stocks of the same market yield two codes.
				if ("1".equals(orderResponse.result)) {
					for(OrderInfo info : orderResponse.orderList){
						String stockCode = "E" + info.stockCode;
						// The query code is the market region derived from marketCode, followed by
						// the stock code.
						stockCode = MarketCodeUtil.getMarketRegion(info.marketCode) + info.stockCode;
						if(!userStocks.contains(stockCode)){
							userStocks.add(stockCode);
						}
					}
				}
				// Quotes are requested only when at least one code was collected. If the result
				// holds a "TIMEOUT" entry, no quote fields are copied into the orders.
				if(userStocks.size() > 0){
					HashMap<String, QuoteSnapshot> quoteMap = service.queryQuotes(userStocks, getActivity());
					if (quoteMap.get("TIMEOUT") == null) {
						for(OrderInfo info : orderResponse.orderList){
							QuoteSnapshot quote = quoteMap.get(info.stockCode);
							if(quote != null){
								info.stockName = quote.id;
								info.ccyCode = quote.price;
							}
						}
					}
				}
				return orderResponse;
			}
			protected void handleOrders(OrderListResponse orderInfos) {
				// This runs on the main thread, and the refresh indicator and dialog are cleared
				// before the null check, so a failed load still ends the spinner.
				refreshListView.onRefreshComplete();
				loadingDialog.dismiss();
				if(orderInfos == null) {
					return;
				}
				orderResponse = orderInfos;
				// The response is stored even when its result is not "1", but the rows are rebuilt
				// only on "1"; otherwise the previous rows stay on screen.
				if(orderResponse.result != null && orderResponse.result.equals("1")){
					updateList();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void updateList() {
        // Only orders with status "2" or "3" are kept. For example, statuses [1, 2, 3] produce two
        // rows, and orderList index 0 holds the second order.
        displayList = new ArrayList<OrderDetail>();
        orderList.clear();
        for (int i=0; i<orderResponse.orderList.size(); i++) {
            if (orderResponse.orderList.get(i).orderStatus.equals("2") || orderResponse.orderList.get(i).orderStatus.equals("3")) {
                displayList.add(convertToItem(orderResponse.orderList.get(i)));
                orderList.add(orderResponse.orderList.get(i));
            }
        }
        adapter.setItems(displayList);
	}

    private OrderDetail convertToItem(OrderInfo orderInfo) {
        OrderDetail orderDetail = new OrderDetail();
        // Both the edit id and the cancel id are set to the order's orderId.
        orderDetail.accountId = AppGlobals.accountId;
        orderDetail.editOrderId = orderInfo.orderId;
        orderDetail.cancelOrderId = orderInfo.orderId;
        orderDetail.stockMarket = orderInfo.marketCode;
        orderDetail.stockCode = orderInfo.stockCode;
        orderDetail.stockName = orderInfo.stockName;
        orderDetail.orderType = orderInfo.orderSide;
        orderDetail.priceType = orderInfo.tradeType;
        // The number of decimals is chosen from the market and the price itself, and is worked out
        // separately for the order price and the fill price.
        orderDetail.delegationPrice = NumberUtils.formatPrice(orderInfo.orderPrice, MarketCodeUtil.getPriceDecimals(orderInfo.marketCode,orderInfo.orderPrice));
        orderDetail.fillPrice = NumberUtils.formatPrice(orderInfo.fillPrice, MarketCodeUtil.getPriceDecimals(orderInfo.marketCode,orderInfo.fillPrice));
        orderDetail.mTradeNumber = NumberUtils.formatQuantity(orderInfo.filledQuantity);
        orderDetail.mDelegationNumber = NumberUtils.formatQuantity(orderInfo.orderQuantity);
        orderDetail.mDateTime = orderInfo.orderTime;
        // The status text comes from stateMap, so it is null when a status code is missing from
        // the resource array.
        orderDetail.mDelegationState = stateMap.get(orderInfo.orderStatus);
        return orderDetail;
    }

	public void refresh(){
        TradeLogger.error("GMM_OrderDelegationFragment   ---------", "fresh");
        // This reload goes through the same background path as the timed load, without the loading
        // dialog.
        loadOrders(false);
	}
}
