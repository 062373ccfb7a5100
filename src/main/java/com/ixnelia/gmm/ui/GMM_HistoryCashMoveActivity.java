/*
 * Shows the signed-in user's cash movements for a chosen date range in a pull-to-refresh list. Two
 * buttons open date pickers that change the start or end date in place, and each accepted change
 * starts a new query. A query also runs when the screen comes to the front, when the list is
 * pulled, or when a refresh button is clicked. Each query calls the trade session on a background
 * thread and posts the result back through the handler to update the adapter. Ranges are checked
 * before they are applied: the start must not be after the end, and the gap between them is
 * limited.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.DateUtil;
import com.ixnelia.gmm.model.CashQueryResponse;
import com.ixnelia.gmm.model.CashRecord;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.ui.adapter.CashMoveAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 历史资金流水
 */
public class GMM_HistoryCashMoveActivity extends GMM_TradeBaseActivity implements OnClickListener {
    private PullToRefreshListView refreshListView;
    private ListView             listView;
    private ImageButton          backButton;
    private RelativeLayout       titleBar;
    private TextView             statusText;
    private LinearLayout         dateBar;
    private Button               startTimeButton;
    private Button               endTimeButton;

    private ArrayList<CashRecord> cashList;
    private CashMoveAdapter       adapter;

