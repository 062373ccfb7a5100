/*
 * Shows an order summary that arrives in Intent extras and, on confirm, submits it through
 * AYERS_EipoDataService.addNewIpo on a background thread. The strings that initData reads fill
 * both the on-screen fields and the request parameters, so initData must run before any submit.
 * Only a response whose result is "1" counts as success. For JYB brokers with the save toggle
 * checked, a successful order is also appended to a per-user history list kept in preferences.
 * Both success and failure show a dialog whose OK button sets the activity result code and
 * finishes.
 */
package com.ixnelia.eipo.versionB.gys.ui;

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

public class GYS_EipoConfirmActivity extends AYERS_EipoBaseActivity implements View.OnClickListener {
	/**
	 * Shared service instance; addNewIpo is called on it from the AsyncTask's background thread.
	 */
	private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();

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

	/**
	 * Raw extra strings as received; stockPrice, marketCode, subscribeId and marginRate are never
	 * displayed and are used only in the request or the history record.
	 */
	private String stockCode;
	private String stockName;
	private String stockApplyNum;
	private String stockApplyCash;
	private String stockMarginCash;
	private String stockLoanInterestRate;
	private String stockInterest;
	private String stockPoundage;
	private String stockPrice;
	private String marketCode;
	private String subscribeId;
	private String marginRate;

	public static int EIPO_ORDER_RESULT_SUCCESS = 1;
	public static int EIPO_ORDER_RESULT_FAIL = -1;
	private ToggleButton tbSaveNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come first, because setListener and initData use the views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gys_eipo_activty_confirm_layout);
		initView();
		setListener();
		initData();
	}
	
	private void initView(){
		setStatusBarDrawable();
		// mIBack and tvTitle are inherited fields, and only mIBack is looked up here.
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
		btConfirm =  (TextView) findViewById(R.id.eipo_confirm_tv_yes);
		rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
		tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

		// The save toggle is only visible for JYB, and saveToAccountBook is only called for JYB,
		// so its state has no effect for other brokers.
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
        // Without extras every field stays null, so all text views get null text and the request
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
			subscribeId = intent.getStringExtra("ID");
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
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.eipo_confirm_tv_yes) {
			execSubmitApply();
		} else if (R.id.ib_back == id) {
			finish();
		}
	}
	
	private void execSubmitApply(){
		// Confirm is disabled while a task is pending; THREAD_POOL_EXECUTOR runs the task without
		// queueing it behind other tasks.
		new AsyncTask<Void, Void, SubscribeBaseResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Disabled on the main thread before doInBackground starts, so repeated taps
				// cannot send duplicate orders while one is in flight.
				btConfirm.setEnabled(false);
			}

			@Override
			protected SubscribeBaseResponse doInBackground(Void... params) {
				// Request keys are short codes, and the values are the unparsed extra strings; the
				// login id is resolved for the currently selected broker key.
				Map<String, Object> paramsMap = new HashMap<>();

				paramsMap.put("CAC", BrokerRouteUtils.getLoginId(GYS_EipoConfirmActivity.this, EipoConfig.currentBrokerKey));
				paramsMap.put("ID", subscribeId);
				paramsMap.put("EC", marketCode);
				paramsMap.put("PC", stockCode);
				paramsMap.put("QT", stockApplyNum);
				paramsMap.put("LR", marginRate);
				return mDataService.addNewIpo(paramsMap);
			}

			@Override
			protected void onPostExecute(SubscribeBaseResponse resultBean) {
				super.onPostExecute(resultBean);
				// A null response re-enables confirm without showing any dialog, leaving the
				// screen open for a retry.
				if(null==resultBean){
					btConfirm.setEnabled(true);
					return;
				}

				if (resultBean.result.equals("1")) {
                    if (BrokerConfig.isJYB()) {
                        // History is written before the success dialog appears, so it is saved
                        // even if the user never taps OK.
                        saveToAccountBook();
                    }

					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_confirm_result_success), "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							// The caller receives EIPO_ORDER_RESULT_SUCCESS only through this OK
							// tap; leaving by back gives no such code.
							setResult(EIPO_ORDER_RESULT_SUCCESS);
							dialog.dismiss();
							finish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {
					// The button is re-enabled here, although tapping OK on the dialog still
					// finishes the activity.
					btConfirm.setEnabled(true);
					String message = "";
					// A null or empty server message falls back to the generic failure string.
					if(resultBean.errMsg == null || resultBean.errMsg.equals("")){
						message = context.getString(R.string.ayers_eipo_confirm_result_fail);
					}else{
						message = resultBean.errMsg;
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context, message, "");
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
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

    private void showSucceedDialog() {
    }
	
	/**
	 * Does a read-modify-write of a JSON list stored under "eipo_history" plus the user id, and
	 * does nothing when the toggle is off. Each confirmed order adds a new entry, and duplicates
	 * are not checked.
	 */
	private void saveToAccountBook() {
		if (tbSaveNotice.isChecked()) {
			EipoHistoryRecord eipoHistoryRecord = new EipoHistoryRecord();

			eipoHistoryRecord.setStockName(stockName);
			eipoHistoryRecord.setStockCode(stockCode);
			eipoHistoryRecord.setStockPrice(stockPrice);
			eipoHistoryRecord.setApplyNum(stockApplyNum);

			// Uses the device's default locale and time zone, so the stored day follows local
			// time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date(System.currentTimeMillis()));
			eipoHistoryRecord.setDate(date);
			String history = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
			Gson gson = new Gson();
			ArrayList<EipoHistoryRecord> eipoHistoryRecordArrayList = gson.fromJson(history, new TypeToken<List<EipoHistoryRecord>>() {
			}.getType());
			// Gson returns null for the empty default string, so the first save starts from a new
			// list.
			if (eipoHistoryRecordArrayList == null) {
				eipoHistoryRecordArrayList = new ArrayList<EipoHistoryRecord>();
			}
			eipoHistoryRecordArrayList.add(eipoHistoryRecord);
			history = gson.toJson(eipoHistoryRecordArrayList);
			JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), history);
		}
	}
}
