/*
 * Confirm page for submitting a new IPO subscription or editing an existing one. initData reads
 * the order figures from intent extras and shows them formatted. On confirm, onClick sends a new
 * order to execSubmitApply or, when IS_MODIFY is set, an edit to execSubmitEdit. Each builds a
 * string parameter map from the displayed TextViews, not from the raw extras, and sends it through
 * IASIA_EipoDataService on a pool thread. The reply is shown in an alert whose OK button sets the
 * activity result and finishes. On success, JYB builds may also append the order to a per-user
 * JSON history kept in preferences, and an UpdateMySubscribeEvent is posted.
 */
package com.ixnelia.eipo.versionB.hni.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.gmm.tradebookmodule.util.ClickGuard;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.fennoto.trade.bean.session.SessionConstants;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 申购确认页
 */
public class HNI_EipoConfirmActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {
	public static final String TAG = "HNI_EipoConfirmActivity";
	/**
	 * Passed to setResult when the user closes the result dialog, so the caller can tell success
	 * from failure.
	 */
	public static int EIPO_ORDER_RESULT_SUCCESS = 1;
	public static int EIPO_ORDER_RESULT_FAIL = -1;
	private TextView tvStockCode;// 股票代码
	private TextView tvStockName;// 股票名称
	private TextView tvStockApplyNum;// 申请数量
	private TextView tvStockApplyCashCharge;// 手续费
	private TextView tvNeededCash;// 所需认购资金
	private TextView tvMarginRate;// 融资比率
	private TextView tvMarginCash;// 融资金额

	private TextView btConfirm;// 确定
	private ToggleButton tbSaveNotice; // 保存到我的账本提醒

	private String stockCode;// 股票代码
	private String stockName;// 股票名称
	private String stockApplyNum;// 申购数量
	private String stockApplyCashCharge;// 手续费
	private String neededCash;// 所需认购资金
	private String marginRate;// 融资比率
	private String marginCash;// 融资金额
	private String applyCharge;// 申购手续费
	private String marginType;// 融资类型
	private String orderId;// 编辑申购时的单号
	/**
	 * Stays "" only when the intent has no extras; if extras exist but lack STOCK_PRICE,
	 * getStringExtra sets it to null.
	 */
	private String stockPrice = "";// 申购价格
	/**
	 * Chooses between the edit request (updateIpo) and the new-order request (addNewIpo) in
	 * onClick.
	 */
	private boolean isModify = false;// 是否是编辑申购

