/*
 * Shows the summary of a new-share subscription order received through Intent extras and submits
 * it when the user confirms. The lifecycle methods run in a fixed order: initView, then
 * setListener, then initData. The later two use the views that initView binds. On confirm, an
 * AsyncTask builds a key-value map from the stored fields and calls the data service's addNewIpo
 * on a pool thread. The result is handled on the main thread. Success can save a local history
 * record and sets result code 1. Other responses show the server's message or a default one and
 * set -1. A null response only re-enables the button.
 */
package com.ixnelia.eipo.versionB.ayers.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AYERS_EipoConfirmActivity extends AYERS_EipoBaseActivity implements
        View.OnClickListener {

    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCash;
    private TextView tvStockMarginCash;
    private TextView tvStockLoanInterestRate;
    private TextView tvStockInterest;
    private TextView tvStockPoundage;
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;
    /**
     * These strings hold the Intent extras exactly as received. If the activity starts without
     * extras they stay null, and the matching text views show empty text.
     */
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String stockMarginCash;
    private String stockLoanInterestRate;
    private String stockInterest;
    private String stockPoundage;
    /**
     * The price is not shown on screen. It is only copied into the saved history record.
     */
    private String stockPrice;
    /**
     * The order id, market code and margin rate are never displayed. They only go into the submit
     * request as ID, EC and LR.
     */
    private String orderId;
    private String marketCode;
    private String marginRate;

    private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();
    /**
     * The caller receives these codes through setResult when the user closes the result dialog.
     */
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayers_eipo_activty_confirm_layout);
        // initView must run first, because setListener and initData dereference the views it
        // binds.
        initView();
        setListener();
        initData();

    }

    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(this.getResources().getString(R.string.ayers_eipo_confirm_activity_title));
        // 股票信息
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash);
        tvStockMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);
        tvStockLoanInterestRate = (TextView) findViewById(R.id.tv_eipo_confirm_loan_interest_rate);
        tvStockInterest = (TextView) findViewById(R.id.tv_eipo_confirm_interest);
        tvStockPoundage = (TextView) findViewById(R.id.tv_eipo_confirm_poundage);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        //记录信息
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

        // The save-record row is hidden unless BrokerConfig.isJYB() is true. saveToAccountBook is
        // only called under the same condition, so the toggle is only read when it is visible.
        if(!BrokerConfig.isJYB()) {
            rlSaveArea.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();

        Intent intent = getIntent();
        // Each field is read only when extras exist. Otherwise all fields keep their null defaults
        // and those nulls are also what gets submitted.
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash = intent.getStringExtra("APPLY_CASH");
            stockMarginCash = intent.getStringExtra("MARGIN_CASH");
            stockLoanInterestRate = intent.getStringExtra("LOAN_INTEREST_RATE");
            stockInterest = intent.getStringExtra("INTEREST");
            stockPoundage = intent.getStringExtra("POUNDAGE");
            stockPrice = intent.getStringExtra("STOCK_PRICE"); //记录新股申购信息会使用到
            marketCode = intent.getStringExtra("MARKET_CODE");
            orderId = intent.getStringExtra("ID");
            marginRate = intent.getStringExtra("LOAN_RATIO");
        }

        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCash.setText(stockApplyCash);
        tvStockMarginCash.setText(stockMarginCash);
        tvStockLoanInterestRate.setText(stockLoanInterestRate);
        tvStockInterest.setText(stockInterest);
        tvStockPoundage.setText(stockPoundage);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) { //确认认购
            // The button is disabled before submitting so that a second tap cannot send a
            // duplicate order. It is re-enabled only when the response is null. In every other
            // case the page finishes after the dialog.
            btConfirm.setEnabled(false);
            this.execSubmitApply();
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    /**
     * 提交申购新股
     */
    private void execSubmitApply() {
        // doInBackground runs on a worker thread. onPreExecute and onPostExecute run on the main
        // thread, so the views and dialogs are only touched there.
        AsyncTask<Void, Void, SubscribeBaseResponse> task = new AsyncTask<Void, Void, SubscribeBaseResponse>() {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeBaseResponse doInBackground(Void... params) {
                Map<String, Object> tmp = new HashMap<String, Object>();
                // CAC is the login id for the broker selected by EipoConfig.currentBrokerKey. PC
                // and QT carry the stock code and the apply quantity exactly as received from the
                // extras.
                tmp.put("CAC", BrokerRouteUtils.getLoginId(AYERS_EipoConfirmActivity.this, EipoConfig.currentBrokerKey));
                tmp.put("ID", orderId);
                tmp.put("EC", marketCode);
                tmp.put("PC", stockCode);
                tmp.put("QT", stockApplyNum);
                tmp.put("LR", marginRate);
                return mDataService.addNewIpo(tmp);
            }

            @Override
            protected void onPostExecute(SubscribeBaseResponse addResult) {
                super.onPostExecute(addResult);
                // A null response shows no dialog and leaves the page open, so the user can tap
                // confirm again.
                if (addResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                // Only the exact string "1" counts as success. Any other value, including "0" or
                // an empty string, goes to the failure dialog.
                if (addResult.result.equals("1")) {
                    //存入新股申购信息
                    if (BrokerConfig.isJYB()) {
                        // The record is saved before the dialog appears, so it is kept even if the
                        // user never taps OK.
                        saveToAccountBook();
                    }
                    final EipoAlertDialog alertDialog
                            = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_confirm_result_success), "");
                    alertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // setResult is called before finish so that the caller sees this code
                            // rather than the default result.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            alertDialog.dismiss();
                            AYERS_EipoConfirmActivity.this.finish();
                        }
                    });
                    alertDialog.setTitleVisiable(false);
                    alertDialog.show();
                } else {
                    String result = "";
                    // When the server returns no message, either null or empty, the localized
                    // default failure text is used instead.
                    if(addResult.errMsg == null || addResult.errMsg.equals("")) {
                        result = context.getString(R.string.ayers_eipo_confirm_result_fail);
                    } else {
                        result = addResult.errMsg;
                    }
                    final EipoAlertDialog alertDialog
                            = new EipoAlertDialog(context, result, "");
                    alertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_FAIL);
                            alertDialog.dismiss();
                            AYERS_EipoConfirmActivity.this.finish();
                        }
                    });
                    alertDialog.setTitleVisiable(false);
                    alertDialog.show();
                }
            }
        };
        // The task runs on AsyncTask's shared thread pool rather than the default serial executor,
        // so other queued AsyncTasks do not delay it.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Appends one record to a JSON list kept in preferences under "eipo_history" plus the user id.
     * Nothing is stored when the toggle is unchecked.
     */
    private void saveToAccountBook() {
        if(tbSaveNotice.isChecked()) {
            EipoHistoryRecord eipoHistory = new EipoHistoryRecord();
            eipoHistory.setStockName(this.stockName);
            eipoHistory.setStockCode(this.stockCode);
            eipoHistory.setStockPrice(this.stockPrice);
            eipoHistory.setApplyNum(this.stockApplyNum);

            Date date = new Date(System.currentTimeMillis());
            // SimpleDateFormat uses the device's default time zone, so the stored day is the local
            // calendar day of submission.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            eipoHistory.setDate(format.format(date));

            // The key includes the user id, so each user has a separate list. A missing key yields
            // an empty string.
            String historyString = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            // Gson returns null for an empty string, which is why the null check follows. A list
            // of a previous user's saves comes back as an ArrayList.
            ArrayList<EipoHistoryRecord> eipoRecords = gson.fromJson(historyString, new TypeToken<List<EipoHistoryRecord>>(){}.getType());
            if(eipoRecords == null) {
                eipoRecords = new ArrayList<>();
            }
            // New records go at the end, so the list is in save order. Submitting the same stock
            // twice produces two entries.
            eipoRecords.add(eipoHistory);
            String result = gson.toJson(eipoRecords);
            // The whole list is serialized and rewritten on every save.
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), result);
        }
    }

    private void showSucceedDialog() {
    }
}
