/*
 * Shows a confirmation screen for an IPO subscription built from intent extras, then sends the
 * application in the background through the shared data service and reports the outcome in a
 * dialog. onCreate finds the views, wires the click listeners, then reads the extras and fills the
 * labels. Those same extras also feed the request map. The confirm button is disabled while the
 * request runs and is re-enabled only when no response comes back. Acknowledging the dialog sets a
 * success or failure result code and closes the screen. When BrokerConfig.isJYB() is true, a
 * successful application can also be appended to a per-user history list kept as JSON in
 * preferences.
 */
package com.ixnelia.eipo.versionB.hmn.ui;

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
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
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

public class HMN_EipoConfirmActivity extends AYERS_EipoBaseActivity implements View.OnClickListener {

	/**
	 * Singleton service that the background task uses to submit the application map.
	 */
	private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();
    /**
     * Result codes passed to setResult when the outcome dialog is confirmed, so the starting
     * activity can tell success from failure.
     */
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;

	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvStockApplyNum;
	private TextView tvStockApplyCash;
	private TextView tvStockMarginCash;
	private TextView tvStockLoanInterestRate;
	private TextView tvStockInterest;
	private TextView tvStockPoundage;
    private TextView btConfirm;

	private String stockCode;
	private String stockName;
	private String stockApplyNum;
	private String stockApplyCash;
	private String stockMarginCash;
	private String stockLoanInterestRate;
	private String stockInterest;
	private String stockPoundage;
    private String stockPrice;
    /**
     * The save area and its toggle only matter when isJYB() is true: the area is hidden otherwise,
     * and saveToAccountBook is only called under the same check.
     */
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;

    //申请必须的参数
    private String marketCode;
    /**
     * Request-only values read from the intent and never displayed; marginRate is filled from the
     * LOAN_RATIO extra and sent as LR.
     */
    private String loanType;
    private String id;
    private String marginRate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayers_eipo_activty_confirm_layout);
		// Order matters: initData writes into the TextViews that initView looks up, and
		// setListener needs mIBack and btConfirm to be assigned first.
		initView();
		setListener();
		initData();
	}

	private void initView(){
        setStatusBarDrawable();
		mIBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle.setText(getResources().getString(R.string.ayers_eipo_confirm_activity_title));
		
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
		tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
		tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
		tvStockApplyCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash);
		tvStockMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);
		tvStockLoanInterestRate = (TextView) findViewById(R.id.tv_eipo_confirm_loan_interest_rate);
		tvStockInterest = (TextView) findViewById(R.id.tv_eipo_confirm_interest);
		tvStockPoundage = (TextView) findViewById(R.id.tv_eipo_confirm_poundage);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

        if (!BrokerConfig.isJYB()) {
            rlSaveArea.setVisibility(View.GONE);
        }
	}

	private void setListener(){
		mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
	}

	private void initData(){
        setBaseParams();
		Intent intent = getIntent();
		// Without extras every field stays null, so the labels show nothing and the request map
		// would carry null values.
		if (getIntent().getExtras() != null) {
			stockCode = intent.getStringExtra("STOCK_CODE");
			stockName = intent.getStringExtra("STOCK_NAME");
			stockApplyNum = intent.getStringExtra("APPLY_NUM");
			stockApplyCash = intent.getStringExtra("APPLY_CASH");
			stockMarginCash = intent.getStringExtra("MARGIN_CASH");
			stockLoanInterestRate = intent.getStringExtra("LOAN_INTEREST_RATE");
			stockInterest = intent.getStringExtra("INTEREST");
			stockPoundage = intent.getStringExtra("POUNDAGE");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            marketCode = intent.getStringExtra("MARKET_CODE");
            loanType = intent.getStringExtra("LOAN_TYPE");
            id = intent.getStringExtra("ID");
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
        int viewId = v.getId();
        if (viewId == R.id.eipo_confirm_tv_yes) {
            // Disabling before submitting stops a second tap from starting a second request while
            // the first is still running.
            btConfirm.setEnabled(false);
            execSubmitApply();
        } else if (viewId == R.id.ib_back) {
            finish();
        }

	}

	private void execSubmitApply(){
		AsyncTask<Void, Void, SubscribeBaseResponse> submitApplyDataTask = new AsyncTask<Void, Void, SubscribeBaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected SubscribeBaseResponse doInBackground(Void... params) {
                //参数CAC, ID, EC(交易所), LT(贷款类型), PC(股票代码), QT(申请数量), LR(贷款比例), LA(借款金额), OF(手续费)
                Map<String, Object> paramMap = new HashMap<String, Object>();
                // CAC is the login id for the broker key currently held in EipoConfig.
                paramMap.put("CAC", BrokerRouteUtils.getLoginId(HMN_EipoConfirmActivity.this, EipoConfig.currentBrokerKey));
                paramMap.put("ID", id);
                paramMap.put("EC", marketCode);
                paramMap.put("LT", loanType);
                paramMap.put("PC", stockCode);
                paramMap.put("QT", stockApplyNum);
                paramMap.put("LR", marginRate);
                // Amounts are sent as the same strings that were shown on screen: the margin cash
                // becomes LA and the poundage becomes OF.
                paramMap.put("LA", stockMarginCash);
                paramMap.put("OF", stockPoundage);

				return mDataService.addNewIpo(paramMap);
			}

			@Override
			protected void onPostExecute(SubscribeBaseResponse result) {
				super.onPostExecute(result);
				// A null response only re-enables the button so the user can try again; no dialog
				// is shown and the screen stays open.
				if (result == null) {
					btConfirm.setEnabled(true);
					return;
				}
				// Only the string "1" counts as success; any other value goes to the failure
				// dialog.
				if (result.result.equals("1")) {
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
                    }
					EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // The result is set before finish() so the caller receives it when
                            // this activity closes.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
				} else {
                    String hintStr = "";
                    // The server's error message is preferred; a generic failure string is used
                    // when it is null or empty.
                    if (result.errMsg != null && !result.errMsg.equals("")) {
                        hintStr = result.errMsg;
                    } else {
                        hintStr = context.getString(R.string.ayers_eipo_confirm_result_fail);
                    }
                    EipoAlertDialog dialog = new EipoAlertDialog(context, hintStr, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_FAIL);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
				}

			}
		};
		// THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting behind other
		// AsyncTasks on the default serial executor.
		submitApplyDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}

    private void showSucceedDialog() {
    }

    /**
     * Records the application only when the save toggle is checked. The stored list is keyed by
     * "eipo_history" plus the user id, so each logged-in account reads back only its own records.
     */
    private void saveToAccountBook() {
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord eipo = new EipoHistoryRecord();
            eipo.setStockName(stockName);
            eipo.setStockCode(stockCode);
            eipo.setStockPrice(stockPrice);
            eipo.setApplyNum(stockApplyNum);
            //时间取申请操作完成的时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The record carries the device date at the moment of success, at day precision in
            // yyyy-MM-dd form.
            eipo.setDate(sdf.format(new Date(System.currentTimeMillis())));
            //账本记录按登录帐号保存，即哪个账号保存数据，该账号只能查到该条信息
            String strEipo = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson g = new Gson();
            // The whole stored list is read, extended and written back on each save, so records
            // pile up in insertion order; Gson returns null for the empty default string, which
            // the next check turns into a new list.
            ArrayList<EipoHistoryRecord> list = g.fromJson(strEipo, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            if (list == null) {
                list = new ArrayList<EipoHistoryRecord>();
            }
            list.add(eipo);
            strEipo = g.toJson(list);
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), strEipo);
        }
    }
}
