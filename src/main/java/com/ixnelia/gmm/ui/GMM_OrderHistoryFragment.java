/*
 * Shows the user's past orders for a chosen date range in a pull-to-refresh expandable list.
 * onCreateView binds the views, wires the listeners and sets a default range from seven days ago
 * to yesterday. onStart schedules a first load one second later, and onStop cancels it if it has
 * not run yet. Each load queries the order history on a thread-pool executor. On the main thread,
 * a successful response is stored in orderResponse and turned into OrderDetail rows for the
 * adapter. The date pickers check a new bound before changing startCalendar or endCalendar, then
 * reload, and loadSeq lets only the newest load's result reach the screen.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.DateUtil;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.model.OrderListResponse;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.ui.adapter.OrderHistoryAdapter;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 历史委托
 */
public class GMM_OrderHistoryFragment extends GMM_BaseFragment {

	/**
	 * Holds the last successful response. fillOrderList builds one row per entry in its orderList,
	 * and the detail dialog indexes that list by adapter position, so rows and entries share
	 * indices.
	 */
	public OrderListResponse orderResponse = new OrderListResponse();

	private PullToRefreshExpandableListView pullToRefreshList;
	private ExpandableListView expandableList;
	private OrderHistoryAdapter orderAdapter;
	private LinearLayout filterLayout;
	private Button startTimeButton;
	private Button endTimeButton;

	private Calendar startCalendar;
	private Calendar endCalendar;

	private ArrayList<OrderDetail> orders;

	private HashMap<String, String> stateMap;

	private LoadingDialog2 loadingDialog;

	/**
	 * Reassigned in initData, and every query goes through whatever instance this holds when the
	 * background work runs.
	 */
	private LoginSession tradeService = LoginSession.waitForReply();
	private Handler handler = new Handler();
	/**
	 * Incremented by each load that passes the login check. A finished task applies its result
	 * only if its captured number still equals this field, so an older, slower request cannot
	 * overwrite a newer one.
	 */
	private int loadSeq = 0;

