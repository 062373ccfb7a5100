/*
 * Fragment that lists historical orders with fills for a chosen date range in a pull-to-refresh
 * expandable list. The default range runs from seven days ago to yesterday. Date pickers validate
 * each pick, then update the range and query again. A query is skipped unless LoginSession reports
 * a logged-in session; otherwise it runs on BaseAsyncTask's thread pool, fetches orders for the
 * range, then fills in names. Back on the main thread, a "1" result is turned into display rows.
 * fillRecords keeps orders and displayRecords index-aligned, so a tapped row position selects the
 * matching OrderInfo for the detail dialog.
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
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.model.OrderListResponse;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.ui.adapter.HistoryAdapter;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 历史委托
 */
public class GMM_TradeHistoryFragment extends GMM_BaseFragment {

    /**
     * Raw orders kept in the same order as displayRecords; only orders that pass the fill filter
     * in fillRecords are added.
     */
    private ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
    private ArrayList<OrderDetail> displayRecords;

    /**
     * Fetched again in initData before any query runs.
     */
    private LoginSession tradeService = LoginSession.waitForReply();
    private LoadingDialog2 loadingDialog;
    /**
     * Assigned on the main thread in handleResult and read there and in fillRecords.
     */
    public OrderListResponse queryResult = new OrderListResponse();


    private PullToRefreshExpandableListView refreshLayout;
    private ExpandableListView expandableListView;
    private LinearLayout headerLayout;
    private Button startTimeButton, endTimeButton;

    private HistoryAdapter historyAdapter;
    private HashMap<String, String> stateNames;
    /**
     * Format of the dates sent with the query; the buttons show yyyy-MM-dd instead.
     */
    private String datePattern = "yyyy/MM/dd";
    /**
     * Query range, shared by both date pickers and the background query; initData sets it to today
     * minus seven days through today minus one day.
     */
    private Calendar startDate, endDate;
    private Handler handler = new Handler();

    HistoryAdapter.ItemActionListener itemActionListener = new HistoryAdapter.ItemActionListener() {
        @Override
        public void onItemClick(int position) {
            // Indexes orders with the adapter position, which works because fillRecords appends to
            // orders and displayRecords together.
            new OrderHistoryDetailDialog(getActivity(), orders.get(position)).show();
        }

        @Override
        public void onItemLongClick(int position) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmm_fragment_history_trade, container, false);
        initViews(view);
        bindListeners();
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
        // The first query runs one second after start without the loading dialog; onStop removes
        // it if the fragment stops before then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryHistory(false);
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending runnable on this handler, including the delayed
        // query.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View view) {
        refreshLayout = (PullToRefreshExpandableListView) view.findViewById(R.id.cv_ptr_trade_today);
        expandableListView = refreshLayout.getRefreshableView();

        // Only pull-from-top is enabled, and it triggers a full reload.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 隐藏group默认样式
        expandableListView.setGroupIndicator(null);

