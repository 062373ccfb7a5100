/*
 * Shows a read-only summary of a new-stock subscription passed in by intent. On confirmation it
 * submits the subscription on a worker thread, as a new order or as a change to an existing one,
 * chosen by the IS_MODIFY extra. The request is built from the filled TextViews and the string
 * fields and sent through the shared data service. A result of "1" may append the order to a
 * per-user local history (JYB only), then shows a success dialog that sets the result code, posts
 * a refresh event and closes the screen. Any other result shows the error and closes with the fail
 * code.
 */
package com.ixnelia.eipo.versionB.cmsphunds.ui;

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
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.trade.bean.eipo.ResultBase;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 请确认订单信息界面
 * 
 */
public class CMSPHUNDS_EipoConfirmActivity extends CMSPHUNDS_EipoBaseActivity implements View.OnClickListener {

	public static final String TAG = "CMSPHUNDS_EipoConfirmActivity";
	
	/**
	 * Result codes passed to setResult when the success or failure dialog is confirmed, so the
	 * calling screen can tell the outcomes apart.
	 */
	public static int EIPO_ORDER_RESULT_SUCCESS = 1;
	public static int EIPO_ORDER_RESULT_FAIL = -1;

	// 新股代码
	private String stockCode;
	// 新股名称
	private String stockName;
	// 申请数量
	private String stockApplyNum; //申请数量
	// 申购金额
	private String stockApplyCash; //申购金额
	// 是否融资
	private String isMargin; //是否融资
	// 是否融资比例
	private String marginRate; //融资比例
	// 需要抵用金额
	private String neededCash; //需要抵用金额
	// 申购手续费
	private String applyCharge; //申购手续费
	// 申购总金额
	private String applyallCash; //申购总金额
	// 新股利息
	private String stockInterest; //新股利息

	private String stockPrice; // 时价

	// 账号
	private TextView tvLoginId;
	// 新股代码
	private TextView tvStockCode;
	// 新股名称
	private TextView tvStockName;
	// 申请数量
	private TextView tvStockApplyNum;
	// 申购金额
	private TextView tvStockApplyCash;
	// 是否融资
	private TextView tvIsMargin;
	// 是否融资比例
	private TextView tvMarginRate;
	// 需要抵用金额
	private TextView tvNeededCash;
	// 申购手续费
	private TextView tvApplyCharge;
	// 申购总金额
	private TextView tvApplyallCash;
	// 新股利息
	private TextView tvStockInterest;

	// 确认申购按钮
	private TextView btConfirm; //提交新股申请
	
	private RelativeLayout rlSaveArea; //是否记录至记账本

	private ToggleButton tbSaveNotice;


	/**
	 * Identifies the order being changed; it is only sent to the service when isModify is true.
	 */
	private String orderID;

	protected CMSPHUNDS_EipoDataService mDataService = CMSPHUNDS_EipoDataService.getInstance();

	// 修改订单
	private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取布局
		setContentView(R.layout.cmsphunds_eipo_activty_confirm_layout);

		// 初始化布局内部view
		initView();

		// 初始化组件的监听器
		setListener();

		// 初始化组件的数据
		initData();