    /**
     * The two range ends are held as mutable Calendars. The pickers change them in place and the
     * background query reads them, so they are the single source of the current range.
     */
    private Calendar         startDate;
    private Calendar         endDate;
    /**
     * This is the date format sent to the server. The buttons show the same dates in "yyyy-MM-dd"
     * form.
     */
    private String              datePattern    = "yyyyMMdd";
    /**  当前交易session */
    private LoginSession                              tradeService     = LoginSession.waitForReply();
    /**  历史资产变动 */
    private CashQueryResponse response = new CashQueryResponse();

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * query thread run on the UI thread and may touch views.
     */
    private Handler                             handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_history_cash_activity);

        // initData must run first: setClickListeners and initDateRange use the buttons and list it
        // looks up.
        initData();
        setClickListeners();
        initDateRange();

        applyBarBackgrounds();// init title
        TitleBarStyleHelper.getInstance().applyStyle(statusText, titleBar, backButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A query runs every time the activity returns to the front, not only on first creation,
        // so the list is reloaded after the user comes back from another screen.
        loadCashMoves();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.bt_start_time == id) {
            showStartDatePicker();
        } else if (R.id.bt_end_time == id) {
            showEndDatePicker();
        } else if (R.id.ib_back == id) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (R.id.ib_refresh == id) {
            loadCashMoves();
        }
    }

    private void initData() {
        LayoutInflater mInflater = getLayoutInflater();
        // Inflated with no parent and added as a list header rather than placed in the layout.
        View headView = mInflater.inflate(R.layout.gmm_activity_history_cash_head, null);

        refreshListView = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        listView = refreshListView.getRefreshableView();
        // The header must be added before initDateRange calls setAdapter; older ListView versions
        // reject addHeaderView once an adapter is set.
        listView.addHeaderView(headView);

        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        statusText = (TextView) findViewById(R.id.tv_status_bar);
        dateBar = (LinearLayout) findViewById(R.id.ll_date_bar);
        startTimeButton = (Button) findViewById(R.id.bt_start_time);
        endTimeButton = (Button) findViewById(R.id.bt_end_time);

    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        startTimeButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCashMoves();
            }
        });
    }

    /** 展示时间初始化 */
    private void initDateRange() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // The default range runs from seven days ago to yesterday. For example, if today is the
        // 10th of a month, the start is the 3rd and the end is the 9th; today itself is excluded.
        startDate.add(Calendar.DATE, -7);// 前推七天
        endDate.add(Calendar.DATE, -1);// 前推一天
        startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
        endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));

        // The adapter starts with an empty list. A successful query later replaces its data
        // through setData.
        cashList = new ArrayList<CashRecord>();
        adapter = new CashMoveAdapter(cashList, this);
        listView.setAdapter(adapter);
    }

    private void showStartDatePicker() {
        // The dialog opens on the current start date.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            // onDateSet may be delivered more than once per dialog
            boolean dateHandled = false;

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Once set, the flag stays true even when the date is refused, so later callbacks
                // from the same dialog are ignored and the user must reopen the picker to try
                // again.
                if (dateHandled) {
                    return;
                }
                dateHandled = true;

                Calendar calendar = Calendar.getInstance();
                // Calendar.set keeps the current time of day and changes only the date.
                // monthOfYear is zero-based, the same as Calendar.MONTH.
                calendar.set(year, monthOfYear, dayOfMonth);

                // A start later than the current end is refused with a toast, and startDate is
                // left unchanged.
                if (DateUtil.compareCalendars(calendar, endDate) > 0) {
                    Toast.makeText(GMM_HistoryCashMoveActivity.this,
                        GMM_HistoryCashMoveActivity.this.getResources().getString(R.string.gmm_query_time_beyond),
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                // The span from the new start to the current end may not exceed 91 by
                // DateUtil.daysBetweenCalendars. A longer range is refused and not applied.
                if (DateUtil.daysBetweenCalendars(calendar, endDate) > 91) {

                    Toast.makeText(GMM_HistoryCashMoveActivity.this,
                        GMM_HistoryCashMoveActivity.this.getResources().getString(R.string.gmm_query_time_limit),
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                // startDate is changed only after both checks pass, so a refused choice leaves the
                // stored range and the button labels as they were.
                startDate.set(year, monthOfYear, dayOfMonth);
                startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
                // Both labels are rewritten even though only the start changed, so the two buttons
                // always match the stored range.
                endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
                loadCashMoves();
            }
        }, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void showEndDatePicker() {
        // This mirrors the start picker, with the roles swapped: the new end is checked against
        // the current start.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            // onDateSet may be delivered more than once per dialog
            boolean dateHandled = false;

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (dateHandled) {
                    return;
                }
                dateHandled = true;

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);

                // An end earlier than the current start is refused. The same "beyond" message is
                // shown as for a start that is too late.
                if (DateUtil.compareCalendars(startDate, calendar) > 0) {
                    Toast.makeText(GMM_HistoryCashMoveActivity.this,
                        GMM_HistoryCashMoveActivity.this.getResources().getString(R.string.gmm_query_time_beyond),
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                // The span limit of 91 also applies in this direction, so neither picker can widen
                // the range past the limit.
                if (DateUtil.daysBetweenCalendars(startDate, calendar) > 91) {

                    Toast.makeText(GMM_HistoryCashMoveActivity.this,
                        GMM_HistoryCashMoveActivity.this.getResources().getString(R.string.gmm_query_time_limit),
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                endDate.set(year, monthOfYear, dayOfMonth);
                startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
                endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
                loadCashMoves();
            }
        }, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /** 获取历史资产变动 */
    private void loadCashMoves() {
        // Without a logged-in session no query is sent, and the else branch only ends the
        // pull-to-refresh animation so the spinner does not stay visible.
        if (LoginSession.instance != null && LoginSession.instance.isLoggedIn()) {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();

        new Thread() {
            public void run() {

                // Dates are formatted on the worker thread at send time, so the query uses
                // whatever range is stored when the thread runs.
                String start = DateUtil.format(startDate, datePattern);
                String end = DateUtil.format(endDate, datePattern);

                // This blocking network call runs off the UI thread.
                response = tradeService.getHistoryCashMovement(start, end);

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The refresh spinner and the loading dialog are ended first, so they
                        // close on failure as well as on success.
                        refreshListView.onRefreshComplete();
                        loadingDialog.dismiss();
                        // A result of "1" means success. Any other value is treated as an error.
                        if (!"1".equals(response.result)) {
                            // 被踢
                            if (shouldInterceptMessage(response.result)) {
                                return;
                            }

                            Toast.makeText(GMM_HistoryCashMoveActivity.this, response.errMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The list shown is replaced with the server's list rather than merged
                        // into it.
                        cashList = response.cashList;
                        adapter.setData(cashList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();} else {
            refreshListView.onRefreshComplete();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen with the reverse of the slide used in start().
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GMM_HistoryCashMoveActivity.class);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so the slide-in animation is applied
        // only when the caller is an activity.
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
