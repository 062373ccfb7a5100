/*
 * Shows a read-only summary of an IPO subscription built from Intent extras and, on confirmation,
 * submits it either as a new order or as a change to an existing one. onCreate binds the views,
 * wires the click handling, then fills the fields. The submit task later reads the stock code,
 * quantity, margin rate and margin cash back from those displayed views, so the formatting in
 * initData decides what is sent. A server answer of "1" may append a local history record. A
 * dialog then reports the outcome and, when confirmed, sets the activity result and finishes.
 */
package com.ixnelia.eipo.versionB.mou.ui;

import android.content.Intent;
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
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.trade.bean.legacy.ApplyResponse;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MOU_EipoConfirmActivity extends CMSPIASIA_EipoBaseActivity
		implements View.OnClickListener {

	public static final String TAG = "MOU_EipoConfirmActivity";
    
	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvStockApplyNum;
	private TextView tvStockApplyCashCharge;
	private TextView tvNeededCash;
	private TextView tvMarginRate;
	private TextView tvMarginCash;

	private TextView btConfirm;
	
	private String stockCode;
	private String stockName;

	private String stockApplyNum;
	private String stockApplyCashCharge;
	
	private String neededCash;
	private String marginRate;
	private String marginCash;
	
	private String applyCharge;
	private String marginType;
	private String orderId;
	/**
	 * Used only in the saved history record. It stays "" when no extras arrive, but is overwritten
	 * with whatever getStringExtra returns when extras exist.
	 */
	private String stockPrice = "";
	/**
	 * Set from the IS_MODIFY extra. When true, submit calls ipoUpdate with orderId; otherwise it
	 * calls ipoAdd, which takes no order id.
	 */
	private boolean isModify = false;
	
	private RelativeLayout rlSaveArea;
	private ToggleButton tbSaveNotice;
	
	private CMSPIASIA_EipoDataService mDataService = CMSPIASIA_EipoDataService.getInstance();
	
	// return code
	public static int EIPO_ORDER_RESULT_SUCCESS = 1;
	/**
	 * Together with the success code above, this is passed to setResult when the outcome dialog is
	 * confirmed; -1 marks a failure reported by the server.
	 */
	public static int EIPO_ORDER_RESULT_FAIL = -1; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mou_eipo_activty_confirm_layout);
		initView();
		setListener();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}

	private void initView() {
		setStatusBarDrawable();
		mIBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle.setText(getResources().getString(R.string.iasia_eipo_confirm_activity_title));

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
		// The save-to-history toggle is shown only when BrokerConfig.isJYB() is true, the same
		// condition under which saveToAccountBook runs after a successful submit.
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
		// Without extras, every value stays null except stockPrice and isModify, which keep their
		// defaults.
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
		tvStockApplyCashCharge.setText(stockApplyCashCharge);
		tvNeededCash.setText(neededCash);
		
		// The rate goes through keepDecimal with 2 places and gets a percent sign; submit later
		// strips the "%" to recover the rate it sends.
		tvMarginRate.setText(StringHelper.keepDecimal(marginRate,2) + "%");
		// Commas are removed before parsing, so a grouped value like "1,234.5" reads as 1234.5,
		// and anything unparsable becomes 0. Submit strips commas from the formatted text again
		// and sends it as the margin cash.
		tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash.replace(",", ""), 0), 2));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.eipo_confirm_tv_yes) {
			// Disabled before the request starts so repeated taps cannot submit twice. It is
			// enabled again only when no usable response comes back.
			btConfirm.setEnabled(false);
			execSubmitApply();
		} else if (id == R.id.ib_back) {
			finish();
		}
	}
	
	private void execSubmitApply() {
		new BaseAsyncTask<Void, Void, ApplyResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected ApplyResponse doInBackground(Void... arg0) {
				String applyStockCode = tvStockCode.getText().toString();
				String applyNum = tvStockApplyNum.getText().toString();
				// Unlike the other values, the amount comes from the original extra rather than
				// from a view.
				String applyAmount = stockApplyCashCharge; 
				String applyRate = tvMarginRate.getText().toString().replace("%", "");
				String applyCash = tvMarginCash.getText().toString().replace(",", "");

				// Backend margin code: "2" by default, or "1" when the rate parses to zero.
				// marginType then overrides it, so a rate of "10.00" with marginType "C" still
				// sends "1", and "MR" with a rate of "0" sends "2". Any other marginType keeps the
				// rate-based choice.
				String applyMargin = "2";
				if(NumberUtil.getDouble(applyRate, 0) == 0) {
					applyMargin = "1";
				}
				
				//必須傳入 換算過後的 後端處理用 Type
				if(marginType.equals("C")) {
					applyMargin = "1";
				}else if(marginType.equals("MR")) {
					applyMargin = "2";
				}
				
				ApplyResponse response = new ApplyResponse();
				if(isModify) {
					response = mDataService.ipoUpdate(
							applyStockCode, orderId, applyNum, applyAmount, applyRate, applyCash, applyMargin);
				}else {
					response = mDataService.ipoAdd(
							applyStockCode, applyNum, applyAmount, applyRate, applyCash, applyMargin);
				}
				
				return response;
			}
			@Override
			protected void onPostExecute(ApplyResponse result) {
				super.onPostExecute(result);
				// A null response or a missing result code shows no dialog; the screen stays open
				// with the button re-enabled so the user can try again.
				if(result != null && result.result != null) {
					if(result.result.equals("1")) {//success
						// History is saved before the dialog appears, so the record is stored even
						// if the dialog is never confirmed.
						if (BrokerConfig.isJYB()) {
							saveToAccountBook();
						}
						final EipoAlertDialog dialog = new EipoAlertDialog(context,context.getString(R.string.cmspiasia_eipo_confirm_result_success),"");
						dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
							@Override
							public void comfirm() {
								// The result code is set before the activity closes, so the caller
								// receives it along with the list-refresh event.
								setResult(EIPO_ORDER_RESULT_SUCCESS);
								dialog.dismiss();
								//送出預約成功 更新我的預約清單
								EventBus.getDefault().post(new UpdateMySubscribeEvent());
								finish();
							}
						});
						dialog.setTitleVisiable(false);
						dialog.show();
					}else {
						String error = context.getString(R.string.cmspiasia_eipo_confirm_result_fail);
						// The server's errMsg replaces the generic failure text when it is
						// non-empty.
						if(result.errMsg != null && !result.errMsg.equals(""))
							error = result.errMsg;
						final EipoAlertDialog dialog = new EipoAlertDialog(context,error,"");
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
				} else {
					btConfirm.setEnabled(true);
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void saveToAccountBook() {
		// Does nothing unless the toggle is checked. Records are kept as one JSON array under
		// "eipo_history" plus the user id. The whole list is read, the new entry appended, and the
		// list written back, so earlier entries are kept and a repeated submission adds a
		// duplicate.
		if (tbSaveNotice.isChecked()) {
			EipoHistoryRecord record = new EipoHistoryRecord();
			record.setStockName(stockName);
			record.setStockCode(stockCode);
			record.setStockPrice(stockPrice);
			record.setApplyNum(stockApplyNum);
			// The apply date is the device's current local date in year-month-day form.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date currentTime = new Date(System.currentTimeMillis());
			String time = sdf.format(currentTime);
			record.setApplyDate(time);
			String eipoHistoryInfo = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this),"");
			Gson gson = new Gson();
			ArrayList<EipoHistoryRecord> eipoList = (ArrayList<EipoHistoryRecord>) gson.fromJson(eipoHistoryInfo, new TypeToken<List<EipoHistoryRecord>>(){}.getType());
			// Parsing an empty stored string yields null, so the first save starts a fresh list.
			if (eipoList == null) {
				eipoList = new ArrayList<EipoHistoryRecord>();
			}
			eipoList.add(record);
			String info = gson.toJson(eipoList);
			JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), info);
		}
	}
	
	private void showSucceedDialog() {
		
	}
}
