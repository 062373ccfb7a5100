/*
 * Shows the logged-in user's cash-flow history for a date range, by default the last 30 days, and
 * lets the user narrow the list by business type. Date pickers, pull-to-refresh, onResume and
 * un-hiding the fragment all lead to loadCashFlow, which queries the session on a background task
 * and fills the shared adapter. Each successful load rebuilds the type list that the type popup
 * offers, and picking a type filters the loaded records into the adapter. A logout event on the
 * EventBus puts the dates, list, types and last response back to their starting state.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.DateUtil;
import com.ixnelia.gmm.model.BusinessFlag;
import com.ixnelia.gmm.model.CashQueryResponse;
import com.ixnelia.gmm.model.CashRecord;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.CashMoveAdapter;
import com.fennoto.basebrokers.event.BrokerLogoutEvent;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.ConnectionState;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GMM_CashFlowFragment extends GMM_BaseFragment implements View.OnClickListener {
	/**
	 * Format the query dates are sent in; the buttons show the same dates as yyyy-MM-dd.
	 */
	private String datePattern = "yyyyMMdd";
	private LoginSession tradeService = LoginSession.waitForReply();
	private CashQueryResponse cashFlowResult = new CashQueryResponse();
	/**
	 * Rebuilt by buildTypeList after each successful load and handed to the type popup, with the
	 * "all" entry always first.
	 */
	public ArrayList<BusinessFlag> cashFlowTypes = new ArrayList<BusinessFlag>();
	/**
	 * Bound to the looper of the thread that constructs the fragment; used to run
	 * onRefreshComplete on a later pass of that loop.
	 */
	private Handler handler = new Handler();

	private PullToRefreshListView pullRefreshList;
	private ListView listView;

	private LinearLayout dateBar;
	private Button startTimeButton;
	private Button endTimeButton;
	private TextView typeSelectView;

	private CashMoveAdapter adapter;

	private Activity activity;

	private Calendar startDate;
	private Calendar endDate;
	private ArrayList<CashRecord> cashFlowList;

	private LoadingDialog2 loadingDialog;
	private SimpleAlertDialog errorDialog;

	/**
	 * Kept so loadCashFlow can skip starting a second query while one is still RUNNING.
	 */
	private BaseAsyncTask loadTask;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Held until onDetach so isReadyToLoad can tell whether the fragment is attached.
		this.activity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when attached, visible, resumed and connected; a query already running makes
		// the call return early.
		if (isReadyToLoad()) {
			loadCashFlow();
		}
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
		// Covers the fragment being shown again after a hide, which does not pass through
		// onResume.
		if (!hidden && isReadyToLoad()) {
			loadCashFlow();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gmm_fragment_cashflow, container,
				false);
		initViews(view);
		bindListeners();
		initData();
		// onCreateView can run more than once for one fragment instance, while onDestroy
		// unregisters only once, so registration is checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (R.id.bt_start_time == id) {
			showStartDatePicker();
		} else if (R.id.bt_end_time == id) {
			showEndDatePicker();
		} else if (R.id.tv_type_select == id) {
			showTypeSelector();
		}
	}

	private void initViews(View view) {
		// Inflated with no parent and added as a list header, so it scrolls with the records.
		View headerView = getLayoutInflater().inflate(
				R.layout.gmm_activity_history_cash_head, null);
		pullRefreshList = (PullToRefreshListView) view
				.findViewById(R.id.cv_ptr);
		listView = pullRefreshList.getRefreshableView();
		listView.addHeaderView(headerView);
		dateBar = (LinearLayout) view.findViewById(R.id.ll_date_bar);
		startTimeButton = (Button) view.findViewById(R.id.bt_start_time);
		endTimeButton = (Button) view.findViewById(R.id.bt_end_time);
		typeSelectView = (TextView) view.findViewById(R.id.tv_type_select);
	}

	private void bindListeners() {
		startTimeButton.setOnClickListener(this);
		endTimeButton.setOnClickListener(this);
		typeSelectView.setOnClickListener(this);

		// A pull that arrives while a query is running returns early in loadCashFlow; the running
		// task still calls onRefreshComplete when it ends.
		pullRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadCashFlow();
					}
				});
	}

	private void initData() {
		loadingDialog = new LoadingDialog2(getActivity());
		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();
		// Calendar.add rolls across month and year boundaries, so the range always starts 30 days
		// before now.
		startDate.add(Calendar.DATE, -30);
		startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
		endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
		cashFlowList = new ArrayList<CashRecord>();
		// The adapter starts on cashFlowList; later loads and filters swap data in through
		// setData.
		adapter = new CashMoveAdapter(cashFlowList, getActivity());
		listView.setAdapter(adapter);
	}

	// 监听退出登录事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BrokerLogoutEvent event) {
		Logger2.info("GMM_CashFlowFragment", "BrokerLogoutEvent   ");
		// Repeats the default state of initData but keeps the existing adapter, also dropping the
		// types and the last response so nothing from the old account stays on screen.
		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();
		startDate.add(Calendar.DATE, -30);
		startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
		endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
		cashFlowList = new ArrayList<CashRecord>();
		adapter.setData(cashFlowList);
		adapter.notifyDataSetChanged();
		cashFlowTypes = new ArrayList<BusinessFlag>();
		cashFlowResult = new CashQueryResponse();
	}

	public static GMM_CashFlowFragment newInstance() {
		return new GMM_CashFlowFragment();
	}

	private void showStartDatePicker() {
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					// Per-dialog flag: only the first onDateSet from this dialog acts, and any
					// later call from the same dialog returns at once.
					boolean dateHandled = false;

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						if (!dateHandled) {
							dateHandled = true;
						} else {
							return;
						}
						// A fresh Calendar is used for the check so startDate is changed only when
						// the choice passes.
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						if (DateUtil.compareCalendars(newDate, endDate) > 0) {// 判断查询时间是否晚于结束时间
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.gmm_query_time_beyond), 0)
									.show();
							return;
						}
						// Set in place, so startDate keeps its time-of-day fields and only year,
						// month and day change.
						startDate.set(year, monthOfYear, dayOfMonth);
						startTimeButton.setText(DateUtil.format(startDate,
								"yyyy-MM-dd"));
						endTimeButton.setText(DateUtil.format(endDate,
								"yyyy-MM-dd"));
						// Every accepted date change re-queries the whole range and resets the
						// type filter to "全部".
						loadCashFlow();
					}
				}, startDate.get(Calendar.YEAR),
				startDate.get(Calendar.MONTH),
				startDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	private void showEndDatePicker() {
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					boolean dateHandled = false;

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						if (!dateHandled) {
							dateHandled = true;
						} else {
							return;
						}
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						// Rejects an end date earlier than the current start date, using the same
						// rule as the start picker.
						if (DateUtil.compareCalendars(startDate, newDate) > 0) {// 判断查询时间是否晚于结束时间
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.gmm_query_time_beyond), 0)
									.show();
							return;
						}
						endDate.set(year, monthOfYear, dayOfMonth);
						startTimeButton.setText(DateUtil.format(startDate,
								"yyyy-MM-dd"));
						endTimeButton.setText(DateUtil.format(endDate,
								"yyyy-MM-dd"));
						loadCashFlow();
					}
				}, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
				endDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	private void showTypeSelector() {
		// The popup gets the live cashFlowTypes list, so it offers whatever the last successful
		// load produced.
		CashFlowPopup pop = new CashFlowPopup(getActivity(), typeSelectView,
				cashFlowTypes, new CashFlowPopup.ItemSelectListener() {
					@Override
					public void onItemSelected(int postion, BusinessFlag flag) {
						TradeLogger.error("",
								"根据类型更新列表   "+flag.business_name);
						// Filtering works on the records already loaded and sends no new query.
						filterCashList(flag);
						typeSelectView.setText(flag.business_name);
					}
				});
		pop.showAt(typeSelectView);
	}

	private void loadCashFlow() {
		// With no logged-in session the else branch shows the network-error dialog instead of
		// querying.
		if (tradeService.instance != null
				&& tradeService.instance.isLoggedIn()) {
			// 已有查询在进行中则不重复发起
			if (loadTask != null
					&& loadTask.getStatus() == BaseAsyncTask.Status.RUNNING) {
				return;
			}
			// onPreExecute and onPostExecute run on the main thread and doInBackground off it, so
			// only doInBackground calls the session.
			loadTask = new BaseAsyncTask<Void, Void, Void>() {
				protected void onPreExecute() {
					super.onPreExecute();
					loadingDialog.show();
				}

				@Override
				protected Void doInBackground(Void... arg0) {
					// Dates are read when the task runs, so a change made just before execute is
					// included.
					String start = DateUtil.format(startDate, datePattern);
					String end = DateUtil.format(endDate, datePattern);
					cashFlowResult = tradeService.getHistoryCashMovement(
							start, end);
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					pullRefreshList.onRefreshComplete();
					loadingDialog.dismiss();
					// A result of "1" is taken as success: the types are rebuilt, the label
					// returns to "全部" and the adapter shows the full returned list.
					if ("1".equals(cashFlowResult.result)) {
						buildTypeList();
						typeSelectView.setText("全部");
						cashFlowList = cashFlowResult.cashList;
						adapter.setData(cashFlowList);
						adapter.notifyDataSetChanged();
					} else {
						// Failures that isErrorHandled accepts, or a fragment no longer attached,
						// show nothing; the rest show the server's errMsg as a short toast
						// (duration 0 is Toast.LENGTH_SHORT).
						if (isErrorHandled(cashFlowResult.result) || getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), cashFlowResult.errMsg, 0)
								.show();
					}
				}
			}.execute();

		} else {
			// Kept in a field so the confirm listener can dismiss the same dialog.
			errorDialog = new SimpleAlertDialog(getActivity(),
					getString(R.string.gmm_network_error), "",
					new SimpleAlertDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							errorDialog.dismiss();
						}
					});
			errorDialog.setTitleVisible(false);
			errorDialog.show();
			// Posted rather than called directly, so the refresh indicator is reset on a later
			// loop pass, outside the current call such as onRefresh.
			handler.post(new Runnable() {
				@Override
				public void run() {
					pullRefreshList.onRefreshComplete();
				}
			});
		}
	}

	private void buildTypeList() {
		// Cleared in place, so any holder of this same list object sees the new contents.
		cashFlowTypes.clear();
		cashFlowTypes.add(new BusinessFlag("all", "全部"));
		for (int i = 0; i < cashFlowResult.cashFlowTypeList.size(); i++) {
			// Duplicates are judged by BusinessFlag's equals; with equals matching, types [A, B,
			// A] become [all, A, B].
			if (!cashFlowTypes.contains(cashFlowResult.cashFlowTypeList.get(i))) {
				cashFlowTypes.add(cashFlowResult.cashFlowTypeList.get(i));
			}
		}
	}

	/**
	 * "all" hands back cashFlowList itself. An empty match shows an empty list.
	 */
	private void filterCashList(final BusinessFlag flag) {
		new BaseAsyncTask<Void, Integer, ArrayList<CashRecord>>() {
			@Override
			protected ArrayList<CashRecord> doInBackground(Void... arg0) {
				// Records are matched by exact, case-sensitive equality of business_flag.
				if (flag.business_flag.equals("all")) {
					return cashFlowList;
				}
				ArrayList<CashRecord> temp = new ArrayList<CashRecord>();
				// The result keeps the order of cashFlowList.
				for (int i = 0; i < cashFlowList.size(); i++) {
					if (cashFlowList.get(i).business_flag
							.equals(flag.business_flag)) {
						temp.add(cashFlowList.get(i));
					}
				}
				return temp;
			}

			@Override
			protected void onPostExecute(ArrayList<CashRecord> list) {
				// The chosen list replaces the adapter's data but leaves cashFlowList as is, so a
				// later "all" selection returns the full set.
				if (list != null) {
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	public boolean isReadyToLoad() {
		// ConnectionState is checked here too, so an offline resume or un-hide does not start a
		// load.
		return activity != null && !isHidden() && isResumed()
				&& ConnectionState.isConnected();
	}
}
