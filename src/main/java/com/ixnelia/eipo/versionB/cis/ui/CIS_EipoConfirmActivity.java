/*
 * Confirms a new IPO subscription, or an edit of an existing one, before it is submitted. onCreate
 * binds the views, attaches the click handlers and then copies the order fields from the launching
 * Intent into the text views. Confirm builds a parameter map on a background thread from those
 * displayed texts and sends it through the shared IASIA_EipoDataService; IS_MODIFY chooses
 * addNewIpo or updateIpo. Back on the UI thread the response does one of four things: leaves the
 * screen open (null), forces a trade exit (relogin), shows an error dialog that finishes with
 * EIPO_ORDER_RESULT_FAIL, or optionally saves a local history record, shows success, posts
 * UpdateMySubscribeEvent and finishes with EIPO_ORDER_RESULT_SUCCESS.
 */
package com.ixnelia.eipo.versionB.cis.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.fennoto.trade.bean.session.SessionConstants;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.StockNameUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CIS_EipoConfirmActivity extends IASIA_EipoBaseActivity implements
		View.OnClickListener {

	// Log tag
	public static final String TAG = "CIS_EipoConfirmActivity";

	// UI components
	private TextView tvStockCode, tvStockName, tvStockApplyNum,
			tvStockApplyCashCharge, tvNeededCash, tvMarginRate, tvMarginCash;
	private TextView btConfirm;
	private ToggleButton tbSaveNotice;
	private RelativeLayout rlSaveArea;

	// Parameters from previous activity
	private String stockCode, stockName, stockApplyNum, stockApplyCashCharge,
			neededCash, marginRate, marginCash, applyCharge, marginType,
			orderId;
	/**
	 * Kept separately because it is not shown on screen; saveToAccountBook copies it into the
	 * stored history record.
	 */
	private String stockPrice = "";
	/**
	 * Stays false unless the Intent says otherwise, so onClick takes the new-application path by
	 * default.
	 */
	private boolean isModify = false;

	// data service
	private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

	// result constants
	public static int EIPO_ORDER_RESULT_SUCCESS = 1;
	/**
	 * Passed to setResult when the result dialog is acknowledged, so the calling activity can tell
	 * success (1) from failure (-1).
	 */
	public static int EIPO_ORDER_RESULT_FAIL = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: setListener and initData use the views that initView looks up, so
		// both must run after it.
		setContentView(R.layout.cis_eipo_activty_confirm_layout);
		initView();
		setListener();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}

	private void initView() {
		setStatusBarDrawable();
		// tvTitle is not assigned here; it is used as provided by the base activity.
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

		btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

		rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
		tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
		// The save-to-history toggle is only offered for the JYB broker config, and
		// saveToAccountBook is likewise only called under that config.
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
			// Missing keys return null for strings and false for IS_MODIFY.
			isModify = intent.getBooleanExtra("IS_MODIFY", false);
		}

		tvStockCode.setText(stockCode);
		tvStockName.setText(stockName);
		tvStockApplyNum.setText(stockApplyNum);
		tvStockApplyCashCharge.setText(stockApplyCashCharge);
		tvNeededCash.setText(neededCash);
		// The rate is shown with two decimals plus a trailing "%", which the submit tasks strip
		// off again before sending.
		tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
		// Commas are removed before parsing, so "1,234.5" is read as 1234.5 and shown with two
		// decimals and no grouping; 0 is passed as the fallback to getDouble.
		tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash.replace(",", ""), 0), 2));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.eipo_confirm_tv_yes) {
			// Disabled at once so a second tap cannot send a duplicate order. It is re-enabled
			// only when the response is null; every other outcome ends in a dialog that finishes
			// the activity.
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

	/**
	 * Submit IPO apply request
	 */
	private void execSubmitApply() {
		// Runs on the thread-pool executor, so the submit does not wait behind other AsyncTasks
		// queued on the serial executor.
		new AsyncTask<Void, Void, MultiLangErrorResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MultiLangErrorResponse doInBackground(Void... args) {
				String strStockCode = tvStockCode.getText().toString();
				String strStockApplyNum = tvStockApplyNum.getText().toString();

				// The amounts sent are taken from the formatted display text, not the raw Intent
				// strings. Grouping commas and the "%" must be stripped to get plain numbers.
				String strMarginCash = tvMarginCash.getText().toString();
				strMarginCash = strMarginCash.replace(",", "");
				String strMarginRate = tvMarginRate.getText().toString();
				strMarginRate = strMarginRate.replace("%", "");

				Map<String, String> params = new HashMap<String, String>();
				// Leading zeros are stripped from the code, e.g. "00700" becomes "700".
				params.put("stock_code", strStockCode.replaceFirst("^0*", ""));
				params.put("subscribe_amount", strStockApplyNum);
				params.put("hand_fee", applyCharge);
				// A zero or unparsable amount (getDouble falling back to 0) is sent as the literal
				// "0.00" instead of the text.
				if (NumberUtil.getDouble(strMarginCash, 0) != 0) {
					params.put("financing_money", strMarginCash);
				} else {
					params.put("financing_money", "0.00");
				}

				if (NumberUtil.getDouble(strMarginRate, 0) != 0) {
					params.put("financing_proportion", strMarginRate);
				} else {
					params.put("financing_proportion", "0");
				}

				// Margin type mapping: "C" sends subscribe_type 2 with no financing_type; "MR" and
				// "MC" both send subscribe_type 1, with financing_type "P" or "C". Any other value
				// adds neither key.
				if (marginType.equals("C")) {
					params.put("subscribe_type", "2");
				} else if (marginType.equals("MR")) {
					params.put("subscribe_type", "1");
                    params.put("financing_type", "P");
				} else if (marginType.equals("MC")) {
					params.put("subscribe_type", "1");
                    params.put("financing_type", "C");
				}
				// Blocking network call made on the background thread; its response is handed to
				// onPostExecute.
				return mDataService.addNewIpo(params);
			}

			@Override
			protected void onPostExecute(MultiLangErrorResponse result) {
				super.onPostExecute(result);
				// A null response shows nothing and leaves the screen open, confirm enabled again.
				if (result == null) btConfirm.setEnabled(true);
				if (result != null) {
					// Any responseResult other than "Y", including null, is treated as a failure.
					if (result.responseResult == null || !result.responseResult.equals("Y")) {
						// The session-expiry result skips the error dialog entirely and exits
						// trading instead.
						if (result.responseResult != null && result.responseResult.equals(SessionConstants.reloginResult)) {
							forceExitTrade();
							return;
						}
						String showMessage = "";
						// When the server sends no message, the generic apply-failure string is
						// shown.
						if (result.errMsg_TW == null || result.errMsg_TW.equals("")) {
							showMessage = context.getString(R.string.iasia_eipo_confirm_result_fail);
						} else {
							try {
								showMessage = result.errMsg_TW;

								if (!TextUtils.isEmpty(showMessage)) {
									// Re-encodes the message as GBK bytes and decodes those bytes
									// as Big5. If either charset call throws, the catch keeps the
									// raw errMsg_TW already assigned above.
									showMessage = new String(showMessage.getBytes("gbk"), "big5");
									// Language type 3 selects Simplified Chinese conversion; every
									// other language type gets Traditional.
									if (LanguageUtil.getInstance().getLanguageType() == 3) {
										showMessage = StockNameUtil.convertToSimplified(showMessage);
									} else {
										showMessage = StockNameUtil.convertToTraditional(showMessage);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// The error dialog has no title, and its OK button closes the screen with
						// the FAIL result.
						final EipoAlertDialog dialog = new EipoAlertDialog(context, showMessage, "");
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
						return;
					}

					// Save the apply record to the account book
					if (BrokerConfig.isJYB()) {
						// Called before the success dialog, so the record is written even if the
						// user never presses OK. It only writes when the toggle is checked.
						saveToAccountBook();
					}

					// 显示结果
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_result_success), "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							setResult(EIPO_ORDER_RESULT_SUCCESS);
							dialog.dismiss();
							// Posted only after the user acknowledges success, so listeners
							// refresh their subscription list after the order is in.
							EventBus.getDefault().post(new UpdateMySubscribeEvent());
							finish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Edit exist IPO apply request
	 */
	private void execSubmitEdit() {
		// Same flow as execSubmitApply, but it calls updateIpo and uses edit-specific messages.
		new AsyncTask<Void, Void, MultiLangErrorResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MultiLangErrorResponse doInBackground(Void... args) {
				String strStockCode = tvStockCode.getText().toString();
				String strStockApplyNum = tvStockApplyNum.getText().toString();
				
				String strMarginCash = tvMarginCash.getText().toString();
				strMarginCash = strMarginCash.replace(",", "");
				String strMarginRate = tvMarginRate.getText().toString();
				strMarginRate = strMarginRate.replace("%", "");

				Map<String, String> params = new HashMap<String, String>();
				params.put("stock_code", strStockCode.replaceFirst("^0*", ""));
				params.put("subscribe_amount", strStockApplyNum);
				params.put("hand_fee", applyCharge);
				if (NumberUtil.getDouble(strMarginCash, 0) != 0) {
					// The edit request names the financing amount "financing_amount", where the
					// new-application request uses "financing_money".
					params.put("financing_amount", strMarginCash);
				} else {
					params.put("financing_amount", "0.00");
				}

				if (NumberUtil.getDouble(strMarginRate, 0) != 0) {
					params.put("financing_proportion", strMarginRate);
				} else {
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
				// 申购编号
				params.put("subscribe_number", orderId);
				// E表示编辑
				params.put("operation_type", "E");
				// Besides the shared fields, the map carries subscribe_number (from ORDER_ID) and
				// operation_type "E".
				return mDataService.updateIpo(params);
			}

			@Override
			protected void onPostExecute(MultiLangErrorResponse result) {
				super.onPostExecute(result);
				// A null response leaves the screen open with confirm enabled again, as in the
				// apply path.
				if (result == null) btConfirm.setEnabled(true);
				if (result != null) {
					if (result.responseResult == null || !result.responseResult.equals("Y")) {
						if (result.responseResult != null && result.responseResult.equals(SessionConstants.reloginResult)) {
							forceExitTrade();
							return;
						}
						String showMessage = "";
						if (result.errMsg_TW == null || result.errMsg_TW.equals("")) {
							// The fallback message here is the edit-specific failure string, not
							// the apply one.
							showMessage = context.getString(R.string.iasia_eipo_confirm_edit_result_fail);
						} else {
							try {
								showMessage = result.errMsg_TW;

								if (!TextUtils.isEmpty(showMessage)) {
									showMessage = new String(showMessage.getBytes("gbk"), "big5");
									if (LanguageUtil.getInstance().getLanguageType() == 3) {
										showMessage = StockNameUtil.convertToSimplified(showMessage);
									} else {
										showMessage = StockNameUtil.convertToTraditional(showMessage);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						final EipoAlertDialog dialog = new EipoAlertDialog(context, showMessage, "");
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
						return;
					}

					// Save the apply record to the account book
					if (BrokerConfig.isJYB()) {
						saveToAccountBook();
					}

					// 显示结果
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_edit_result_success), "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							setResult(EIPO_ORDER_RESULT_SUCCESS);
							dialog.dismiss();
							EventBus.getDefault().post(new UpdateMySubscribeEvent());
							finish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

	}

	// Save the apply record to the account book
	private void saveToAccountBook() {
		// An unchecked toggle skips saving.
		if (!tbSaveNotice.isChecked()) {
			return;
		}
		EipoHistoryRecord record = new EipoHistoryRecord();
		record.setStockName(stockName);
		record.setStockCode(stockCode);
		record.setStockPrice(stockPrice);
		record.setApplyNum(stockApplyNum);
		// Only the calendar day of submission is stored, in year-month-day form in the device's
		// default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = formatter.format(new Date(System.currentTimeMillis()));
		record.setDate(date);

		// History is stored per account, under "eipo_history" followed by the user id, as a JSON
		// array.
		String recordsJson = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
		Gson gson = new Gson();
		ArrayList<EipoHistoryRecord> array = gson.fromJson(recordsJson, new TypeToken<List<EipoHistoryRecord>>() {
		}.getType());
		// Gson returns null for the empty default string, so the first save starts a new list.
		if (array == null) {
			array = new ArrayList<EipoHistoryRecord>();
		}
		array.add(record);
		recordsJson = gson.toJson(array);
		// The whole list is rewritten on each save with the new record appended at the end, so
		// earlier records are kept.
		JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), recordsJson);
	}

	private void showSucceedDialog() {
	}
}
