/*
 * Shows the account's per-currency fund details in a list whose rows share horizontal scrolling
 * with a header scroll view. onCreate finds the views, wires the back button and the list's scroll
 * listener, and builds the adapter over the funds list with the shared ScrollSyncManager. onResume
 * then calls requestFunds each time the screen comes to the foreground. requestFunds checks for a
 * logged-in session and runs queryCurrencyFunds on an AsyncTask behind a loading dialog. Back on
 * the main thread it either swaps the reply's list into the adapter, leaves the result code to
 * shouldInterceptMessage, or toasts the server's message, and without a session it shows a
 * network-error dialog instead.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.FundsDetail;
import com.ixnelia.gmm.model.FundsDetailResponse;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.ui.adapter.GMM_MultiCashAdapter;
import com.ixnelia.gmm.ui.horizontalrecyclerview.GMM_BaseHorizontalScrollView;
import com.ixnelia.gmm.ui.horizontalrecyclerview.GMM_BaseScrollRecyclerView;
import com.ixnelia.gmm.ui.horizontalrecyclerview.ScrollSyncManager;

import java.util.ArrayList;

public class GMM_MutiCashActivity extends GMM_TradeBaseActivity implements View.OnClickListener {

    private ImageButton   backButton;
    private TextView      titleView;
    private RelativeLayout titleBar;
    private TextView      statusBar;
    private LoadingDialog2          loadingDialog;
    /**
     * Starts empty so the adapter has a list before the first reply; a successful reply replaces
     * this reference rather than filling the list.
     */
    private ArrayList<FundsDetail> funds = new ArrayList<>();
    private LoginSession tradeService;
    private GMM_BaseHorizontalScrollView scrollView;
    private GMM_BaseScrollRecyclerView recyclerView;
    /**
     * One controller is shared by the header scroll view and the adapter, so both take part in the
     * same horizontal sync.
     */
    private ScrollSyncManager scrollController;
    private GMM_MultiCashAdapter adapter;
    /**
     * Kept in a field so its own confirm listener can reach and dismiss it; each failed session
     * check replaces it with a new dialog.
     */
    private SimpleAlertDialog errorDialog;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_multi_cash_activity);
        // Views must be found before initListeners and initData use them, and scrollController is
        // created in initViews before the adapter is given it.
        initViews();
        initListeners();
        initData();
        applyBarBackgrounds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the list is
        // refetched each time.
        requestFunds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int key = v.getId();
        if (R.id.ib_back == key) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }


    /**
     * 获取页面上面的控件
     */
    private void initViews() {
        scrollView = (GMM_BaseHorizontalScrollView) findViewById(R.id.hsv_content);
        scrollController = new ScrollSyncManager();
        scrollController.setPrimaryView(scrollView);
        scrollView.setScrollViewObserver(scrollController);

        recyclerView = (GMM_BaseScrollRecyclerView) findViewById(R.id.rv_in_out);
        backButton = (ImageButton)this.findViewById(R.id.ib_back);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleBar = (RelativeLayout)this.findViewById(R.id.rl_title_bar);
        statusBar = (TextView)this.findViewById(R.id.tv_status_bar);
        loadingDialog = new LoadingDialog2(this);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        recyclerView.setOnScrollListener(new GMM_BaseScrollRecyclerView.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy, int scrollX, int scrollY) {
                // While the list scrolls vertically, passes zero velocity to fling on the
                // controller's current active view; nothing is done when no view is active.
                if (scrollController.activeView != null) {
                    scrollController.activeView.fling(0);
                }
            }
        });
    }

    private void initData() {
        tradeService = LoginSession.waitForReply();
        adapter = new GMM_MultiCashAdapter(funds, this, scrollController);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void requestFunds() {
        // Only a non-null, logged-in session may query; otherwise the else branch shows the
        // network-error dialog.
        if (LoginSession.instance != null &&
                LoginSession.instance.isLoggedIn()) {
            new AsyncTask<Void, Void, FundsDetailResponse>() {
                @Override
                protected void onPreExecute() {
                    loadingDialog.show();
                }

                @Override
                protected FundsDetailResponse doInBackground(Void... params) {
                    // Runs off the main thread so the blocking query does not stall the UI;
                    // onPreExecute and onPostExecute run on the main thread.
                    return loadFunds();
                }

                @Override
                protected void onPostExecute(FundsDetailResponse response) {
                    showFunds(response);
                }

                /**
                 * 服务器返回基金详细信息
                 */
                protected FundsDetailResponse loadFunds() {
                    return tradeService.queryCurrencyFunds();
                }

                protected void showFunds(FundsDetailResponse response) {
                    // Dismissed before branching, so the dialog closes for success, intercepted
                    // and error replies alike.
                    loadingDialog.dismiss();
                    // Result "1" marks success; the reply's list becomes funds and is handed to
                    // the adapter before notifyDataSetChanged redraws it.
                    if ("1".equals(response.result)) {
                        funds = response.fundsList;
                        adapter.setCashList(funds);
                        adapter.notifyDataSetChanged();
                    } else if (shouldInterceptMessage(response.result)) {
                        return;
                    } else {
                        Toast.makeText(GMM_MutiCashActivity.this,
                                response.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }.execute();
        } else {
            errorDialog = new SimpleAlertDialog(this, this.getString(com.ixnelia.gmm.R.string.gmm_network_error), "",
                    new SimpleAlertDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            errorDialog.dismiss();
                        }
                    });
            errorDialog.setTitleVisible(false);
            errorDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back button and is consumed by returning true; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 启动当前activity
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GMM_MutiCashActivity.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