        startTimeButton = (Button) view.findViewById(R.id.bt_start_time);
        endTimeButton = (Button) view.findViewById(R.id.bt_end_time);

    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Groups are collapsed before reloading so no open group refers to a row that the
                // new data may replace.
                for (int i = 0; i < expandableListView.getCount(); i++) {
                    expandableListView.collapseGroup(i);
                }
                queryHistory(true);
            }
        });
        // 互斥展开
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every group other than the one just expanded; collapsing a group that
                // is already closed has no effect.
                for (int i = 0; i < expandableListView.getCount(); i++) {
                    if (groupPosition != i) {
                        if (expandableListView.isGroupExpanded(groupPosition)) {
                            expandableListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartDatePicker();
            }
        });
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEndDatePicker();
            }
        });
    }

    private void initData() {
        loadingDialog = new LoadingDialog2(getActivity());
        tradeService = LoginSession.waitForReply();
        displayRecords = new ArrayList<OrderDetail>();
        historyAdapter = new HistoryAdapter(getActivity(), displayRecords, itemActionListener);
        expandableListView.setAdapter(historyAdapter);

        // Maps order status codes to display names; fillRecords falls back to the server's status
        // name when a code has no entry.
        stateNames = ResourceParser.loadKeyMap(getActivity(), R.array.gmm_trade_delegation_state);
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Both offsets are taken from the same moment, so the default end is six days after the
        // start.
        startDate.add(Calendar.DATE, -7);
        endDate.add(Calendar.DATE, -1);
        startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
        endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
    }

    private void showStartDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            // handled makes the listener act only on its first onDateSet call. It is set before
            // validation, so a rejected pick also ends this dialog's handling and the user must
            // reopen the picker.
            boolean handled = false;

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                if (handled) {
                    return;
                }
                handled = true;
                Calendar otherCal = Calendar.getInstance();
                // set(year, month, day) keeps the current time of day; month is zero-based, as
                // DatePicker supplies it.
                otherCal.set(year, month, day);
                // Both strings are built from Calendar fields the same way, with MONTH zero-based
                // on both sides; the pick is rejected when compareDates on them is positive.
                String startParam = otherCal.get(Calendar.YEAR) + "-" + otherCal.get(Calendar.MONTH) + "-" + otherCal.get(Calendar.DAY_OF_MONTH);
                String endParam = endDate.get(Calendar.YEAR) + "-" + endDate.get(Calendar.MONTH) + "-" + endDate.get(Calendar.DAY_OF_MONTH);
                if (DateUtil.compareDates(startParam, endParam) > 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_beyond),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ranges longer than 91 days by daysBetweenCalendars are rejected with a toast and
                // the range stays unchanged.
                if (DateUtil.daysBetweenCalendars(otherCal,endDate) > 91) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_limit),Toast.LENGTH_SHORT).show();
                    return;
                }

                // The range changes only after both checks pass, then both buttons are refreshed
                // and a query runs with the loading dialog.
                startDate.set(year, month, day);
                startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
                endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
                queryHistory(true);
            }
        }, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showEndDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            boolean handled = false;

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                if (handled) {
                    return;
                }
                handled = true;
                Calendar otherCal = Calendar.getInstance();
                otherCal.set(year, month, day);
                String startParam = startDate.get(Calendar.YEAR) + "-" + startDate.get(Calendar.MONTH) + "-" + startDate.get(Calendar.DAY_OF_MONTH);
                String endParam = otherCal.get(Calendar.YEAR) + "-" + otherCal.get(Calendar.MONTH) + "-" + otherCal.get(Calendar.DAY_OF_MONTH);
                if (DateUtil.compareDates(startParam, endParam) > 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_beyond),Toast.LENGTH_SHORT).show();
                    return;
                }

                // yyyyMMdd strings are fixed-width with the most significant digits first, so
                // their integer values compare in calendar order.
                String dateString = DateUtil.format(otherCal, "yyyyMMdd");
                int otherInt = ValueUtil.strToIntWithValue(dateString, 0, 10);
                dateString = DateUtil.format(Calendar.getInstance(), "yyyyMMdd");
                int todayInt = ValueUtil.strToIntWithValue(dateString, 0, 10);
                // Today and later are refused, so the end date must be yesterday or earlier.
                if (otherInt >= todayInt) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_beyond_today),Toast.LENGTH_SHORT).show();
                    return;
                }

                // The span check uses the new end against the current start, mirroring the start
                // picker.
                if (DateUtil.daysBetweenCalendars(startDate,otherCal) > 91) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.gmm_query_time_limit),Toast.LENGTH_SHORT).show();
                    return;
                }

                endDate.set(year, month, day);
                startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
                endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
                queryHistory(true);
            }
        }, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void queryHistory(final boolean showDialog) {
        // Without a logged-in session no task is started, so a pull-to-refresh spinner is not
        // completed by this call.
        if (LoginSession.instance == null || !LoginSession.instance.isLoggedIn()) {
            return;
        }
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets queries run alongside other tasks;
        // overlapping queries each replace the list when they finish.
        new BaseAsyncTask<Void, Void, OrderListResponse>() {
            @Override
            protected OrderListResponse doInBackground(Void... params) {
                return queryRecords(params);
            }

            @Override
            protected void onPostExecute(OrderListResponse orders) {
                handleResult(orders);
            }

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the request.
                if (showDialog && !loadingDialog.isShowing()) {
                    // isShowing keeps a query fired while the dialog is already up from showing it
                    // again.
                    loadingDialog.show();
                }
            }

            protected OrderListResponse queryRecords(Void... params) {
                // The range is read on the worker thread at run time, so it reflects the latest
                // picker values.
                String start = DateUtil.format(startDate, datePattern);
                String end = DateUtil.format(endDate, datePattern);
                OrderListResponse result = tradeService.queryOrderHistory(start, end);
                // Names are filled only when isErrorHandled reports false for the result code.
                if (!isErrorHandled(result.result)) {
                    result = tradeService.fillOrderNames(result, getActivity());
                }
                return result;
            }

            protected void handleResult(OrderListResponse r) {
                // Returns before touching any view when isActivityAlive reports false.
                if (!isActivityAlive()) {
                    return;
                }
                // The spinner and dialog are cleared before the null check, so a null response
                // still ends the loading state.
                refreshLayout.onRefreshComplete();
                loadingDialog.dismiss();
                if (r == null) {
                    return;
                }
                queryResult = r;
                // Only the code "1" rebuilds the list; for other codes the previous rows stay, and
                // a toast shows errMsg when it is non-empty and isErrorHandled reports false.
                if ("1".equals(queryResult.result)) {
                    fillRecords();
                } else if (isErrorHandled(queryResult.result)) {
                } else {
                    if (!TextUtils.isEmpty(queryResult.errMsg)) {
                        Toast.makeText(getActivity(), queryResult.errMsg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    private void fillRecords() {
        try {
            // Both lists are cleared together to keep their indexes aligned.
            displayRecords.clear();
            orders.clear();
            for (int i = 0; i < queryResult.orderList.size(); i++) {
                // Orders whose filled quantity evaluates to zero are skipped, so only orders with
                // fills appear.
                double tNo = ValueUtil.add(ValueUtil.parseDouble(queryResult.orderList.get(i).filledQuantity, 0.0), 0.0);
                if (tNo != 0) {
                    OrderDetail displayRecord = new OrderDetail();
                    displayRecord.accountId = AppGlobals.accountId;
                    // Edit and cancel ids both take the order id.
                    displayRecord.editOrderId = queryResult.orderList.get(i).orderId;
                    displayRecord.cancelOrderId = queryResult.orderList.get(i).orderId;
                    displayRecord.stockMarket = queryResult.orderList.get(i).marketCode;
                    displayRecord.stockCode = queryResult.orderList.get(i).stockCode;
                    displayRecord.stockName = queryResult.orderList.get(i).stockName;
                    displayRecord.orderType = queryResult.orderList.get(i).orderSide;
                    displayRecord.priceType = queryResult.orderList.get(i).tradeType;
                    // Each price is formatted to the decimal count that MarketCodeUtil picks for
                    // its market and price.
                    displayRecord.delegationPrice = NumberUtils.formatToDecimals(queryResult.orderList.get(i).orderPrice,
                            MarketCodeUtil.getPriceDecimals(queryResult.orderList.get(i).marketCode, queryResult.orderList.get(i).orderPrice));
                    displayRecord.fillPrice = NumberUtils.formatToDecimals(queryResult.orderList.get(i).fillPrice,
                            MarketCodeUtil.getPriceDecimals(queryResult.orderList.get(i).marketCode, queryResult.orderList.get(i).fillPrice));
                    displayRecord.mTradeNumber = queryResult.orderList.get(i).filledQuantity;
                    displayRecord.mDelegationNumber = queryResult.orderList.get(i).orderQuantity;
                    displayRecord.mDateTime = queryResult.orderList.get(i).orderDate;
                    // Falls back to orderStatusName when the status code has no mapped name or
                    // maps to an empty string.
                    displayRecord.mDelegationState = stateNames.get(queryResult.orderList.get(i).orderStatus);
                    if (displayRecord.mDelegationState == null || displayRecord.mDelegationState.equals("")) {
                        displayRecord.mDelegationState = queryResult.orderList.get(i).orderStatusName;
                    }
                    displayRecords.add(displayRecord);
                    orders.add(queryResult.orderList.get(i));
                }
            }
            // The adapter is updated only after the loop finishes.
            historyAdapter.setData(displayRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads with the current range and no loading dialog.
     */
    public void reloadData() {
        queryHistory(false);
    }
}
