/*
 * Shows today's cash movements in a pull-to-refresh list with a header row. The list reloads on
 * every onResume and on each pull. Each load shows a loading dialog and queries LoginSession. On
 * result code "1" it hands the returned list to the adapter; otherwise it shows a toast unless the
 * base class intercepts the code. The on-screen back button and the hardware back key both finish
 * with the same slide-out animation, the reverse of the one start uses.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.CashQueryResponse;
import com.ixnelia.gmm.model.CashRecord;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.ui.adapter.CashMoveAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日资金变动
 */
public class GMM_TodayCashMoveActivity extends GMM_TradeBaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private PullToRefreshListView pullToRefresh;
    private ListView listView;

    private LoginSession fundsService;

    private List<CashRecord> cashMoves = new ArrayList<CashRecord>();

    private CashMoveAdapter cashMoveAdapter;

    private RelativeLayout titleBar;

    private TextView statusBarText;
    private TextView titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_query_funds_move_activity);

        // bindViews comes first because initState sets the adapter on listView. The header must be
        // added before that on older Android list views.
        bindViews();
        setClickListeners();
        initState();
        applyBarBackgrounds();

        TitleBarStyleHelper.getInstance().applyStyle(statusBarText, titleBar, backButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first open and again each time the screen returns, so the data is
        // refetched on every resume.
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    private void bindViews() {
        View view = getLayoutInflater().inflate(R.layout.gmm_activity_funds_move_head, null);
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.cv_ptr);

        listView = pullToRefresh.getRefreshableView();
        listView.addHeaderView(view);

        backButton = (ImageButton) findViewById(R.id.ib_back);

        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        statusBarText = (TextView) findViewById(R.id.tv_status_bar);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    private void initState() {
        fundsService = LoginSession.waitForReply();
        cashMoveAdapter = new CashMoveAdapter(cashMoves, this);
        listView.setAdapter(cashMoveAdapter);
    }

    public void initData() {
        // Each call starts a new task. pullToRefresh and cashMoveAdapter, which the task uses when
        // it finishes, are set up in onCreate before the first call.
        new AsyncTask<Void, Void, CashQueryResponse>() {
            LoadingDialog2 loadingDialog;

            @Override
            protected void onPreExecute() {
                loadingDialog = new LoadingDialog2(GMM_TodayCashMoveActivity.this);
                loadingDialog.show();
            }

            @Override
            protected CashQueryResponse doInBackground(Void... params) {
                return queryCashMoves(params);
            }

            @Override
            protected void onPostExecute(CashQueryResponse result) {
                showCashMoves(result);
            }

            protected CashQueryResponse queryCashMoves(Void... params) {
                return fundsService.queryTodayCashMoves();

            }

            protected void showCashMoves(CashQueryResponse result) {
                // The dialog and the pull indicator are closed before the result is checked, so
                // they end on success and failure alike.
                loadingDialog.dismiss();
                pullToRefresh.onRefreshComplete();
                // Written as "1".equals so that a null result code takes the error path instead of
                // throwing.
                if ("1".equals(result.result)) {
                    // The field is replaced by the response's list rather than filled, and the
                    // adapter receives that same list.
                    cashMoves = result.cashList;
                    cashMoveAdapter.setData(cashMoves);
                    cashMoveAdapter.notifyDataSetChanged();
                } else {
                    // Codes the base class handles itself return here with no toast.
                    if (shouldInterceptMessage(result.result)) {
                        return;
                    }
                    Toast.makeText(GMM_TodayCashMoveActivity.this, ErrorMessages.getInstance().getMessage(result.result),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so only this finish and animation run and the default
        // back handling does not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GMM_TodayCashMoveActivity.class);
        context.startActivity(intent);
        // The transition animation is set only when the caller is an Activity, because
        // overridePendingTransition exists only on Activity.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


}