	/**
	 * Format of the dates sent to the query, while the buttons display yyyy-MM-dd.
	 */
	private String dateFormat = "yyyy/MM/dd";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.gmm_fragment_history_order, container, false);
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
		// Runs in every onStart; removeCallbacksAndMessages in onStop drops the pending load if
		// the fragment stops within the second.
		handler.postDelayed(new Runnable() {
			public void run() {
				loadOrders(false);
			}
		}, 1000);
	}

	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void bindViews(View view) {
		pullToRefreshList = (PullToRefreshExpandableListView) view.findViewById(R.id.cv_ptr_trade_today);
		expandableList = pullToRefreshList.getRefreshableView();
		pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		expandableList.setGroupIndicator(null);
		startTimeButton = (Button) view.findViewById(R.id.bt_start_time);
		endTimeButton = (Button) view.findViewById(R.id.bt_end_time);
	}

	private void setListeners() {
		pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

				// Collapses every group, then loads with the loading dialog shown.
				for (int i = 0; i < expandableList.getCount(); i++) {
					expandableList.collapseGroup(i);
				}
				loadOrders(true);
			}
		});
		
		// keep only one group expanded at a time
		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < expandableList.getCount(); i++) {
					if (groupPosition != i && expandableList.isGroupExpanded(groupPosition)) {
						expandableList.collapseGroup(i);
					}
				}
			}
		});

		startTimeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showStartDatePicker();
			}
		});
		endTimeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEndDatePicker();
			}
		});
	}

	/**
	 * Must run after bindViews, because it uses expandableList and both buttons.
	 */
	private void initData() {
		loadingDialog = new LoadingDialog2(getActivity());
		tradeService = LoginSession.waitForReply();
		orders = new ArrayList<OrderDetail>();
		orderAdapter = new OrderHistoryAdapter(getActivity(), orders, orderActionListener);
		expandableList.setAdapter(orderAdapter);

		// Maps order status codes to display text; fillOrderList uses the server's own status name
		// when a code has no entry here.
		stateMap = ResourceParser.loadKeyMap(getActivity(), R.array.gmm_trade_delegation_state);

		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		// Opened on the 10th of a month, the range is the 3rd to the 9th; the end is yesterday
		// because the end picker rejects today or later.
		startCalendar.add(Calendar.DAY_OF_MONTH, -7);
		endCalendar.add(Calendar.DAY_OF_MONTH, -1);
		startTimeButton.setText(DateUtil.format(startCalendar, "yyyy-MM-dd"));
		endTimeButton.setText(DateUtil.format(endCalendar, "yyyy-MM-dd"));
	}

	private void showStartDatePicker() {
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			// After the first call this listener ignores any further calls from the same dialog,
			// even when the first date was rejected, so the user must reopen the picker to try
			// again.
			boolean handled = false;

			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				if (!handled) {
					handled = true;
					Calendar noewCalendar = Calendar.getInstance();
					noewCalendar.set(year, month, dayOfMonth);
					String start = noewCalendar.get(Calendar.YEAR) + "-" + noewCalendar.get(Calendar.MONTH) + "-" + noewCalendar.get(Calendar.DAY_OF_MONTH);
					// Rejects a start after the current end, then a span over 91 days by
					// daysBetweenCalendars. startCalendar changes only after both checks pass, so
					// a rejected pick leaves the range and list as they were.
					if (DateUtil.compareDates(start, endCalendar.get(Calendar.YEAR) + "-" + endCalendar.get(Calendar.MONTH) + "-" + endCalendar.get(Calendar.DAY_OF_MONTH)) > 0) {
						Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_beyond), Toast.LENGTH_SHORT).show();
						return;
					} else if (DateUtil.daysBetweenCalendars(noewCalendar, endCalendar) > 91) {
						Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_limit), Toast.LENGTH_SHORT).show();
						return;
					}
					startCalendar.set(year, month, dayOfMonth);
					startTimeButton.setText(DateUtil.format(startCalendar, "yyyy-MM-dd"));
					endTimeButton.setText(DateUtil.format(endCalendar, "yyyy-MM-dd"));
					loadOrders(true);
				}
			}
		}, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void showEndDatePicker() {
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			boolean handled = false;

			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				if (!handled) {
					handled = true;
					Calendar endTime = Calendar.getInstance();
					endTime.set(year, month, dayOfMonth);
					String end = endTime.get(Calendar.YEAR) + "-" + endTime.get(Calendar.MONTH) + "-" + endTime.get(Calendar.DAY_OF_MONTH);
					if (DateUtil.compareDates(startCalendar.get(Calendar.YEAR) + "-" + startCalendar.get(Calendar.MONTH) + "-" + startCalendar.get(Calendar.DAY_OF_MONTH), end) > 0) {
						Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_beyond), Toast.LENGTH_SHORT).show();
						return;
					} else if (ValueUtil.strToIntWithValue(DateUtil.format(endTime, "yyyyMMdd"), 0, 10) >= ValueUtil.strToIntWithValue(DateUtil.format(Calendar.getInstance(), "yyyyMMdd"), 0, 10)) {
						Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_beyond_today), Toast.LENGTH_SHORT).show();
						return;
					} else if (DateUtil.daysBetweenCalendars(startCalendar, endTime) > 91) {
						Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_limit), Toast.LENGTH_SHORT).show();
						return;
					}
					endCalendar.set(year, month, dayOfMonth);
					startTimeButton.setText(DateUtil.format(startCalendar, "yyyy-MM-dd"));
					endTimeButton.setText(DateUtil.format(endCalendar, "yyyy-MM-dd"));
					loadOrders(true);
				}
			}

		}, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void loadOrders(final boolean showDialog) {
		// Without a logged-in session this only stops the refresh indicator; loadSeq stays
		// unchanged and no dialog is shown.
		if (LoginSession.instance == null || !LoginSession.instance.isLoggedIn()) {
			pullToRefreshList.onRefreshComplete();
			return;
		}
		final int seq = ++loadSeq;
		new BaseAsyncTask<Void, Integer, OrderListResponse>() {

			@Override
			protected void onPreExecute() {
				// Pull-to-refresh and date changes pass true; the delayed start load and reload
				// pass false, so they run without the dialog.
				if (showDialog && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected OrderListResponse doInBackground(Void... params) {
				String start = DateUtil.format(startCalendar, dateFormat);
				String end = DateUtil.format(endCalendar, dateFormat);
				// The response is stored in the field on the main thread, in onPostExecute.
				// fillOrderList and the detail dialog read it from there, not from the task result.
				OrderListResponse response = tradeService.queryOrderHistory(start, end);
				// Names are filled in only when isErrorHandled does not claim the result code.
				if (!isErrorHandled(response.result)) {
					response = tradeService.fillOrderNames(response, getActivity());
				}
				return response;
			}

			protected void onPostExecute(OrderListResponse orderResponse) {
				// These checks come before onRefreshComplete and dismiss, so a superseded task
				// leaves the indicator and dialog for the newer task to finish.
				if (!isActivityAlive()) {
					return;
				}
				if (seq != loadSeq) {
					return;
				}
				pullToRefreshList.onRefreshComplete();
				loadingDialog.dismiss();
				if (orderResponse == null) {
					return;
				}
				// "1" means success; results that isErrorHandled claims end silently, and any
				// other failure shows errMsg as a toast if it is not empty.
				if ("1".equals(orderResponse.result)) {
					GMM_OrderHistoryFragment.this.orderResponse = orderResponse;
					fillOrderList();
				} else if (isErrorHandled(orderResponse.result)) {
					return;
				} else if (!TextUtils.isEmpty(orderResponse.errMsg)) {
					if (!getActivity().isDestroyed()) {
						Toast.makeText(getActivity(), orderResponse.errMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void fillOrderList() {
		try {
			// Rebuilds in place the same list handed to the adapter in initData, so earlier rows
			// never stay behind new ones.
			orders.clear();
			for (int i = 0; i < orderResponse.orderList.size(); i++) {
				OrderDetail order = new OrderDetail();
				order.accountId = AppGlobals.accountId;
				order.editOrderId = orderResponse.orderList.get(i).orderId;
				order.cancelOrderId = orderResponse.orderList.get(i).orderId;
				order.stockMarket = orderResponse.orderList.get(i).marketCode;
				order.stockCode = orderResponse.orderList.get(i).stockCode;
				order.stockName = orderResponse.orderList.get(i).stockName;
				order.orderType = orderResponse.orderList.get(i).orderSide;
				order.priceType = orderResponse.orderList.get(i).tradeType;
				order.delegationPrice = NumberUtils.formatPrice(orderResponse.orderList.get(i).orderPrice, MarketCodeUtil.getPriceDecimals(orderResponse.orderList.get(i).marketCode, orderResponse.orderList.get(i).orderPrice));
				order.mTradeNumber = orderResponse.orderList.get(i).filledQuantity;
				order.mDelegationNumber = orderResponse.orderList.get(i).orderQuantity;
				order.mDateTime = orderResponse.orderList.get(i).orderDate;
				// Status codes missing from stateMap, or mapped to an empty string, fall back to
				// orderStatusName on the next line.
				order.mDelegationState = stateMap.get(orderResponse.orderList.get(i).orderStatus);
				if (order.mDelegationState == null || order.mDelegationState.equals("")) {
					order.mDelegationState = orderResponse.orderList.get(i).orderStatusName;
				}
				orders.add(order);
			}
			orderAdapter.setOrders(orders);

		} catch (Exception ex) {
			// If any entry throws, the adapter still gets the rows built before the failure.
			ex.printStackTrace();
			orderAdapter.setOrders(orders);
		}
	}

	/**
	 * Click positions index orderResponse.orderList directly, which relies on fillOrderList adding
	 * exactly one row per entry in the same order.
	 */
	OrderHistoryAdapter.OnOrderHistoryListener orderActionListener = new OrderHistoryAdapter.OnOrderHistoryListener() {

		@Override
		public void onParticularClick(int position) {
			// Opens a dialog built from the raw response entry rather than the OrderDetail row.
			OrderHistoryDetailDialog dlg = new OrderHistoryDetailDialog(getActivity(), orderResponse.orderList.get(position));
			dlg.show();
		}

		@Override
		public void onDetailClick(int position) {
		}

	};

	/**
	 * Entry point for callers outside the fragment; loads without the loading dialog and goes
	 * through the same login check and loadSeq ordering.
	 */
	public void reload() {
		loadOrders(false);
	}
}