		Logger2.log(TAG, "  onCreate ....");

	}

	// 初始化布局内部view
	private void initView() {

		// 状态栏及标题栏
		setStatusBarDrawable();
		
		mIBack= (ImageButton) findViewById(R.id.ib_back);
		// tvTitle is only assigned inside setStatusBarDrawable, so that call must stay above this
		// line.
		tvTitle.setText(getResources().getString(R.string.cmsphunds_eipo_confirm_activity_title));

		tvLoginId = (TextView) findViewById(R.id.tv_eipo_confirm_login_id);

		tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
		tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
		tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
		tvStockApplyCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash);
		tvIsMargin = (TextView) findViewById(R.id.tv_eipo_confirm_is_margin);
		tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
		tvNeededCash = (TextView) findViewById(R.id.tv_eipo_confirm_needed_cash);
		tvApplyCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_charge);
		tvApplyallCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_all_cash);
		tvStockInterest = (TextView) findViewById(R.id.tv_eipo_confirm_interest);

		btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

         rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
           tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
         // The save-to-account-book toggle is shown only for JYB, matching the JYB-only call to
         // saveToAccountBook after a successful submit.
         if (!BrokerConfig.isJYB()) {
        	 rlSaveArea.setVisibility(View.GONE);
         }
	}

	// 初始化组件的监听器
	private void setListener() {

		// 为返回按钮设置监听器
		mIBack.setOnClickListener(this);

		btConfirm.setOnClickListener(this);

	}

	// 初始化组件的数据
	private void initData() {

		setBaseParams();

		// 接收传递过来的数据
		Intent intent = getIntent();
		// Without extras every field stays null, so the summary rows show empty text and the
		// request is later built from those empty views.
		if (getIntent().getExtras() != null) {

			stockCode = intent.getStringExtra("STOCK_CODE");
			stockName = intent.getStringExtra("STOCK_NAME");
			stockApplyNum = intent.getStringExtra("APPLY_NUM");
			stockApplyCash = intent.getStringExtra("APPLY_CASH");
			isMargin = intent.getStringExtra("IS_MARGIN");
			marginRate = intent.getStringExtra("MARGIN_RATE");
			neededCash = intent.getStringExtra("NEEDED_CASH");
			applyCharge = intent.getStringExtra("APPLY_CHARGE");
			applyallCash = intent.getStringExtra("APPLY_ALL_CASH");
			stockInterest = intent.getStringExtra("INTEREST");
			stockPrice = intent.getStringExtra("STOCK_PRICE");

			orderID = intent.getStringExtra("ORDER_ID");
			isModify = intent.getBooleanExtra("IS_MODIFY", false);

		}

		tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

		tvStockCode.setText(stockCode);
		tvStockName.setText(stockName);
		tvStockApplyNum.setText(stockApplyNum);
		tvStockApplyCash.setText(stockApplyCash);
		tvIsMargin.setText(isMargin);
		tvMarginRate.setText(marginRate);
		tvNeededCash.setText(neededCash);
		tvApplyCharge.setText(applyCharge);
		tvApplyallCash.setText(applyallCash);
		tvStockInterest.setText(stockInterest);

	}

	// 监听事件
	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.eipo_confirm_tv_yes) {
			// Disabled so a second tap cannot send a duplicate order while the request is running;
			// onPostExecute turns it back on whatever the outcome.
			btConfirm.setEnabled(false);
			execSubmitApply();

			return;
		} else if (R.id.ib_back == viewId) {
			finish();
			return;
		}
	}

	/**
	 * 执行提交预约
	 */
	private void execSubmitApply() {
		new BaseAsyncTask<Void, Void, ResultBase>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResultBase doInBackground(Void... params) {
				// Leading zeros are dropped from the code, so "00700" is sent as "700"; an
				// all-zero code becomes an empty string.
				String ipoCode = tvStockCode.getText().toString().replaceFirst("^0*", "");
				String applyNum = tvStockApplyNum.getText().toString();
				// Fees sent to the service are the handling charge plus the interest, both taken
				// from the intent strings rather than the views.
				String commisionFees = StringHelper.add(applyCharge, stockInterest);
				// The margin rate, shown as a percentage, is turned into a fraction. The lent
				// amount is that fraction of the apply cash with its commas removed: "90%" and
				// "10,000" give a rate of 0.9 and a lent amount of 9000.
				String loanRate = StringHelper.divide(tvMarginRate.getText().toString().replace("%", ""), "100", 10);
				String toalAmout = tvStockApplyCash.getText().toString().replace(",", "");
				String lendFunds = StringHelper.multiply(toalAmout, loanRate);
				String isFinancing;
				//区分是否融资
				if (NumberUtil.getDouble(loanRate, 0.0) == 0) {// 如果融资比例是0（即无融资），是否融资填1，否则填2
					isFinancing = "1";
				} else {
					isFinancing = "2";
				}
				
				ResultBase applyResultModel = new ResultBase();
				// A change needs the existing order id, while a new order also sends the total
				// amount; the two calls take their arguments in different orders.
				if(isModify){
					applyResultModel = mDataService.ipoUpdate(ipoCode, orderID, applyNum,
							commisionFees, loanRate, lendFunds, isFinancing);
				}else{
					applyResultModel = mDataService.ipoAdd(ipoCode, applyNum, commisionFees,
							loanRate, lendFunds, isFinancing, toalAmout);
				}

				return applyResultModel;
			}

			@Override
			protected void onPostExecute(ResultBase result) {
				super.onPostExecute(result);
				btConfirm.setEnabled(true);

				// A null result or a null result code only re-enables the button, leaving the user
				// on this screen with no dialog.
				if (null != result && result.result != null) {
					if (result.result.equals("1")) {
						//保存记录
						if (BrokerConfig.isJYB()) {
							saveToAccountBook();
						}
						showSucceedDialog();
					} else {
						// Any code other than "1" shows the server's message, or a generic failure
						// text when that message is null or empty. Confirming that dialog ends the
						// screen with the fail code.
						String msg = "";
						if (result.errMsg != null && !result.errMsg.equals("")) {
							msg = result.errMsg;
						} else {
							msg = context.getString(R.string.cmsphunds_eipo_confirm_result_fail);
						}

						final EipoAlertDialog dialog = new EipoAlertDialog(context, msg, "");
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
			}

		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}


	/**
	 * Runs only when the toggle is checked. It reads the user's history, a JSON list stored under
	 * "eipo_history" plus the user id, appends one record dated today in yyyy-MM-dd form and
	 * writes the whole list back. With no stored history, the empty default string makes Gson
	 * return null, so a new list is started. Submitting the same stock again adds a second record
	 * rather than replacing the first.
	 */
	private void saveToAccountBook() {
		if (tbSaveNotice.isChecked()) {
			EipoHistoryRecord hRecord = new EipoHistoryRecord();
			hRecord.setStockName(stockName);
			hRecord.setStockCode(stockCode);
			hRecord.setStockPrice(stockPrice);
			hRecord.setApplyNum(stockApplyNum);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d = new Date(System.currentTimeMillis());
			String currentTime = sdf.format(d);
			hRecord.setDate(currentTime);
			String histroyRecords = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
			Gson gson = new Gson();
			ArrayList<EipoHistoryRecord> listHistory = gson.fromJson(histroyRecords, new TypeToken<List<EipoHistoryRecord>>() {
			}.getType());
			if (listHistory == null) {
				listHistory = new ArrayList<EipoHistoryRecord>();
			}
			listHistory.add(hRecord);
			String json = gson.toJson(listHistory);
			JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), json);
		}
	}

	/**
	 * 显示下单成功的提示
	 */
	private void showSucceedDialog() {
		// Confirming sets the success code, posts UpdateMySubscribeEvent on the default EventBus
		// for any registered subscriber, then closes the screen.
		final EipoAlertDialog dialog = new EipoAlertDialog(CMSPHUNDS_EipoConfirmActivity.this.context, CMSPHUNDS_EipoConfirmActivity.this.context.getString(R.string.cmsphunds_eipo_confirm_result_success), "");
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