	private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.hni_eipo_activty_confirm_layout);
		initView();
		setListener();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}

	/**
	 * 绑定View
	 */
	private void initView() {
		setStatusBarDrawable();
		mIBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle.setText(getResources().getString(R.string.iasia_eipo_confirm_activity_title));

		// 股票代码
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);

		// 股票名称
		tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);

		// 申请数量
		tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);

		// 手续费
		tvStockApplyCashCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash_charge);

		// 所需认购资金
		tvNeededCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_needed_cash);

		// 融资比率
		tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);

		// 融资金额
		tvMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);

		// 确定按钮
		btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

		// 保存到我的账本按钮
		tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

	}

	/**
	 * 设置点击事件
	 */
	private void setListener() {
		mIBack.setOnClickListener(this);
		btConfirm.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		loadingDialog = new LoadingDialog(this);
		setBaseParams();
		Intent intent = getIntent();
		// With no extras every string field stays null, and the margin cash line below depends on
		// marginCash being set.
		if (getIntent().getExtras() != null) {
			stockCode = intent.getStringExtra("STOCK_CODE");
			stockName = intent.getStringExtra("STOCK_NAME");
			stockApplyNum = intent.getStringExtra("APPLY_NUM");
			stockApplyCashCharge = intent.getStringExtra("APPLY_CASH_CHARGE");
			neededCash = intent.getStringExtra("NEEDED_CASH");
			marginRate = intent.getStringExtra("MARGIN_RATE");
			marginCash = intent.getStringExtra("MARGIN_CASH");
			applyCharge = intent.getStringExtra("APPLY_CHARGE");
			marginType = intent.getStringExtra("MARGIN_TYPE");
			orderId = intent.getStringExtra("ORDER_ID");
			stockPrice = intent.getStringExtra("STOCK_PRICE");
			isModify = intent.getBooleanExtra("IS_MODIFY", false);
		}

		tvStockCode.setText(stockCode);
		tvStockName.setText(stockName);
		tvStockApplyNum.setText(stockApplyNum);
		tvStockApplyCashCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyCashCharge, 0d), 2));
		tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(neededCash, 0d), 2));
		// The "%" added here is stripped again when the request is built, because the submit code
		// reads this TextView.
		tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
		// Commas are removed before parsing so a grouped value such as "1,000.50" parses as
		// 1000.5; an unparsable value shows as 0.
		tvMarginCash.setText(StringHelper.decimalFormatCash(NumberUtil.getDouble(marginCash.replace(",", ""), 0d), 2));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.eipo_confirm_tv_yes) {
			// Drops rapid repeat taps on the confirm button so one tap cannot submit the order
			// twice.
			if (ClickGuard.isFastClick(R.id.eipo_confirm_tv_yes)) {
				return;
			}

			if (isModify) {// 修改
				execSubmitEdit();
			} else {// 申购
				execSubmitApply();
			}
		} else if (id == R.id.ib_back) {
			finish();
		}
	}

	/**
	 * 提交申购
	 */
	private void execSubmitApply() {
		new AsyncTask<Void, Void, MultiLangErrorResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shows the spinner once even if a previous submit left it open; onPostExecute
				// dismisses it.
				if(!loadingDialog.isShowing()){
					loadingDialog.show();
				}
			}

			@Override
			protected MultiLangErrorResponse doInBackground(Void... params) {
				// Values come from the displayed text, so the grouping commas and "%" added for
				// display are stripped before sending.
				String stockCode = tvStockCode.getText().toString();
				String subscribeAmount = tvStockApplyNum.getText().toString().replace(",", "");
				String financingMoney = tvMarginCash.getText().toString().replace(",", "");
				String financingProportion = tvMarginRate.getText().toString().replace("%", "");
				Map<String, String> applyMap = new HashMap<>();
				applyMap.put("stock_code", stockCode);
				applyMap.put("subscribe_amount", subscribeAmount);
				applyMap.put("hand_fee", applyCharge);
				// Zero or an unparsable amount is sent as the literal "0.00"; otherwise the
				// stripped text is sent unchanged, e.g. "1,000.50" becomes "1000.50".
				if (NumberUtil.getDouble(financingMoney, 0.0d) != 0) {
					applyMap.put("financing_money", financingMoney);
				} else {
					applyMap.put("financing_money", "0.00");
				}
				if (NumberUtil.getDouble(financingProportion, 0.0d) != 0) {
					applyMap.put("financing_proportion", financingProportion);
				} else {
					applyMap.put("financing_proportion", "0");
				}

				// "C" (no margin) maps to subscribe_type "2"; "MR" to "1" with financing_type "P";
				// "MC" to "1" with "C". Any other value leaves subscribe_type out of the map.
				if (marginType.equals("C")) {// 不融资
					applyMap.put("subscribe_type", "2");
				} else if (marginType.equals("MR")) {// 按比例融资
					applyMap.put("subscribe_type", "1");
					applyMap.put("financing_type", "P");
				} else if (marginType.equals("MC")) {// 按金额融资
					applyMap.put("subscribe_type", "1");
					applyMap.put("financing_type", "C");
				}
				return mDataService.addNewIpo(applyMap);
			}
			
			@Override
			protected void onPostExecute(MultiLangErrorResponse response) {
				super.onPostExecute(response);
				try {
					// Dismissed before the null check so a failed request does not leave the
					// spinner up.
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					if (response == null) {
						return;
					}
					// Only "Y" counts as success; a null responseResult falls to the error branch.
					if (response.responseResult != null && response.responseResult.equals("Y")) {

						// The history record is saved before the dialog appears, so it is kept
						// even if the user leaves without pressing OK.
						if(BrokerConfig.isJYB()) {
							saveToAccountBook();
						}
						final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_result_success), "");
						dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
							@Override
							public void comfirm() {
								// Posted only when the user confirms the success dialog, so
								// subscribers refresh after the order is accepted.
								EventBus.getDefault().post(new UpdateMySubscribeEvent());
								setResult(EIPO_ORDER_RESULT_SUCCESS);
								dialog.dismiss();
								finish();
							}
						});
						dialog.setTitleVisiable(false);
						dialog.show();

					} else {
						// A relogin result exits the trade session at once, with no dialog and no
						// setResult.
						if (SessionConstants.reloginResult.equals(response.responseResult)) {

							forceExitTrade();
							return;
						}
						String errMsg_en;
						// The server's English message is preferred; a null or empty one falls
						// back to the generic failure string.
						if (response.errMsg_EN != null && !response.errMsg_EN.equals("")) {
							errMsg_en = response.errMsg_EN;
						} else {
							errMsg_en = context.getString(R.string.iasia_eipo_confirm_result_fail);
						}
						final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg_en, "");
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
				} catch (Exception e) {
					// Any exception while handling the reply is only printed, so the activity
					// stays open with no dialog.
					e.printStackTrace();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 编辑申购
	 */
	private void execSubmitEdit() {
		// Mirrors execSubmitApply, but sends financing_amount instead of financing_money, adds the
		// order number and operation_type "E", calls updateIpo, and shows no loading dialog.
		new AsyncTask<Void, Void, MultiLangErrorResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MultiLangErrorResponse doInBackground(Void... params) {

				String stockCode = tvStockCode.getText().toString();
				String subscribeAmount = tvStockApplyNum.getText().toString().replace(",", "");
				String financingAmount = tvMarginCash.getText().toString().replace(",", "");
				String financingProportion = tvMarginRate.getText().toString().replace("%", "");
				Map<String, String> applyMap = new HashMap<>();
				applyMap.put("stock_code", stockCode);
				applyMap.put("subscribe_amount", subscribeAmount);
				applyMap.put("hand_fee", applyCharge);
				if (NumberUtil.getDouble(financingAmount, 0.0d) != 0) {
					applyMap.put("financing_amount", financingAmount);
				}else{
					applyMap.put("financing_amount", "0.00");
				}
				if (NumberUtil.getDouble(financingProportion, 0.0d) != 0) {
					applyMap.put("financing_proportion", financingProportion);
				}else{
					applyMap.put("financing_proportion", "0");
				}

				if (marginType.equals("C")) {// 不融资
					applyMap.put("subscribe_type", "2");
				} else if (marginType.equals("MR")) {// 按比例融资
					applyMap.put("subscribe_type", "1");
					applyMap.put("financing_type", "P");
				} else if (marginType.equals("MC")) {// 按金额融资
					applyMap.put("subscribe_type", "1");
					applyMap.put("financing_type", "C");
				}

				// Identifies which existing order the edit applies to; it is taken from the
				// ORDER_ID extra.
				applyMap.put("subscribe_number", orderId);// 申购单号
				applyMap.put("operation_type", "E");
				return mDataService.updateIpo(applyMap);
			}

			@Override
			protected void onPostExecute(MultiLangErrorResponse response) {
				super.onPostExecute(response);
				
				// A null reply returns before the try block, so no dialog appears and the activity
				// stays open.
				if (response == null) {
					return;
				}
				try {
					if (response.responseResult != null && response.responseResult.equals("Y")) {
						if(BrokerConfig.isJYB()) {
							saveToAccountBook();
						}
						final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_edit_result_success), "");
						dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
							@Override
							public void comfirm() {
								EventBus.getDefault().post(new UpdateMySubscribeEvent());
								setResult(EIPO_ORDER_RESULT_SUCCESS);
								dialog.dismiss();
								finish();
							}
						});
						dialog.setTitleVisiable(false);
						dialog.show();
					} else {
						if (SessionConstants.reloginResult.equals(response.responseResult)) {

							forceExitTrade();
							return;
						}
						String errMsg_en;
						if (response.errMsg_EN != null && !response.errMsg_EN.equals("")) {
							errMsg_en = response.errMsg_EN;
						} else {
							errMsg_en = context.getString(R.string.iasia_eipo_confirm_edit_result_fail);
						}
						final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg_en, "");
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 保存到我的账本(JYB)
	 */
	private void saveToAccountBook() {
		// 如果提醒设置为 关闭 则不保存
		if (tbSaveNotice.isChecked()) {

			// Runs only when the save toggle is checked; the record uses the intent values, not
			// the submitted text.
			EipoHistoryRecord eipoHistoryRecord = new EipoHistoryRecord();
			eipoHistoryRecord.setStockName(stockName);
			eipoHistoryRecord.setStockCode(stockCode);
			eipoHistoryRecord.setStockPrice(stockPrice);
			eipoHistoryRecord.setApplyNum(stockApplyNum);

			// Stores the local date on the device when the submit succeeded, in yyyy-MM-dd form.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String stringDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
			eipoHistoryRecord.setDate(stringDate);

			// The key includes the user id, so each account keeps its own history list in
			// preferences.
			String data = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
			Gson gson = new Gson();
			ArrayList<EipoHistoryRecord> eipoHistoryRecordList;
			eipoHistoryRecordList = gson.fromJson(data, new TypeToken<List<EipoHistoryRecord>>() {
			}.getType());

			// Gson returns null for the empty default string, so the first save starts a new list.
			if (eipoHistoryRecordList == null) {
				eipoHistoryRecordList = new ArrayList<>();
			}

			// Appended with no duplicate check, so submitting the same stock twice adds two
			// records.
			eipoHistoryRecordList.add(eipoHistoryRecord);

			String json = gson.toJson(eipoHistoryRecordList);

			// The whole list is rewritten as one JSON string under the same per-user key each
			// time.
			JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), json);
		}
	}

	private void showSucceedDialog() {
	}
}
