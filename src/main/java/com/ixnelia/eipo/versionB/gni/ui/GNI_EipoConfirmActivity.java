/*
 * Shows a summary of an IPO subscription, either a new one or an edit of an existing order, and
 * submits it when the user confirms. The order details arrive as intent extras, and the schedule
 * dates come from the globally cached new-stock list. onCreate binds the views, wires the
 * listeners, then initData fills every field and works out the financing interest. onClick picks
 * the apply or edit path. Each path runs an AsyncTask that builds a request map from the displayed
 * text and calls the data service. On a reply it shows a dialog whose OK sets the activity result
 * and finishes. When the broker check passes and the save toggle is on, a successful submit also
 * appends a record to a per-user JSON history in preferences.
 */
package com.ixnelia.eipo.versionB.gni.ui;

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
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GNI_EipoConfirmActivity extends IASIA_EipoBaseActivity implements
		View.OnClickListener {
	public static final String TAG = "GNI_EipoConfirmActivity";

	private TextView tvStockCode, tvStockName, tvStockApplyNum, tvNeededCash;
	private TextView tvStockApplyCashCharge, tvMarginRate, tvMarginCash;
	private String stockCode, stockName, stockApplyNum, stockApplyCashCharge,
			neededCash;
	private String marginRate, marginCash, applyCharge, marginType;
	private TextView tvApplyDate, tvApplyLastTime, tvFinApplyLastTime,
			tvAllotDate;
	private TextView tvRefundDate, tvPriceDate, tvTradingDate, btConfirm;
	private String applyDate, applyLastTime, fin_apply_last_time, allot_date;
	private String refund_date, pricing_date, tradingDate, payment_date;

	private IASIA_EipoDataService mDataService = IASIA_EipoDataService
			.getInstance();

	/**
	 * Starts as an empty instance so that initData still has an object to read dates from when the
	 * stock code is not in the global list.
	 */
	private NewStockInfo newStockInfo = new NewStockInfo();

	private RelativeLayout rlSaveArea;
	private ToggleButton tbSaveNotice;
	private TextView tvFinRate;
	private TextView tvFinInterest;
	private String finRate;
	private String finInterest;

	/**
	 * Taken from the IS_MODIFY extra; true sends confirm down the edit path, which also needs
	 * orderId.
	 */
	private boolean isModify = false;
	private String orderId;
	/**
	 * Used only when writing the saved history record.
	 */
	private String stockPrice = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gni_eipo_activty_confirm_layout);
		// initView must run first, because setListener and initData both use the views it binds.
		initView();
		setListener();
		initData();

		Logger2.debug(TAG, "  onCreate ....");
	}

	private void initView() {
		setStatusBarDrawable();
		mIBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle.setText(getResources().getString(
				R.string.iasia_eipo_confirm_activity_title));
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
		tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
		tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
		tvStockApplyCashCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash_charge);
		tvNeededCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_needed_cash);

		tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
		tvMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);

		tvFinRate = (TextView) findViewById(R.id.tv_eipo_fin_rate);
		tvFinInterest = (TextView) findViewById(R.id.tv_eipo_fin_interest);

		tvApplyDate = (TextView) findViewById(R.id.tv_eipo_apply_date);
		tvAllotDate = (TextView) findViewById(R.id.tv_eipo_allot_date);

		tvApplyLastTime = (TextView) findViewById(R.id.tv_eipo_apply_last_time);
		tvFinApplyLastTime = (TextView) findViewById(R.id.tv_eipo_fin_apply_last_time);

		tvRefundDate = (TextView) findViewById(R.id.tv_eipo_refund_date);
		tvPriceDate = (TextView) findViewById(R.id.tv_eipo_pricing_date);
		tvTradingDate = (TextView) findViewById(R.id.tv_eipo_trade_date);

		btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
		
		rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
		tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
		// The save toggle is hidden unless the broker check passes; saveToAccountBook runs only
		// under the same check, so the toggle only matters when it is visible.
		if (!BrokerConfig.isJYB()) {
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
		// Without extras, none of the fields below are assigned, and the text views are set from
		// the still-unset values.
		if (getIntent().getExtras() != null) {
			stockCode = intent.getStringExtra("STOCK_CODE");
			stockName = intent.getStringExtra("STOCK_NAME");
			stockApplyNum = intent
					.getStringExtra("APPLY_NUM");
			stockApplyCashCharge = intent
					.getStringExtra("APPLY_CASH_CHARGE");
			neededCash = intent.getStringExtra("NEEDED_CASH");
			marginRate = intent.getStringExtra("MARGIN_RATE");
			marginCash = intent.getStringExtra("MARGIN_CASH");
			applyCharge = intent.getStringExtra("APPLY_CHARGE");
			marginType = intent.getStringExtra("MARGIN_TYPE");
			
			orderId = intent.getStringExtra("ORDER_ID");
			
			stockPrice = intent.getStringExtra("STOCK_PRICE");
			
			stockPrice = intent.getStringExtra("STOCK_PRICE");

			finRate = intent.getStringExtra("FIN_RATE");
			isModify = intent.getBooleanExtra("IS_MODIFY",
					false);
			// If no cached entry matches the code, the empty default instance stays and its dates
			// are what get formatted.
			if (getGlobalNewStock(stockCode)!=null) {
				newStockInfo = getGlobalNewStock(stockCode);
			}
			// Day fields arrive as yyyyMMdd and deadlines as yyyyMMddHHmmss; both are converted to
			// dashed display forms. refund_date and payment_date must be converted here because
			// calcuteFinInterest parses them with "yyyy-MM-dd".
			applyDate = DateHelper.getFormatDate(newStockInfo.applyDate,
					"yyyyMMdd", "yyyy-MM-dd");
			applyLastTime = DateHelper.getFormatDate(newStockInfo.applyLastTime,
					"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
			fin_apply_last_time = DateHelper.getFormatDate(
					newStockInfo.fin_apply_last_time, "yyyyMMddHHmmss",
					"yyyy-MM-dd HH:mm:ss");
			allot_date = DateHelper.getFormatDate(newStockInfo.allot_date,
					"yyyyMMdd", "yyyy-MM-dd");
			pricing_date = DateHelper.getFormatDate(newStockInfo.pricing_date,
					"yyyyMMdd", "yyyy-MM-dd");
			refund_date = DateHelper.getFormatDate(newStockInfo.refund_date,
					"yyyyMMdd", "yyyy-MM-dd");
			tradingDate = DateHelper.getFormatDate(newStockInfo.tradingDate,
					"yyyyMMdd", "yyyy-MM-dd");
			payment_date = DateHelper.getFormatDate(newStockInfo.payment_date,
					"yyyyMMdd", "yyyy-MM-dd");
			
			// Must come after marginCash, finRate, refund_date and payment_date are assigned,
			// since it reads all four.
			calcuteFinInterest();
		}

		
		
		tvApplyDate.setText(applyDate);
		tvApplyLastTime.setText(applyLastTime);
		tvFinApplyLastTime.setText(fin_apply_last_time);
		tvAllotDate.setText(allot_date);
		tvPriceDate.setText(pricing_date);
		tvRefundDate.setText(refund_date);
		tvTradingDate.setText(tradingDate);

		tvStockCode.setText(stockCode);
		tvStockName.setText(stockName);
		tvStockApplyNum.setText(stockApplyNum);
		tvStockApplyCashCharge.setText(StringHelper.decimalFormat(
				stockApplyCashCharge, 2));
		tvNeededCash.setText(StringHelper.decimalFormat(neededCash, 2));

		// The percent suffix added here is stripped again in the submit tasks, which read
		// financing_proportion back from tvMarginRate's text.
		tvFinRate.setText(StringHelper.keepDecimal(finRate, 2) + "%");
		tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");

		// A missing or unparseable marginCash falls back to 0.00, so the view shows a two-decimal
		// zero rather than failing.
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginCash,0.00), 2));
	}

	/**
	 * The interest is margin cash × (rate / 100) × day count / 365, rounded to 2 decimals. The day
	 * count comes from DateHelper.getBetweenDay on the refund and payment dates. For example,
	 * 100000 at 3.5% gives 0.0350 × 100000 = 3500; over 7 days that is 24500, and 24500 / 365 =
	 * 67.12.
	 */
	private void calcuteFinInterest() {
		// Dividing at scale 4 keeps the rate as a fraction; for example, 3.5 becomes 0.0350.
		finInterest = StringHelper.multiply(marginCash,StringHelper.divide(finRate, "100", 4));
	
		// If either date fails to parse, no interest can be worked out, so the text view is left
		// empty.
		try {
			finInterest = StringHelper.multiply(finInterest, DateHelper.getBetweenDay(refund_date, payment_date, "yyyy-MM-dd")+"");
			finInterest = StringHelper.divide(finInterest, "365", 2);
		} catch (ParseException e) {
			e.printStackTrace();
			finInterest = "";
		}
		tvFinInterest.setText(finInterest);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.eipo_confirm_tv_yes) {
			// Confirm is disabled to block a second submit. It is re-enabled only when the reply
			// is missing; every other outcome ends in a dialog that finishes the activity.
			btConfirm.setEnabled(false);
			if (isModify) {
				execSubmitEdit();
			} else {
				execSubmitApply();
			}
		} else if (id == R.id.ib_back) {
			finish();
		}

	}

	private void showSucceedDialog() {
	}

	/**
	 * Passed to setResult so the calling screen can tell a successful order from a failed one.
	 */
	public static int EIPO_ORDER_RESULT_SUCCESS = 1;
	public static int EIPO_ORDER_RESULT_FAIL = -1;

	private void execSubmitApply() {
		new AsyncTask<Void, Void, MultiLangErrorResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MultiLangErrorResponse doInBackground(Void... arg0) {
				// The values are read back from the text views rather than the fields, so the
				// comma grouping and percent suffix added for display are removed before sending.
				String stockCode = tvStockCode.getText().toString();
				String subscribeAmount = tvStockApplyNum.getText().toString()
						.replace(",", "");
				String financingMoney = tvMarginCash.getText().toString()
						.replace(",", "");
				String financingProportion = tvMarginRate.getText().toString()
						.replace("%", "");

				Map<String, String> params = new HashMap<String, String>();
				params.put("stock_code", stockCode);
				params.put("subscribe_amount", subscribeAmount);
				// applyCharge comes from the APPLY_CHARGE extra, not from the APPLY_CASH_CHARGE
				// value shown on screen; its commas are removed too.
				params.put("hand_fee", applyCharge.replace(",",""));
				
				// An amount that parses to zero, or fails to parse and falls back to zero, is sent
				// as the literal "0.00".
				if (NumberUtil.getDouble(financingMoney, 0.00)!=0.00) {
					params.put("financing_money", financingMoney);
				}else {
					params.put("financing_money", "0.00");
				}
				if (NumberUtil.getDouble(financingProportion, 0)!=0) {
					params.put("financing_proportion", financingProportion);
				}else {
					params.put("financing_proportion", "0");
				}
				// C maps to subscribe_type 2 with no financing_type; MR maps to 1 with P; MC maps
				// to 1 with C. Any other value leaves subscribe_type out of the request.
				if (marginType.equals("C")) {
					params.put("subscribe_type", "2");
				} else if (marginType.equals("MR")) {
					params.put("subscribe_type", "1");
					params.put("financing_type", "P");
				} else if (marginType.equals("MC")) {
					params.put("subscribe_type", "1");

					params.put("financing_type", "C");
				}

				return mDataService.addNewIpo(params);
			}

			@Override
			protected void onPostExecute(MultiLangErrorResponse result) {
				super.onPostExecute(result);
				// With no response or result, no dialog appears and the screen stays open.
				if (result == null || result.responseResult == null) {
					btConfirm.setEnabled(true);
					return;
				}

				// Only "Y" counts as success. On success the history record is written before the
				// dialog appears, and OK returns EIPO_ORDER_RESULT_SUCCESS.
				if (result.responseResult.equals("Y")) {
					//这里要保存到记事本
					if (BrokerConfig.isJYB()) {
						saveToAccountBook();
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context,
							context.getString(R.string.iasia_eipo_confirm_result_success),
							"");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

						@Override
						public void comfirm() {
							setResult(EIPO_ORDER_RESULT_SUCCESS);
							dialog.dismiss();
							finish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {
					String errorMsg = "";
					// When the English error text is null or empty, a localized generic failure
					// message is shown instead.
					if (result.errMsg_EN == null || result.errMsg_EN.equals("")) {
						errorMsg = context.getString( R.string.iasia_eipo_confirm_result_fail);
					} else {
						errorMsg = result.errMsg_EN;
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context,
							errorMsg, "");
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
			};
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Mirrors execSubmitApply, with these differences: the amount key is "financing_amount" rather
	 * than "financing_money"; the request adds the order number and operation type "E"; it calls
	 * updateIpo; and it uses the edit-specific success and failure strings.
	 */
	private void execSubmitEdit() {

		new AsyncTask<Void, Void, MultiLangErrorResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MultiLangErrorResponse doInBackground(Void... arg0) {
				String stockCode = tvStockCode.getText().toString();
				String subscribeAmount = tvStockApplyNum.getText().toString()
						.replace(",", "");
				String financingMoney = tvMarginCash.getText().toString()
						.replace(",", "");
				String financingProportion = tvMarginRate.getText().toString()
						.replace("%", "");

				Map<String, String> params = new HashMap<String, String>();
				params.put("stock_code", stockCode);
				params.put("subscribe_amount", subscribeAmount);
				params.put("hand_fee", applyCharge.replace(",",""));
				
				if (NumberUtil.getDouble(financingMoney, 0.00)!=0.00) {
					params.put("financing_amount", financingMoney);
				}else {
					params.put("financing_amount", "0.00");
				}
				if (NumberUtil.getDouble(financingProportion, 0)!=0) {
					params.put("financing_proportion", financingProportion);
				}else {
					params.put("financing_proportion", "0");
				}
				
				if (marginType.equals("C")) {
					params.put("subscribe_type", "2");
				} else if (marginType.equals("MR")) {
					params.put("subscribe_type", "1");
					params.put("financing_type", "P");
				} else if (marginType.equals("MC")) {
					params.put("subscribe_type", "1");

					params.put("financing_type", "C");
				}
				// orderId, taken from the ORDER_ID extra, identifies which existing subscription
				// the server should change.
				params.put("subscribe_number", orderId);
				params.put("operation_type", "E");

				return mDataService.updateIpo(params);
			}

			@Override
			protected void onPostExecute(MultiLangErrorResponse result) {
				super.onPostExecute(result);
				// As on the apply path, a missing reply only re-enables confirm and leaves the
				// screen open.
				if (result == null || result.responseResult == null) {
					btConfirm.setEnabled(true);
					return;
				}

				if (result.responseResult.equals("Y")) {
					//这里要保存到记事本
					if (BrokerConfig.isJYB()) {
						saveToAccountBook();
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context,
							context.getString(R.string.iasia_eipo_confirm_edit_result_success),
							"");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

						@Override
						public void comfirm() {
							setResult(EIPO_ORDER_RESULT_SUCCESS);
							dialog.dismiss();
							finish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {
					String errorMsg = "";
					if (result.errMsg_EN == null || result.errMsg_EN.equals("")) {
						errorMsg = context.getString( R.string.iasia_eipo_confirm_edit_result_fail);
					} else {
						errorMsg = result.errMsg_EN;
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context,
							errorMsg, "");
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
			};
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}
	/**
	 * Does nothing unless the save toggle is checked. The record holds the name, code, price,
	 * subscribed amount and today's date as yyyy-MM-dd. It is appended by a read-modify-write of
	 * the JSON list stored under "eipo_history" plus the user id, so each account keeps its own
	 * list.
	 */
	private void saveToAccountBook() {
		if (tbSaveNotice.isChecked()) {
			EipoHistoryRecord historyRecord = new EipoHistoryRecord();
			historyRecord.setStockName(stockName);
			historyRecord.setStockCode(stockCode);
			
			historyRecord.setStockPrice(stockPrice);
			historyRecord.setApplyNum(stockApplyNum);
			
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
			Date curDate = new Date(System.currentTimeMillis()); 
			String date = dateFormat.format(curDate);
			
			
			historyRecord.setDate(date);
			
			String historyJson = JPreferences.getInstance(this).getString("eipo_history"+AccountUtils.getUserId(this), "");
			
			Gson gson = new Gson();

			List<EipoHistoryRecord> historyRecords = null;
						
			// Gson returns null for the empty default string, so the very first save starts a new
			// list below.
			historyRecords = gson.fromJson(historyJson, new TypeToken<List<EipoHistoryRecord>>() {}.getType());

			if (historyRecords==null) {
				historyRecords = new ArrayList<EipoHistoryRecord>();
			}
			
			historyRecords.add(historyRecord);
			
			historyJson = gson.toJson(historyRecords);

			JPreferences.getInstance(this).setString("eipo_history"+AccountUtils.getUserId(this), historyJson);
		}
		
	}
	
	/**
	 * Linear scan of the cached new-stock list that returns the first entry whose stockCode equals
	 * the argument. It returns null when the cache is absent or nothing matches.
	 */
	private NewStockInfo getGlobalNewStock(String stockCode){
		if (IASIA_DataGlobal.newStockMain!=null) {
			List<NewStockInfo> mList = IASIA_DataGlobal.newStockMain.newStockList;
			for (NewStockInfo mStock : mList) {
				if (stockCode.equals(mStock.stockCode)) {
					return mStock;
				}
			}
		}
		return null;
	}
}
