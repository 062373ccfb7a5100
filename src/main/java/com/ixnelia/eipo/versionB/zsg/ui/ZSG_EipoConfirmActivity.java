/*
 * Shows a summary of an IPO subscription order built from Intent extras and, on confirm, submits
 * it on a background thread, either as an update of an existing order or as a new one. onCreate
 * runs initView, setListener and initData in that order, because initData writes into the views
 * that initView looks up. A click on confirm disables the button and starts execSubmitApply, whose
 * task calls the data service off the UI thread and re-enables the button in onPostExecute. A
 * response of "1" may save a local history record, then shows a dialog whose OK sets
 * EIPO_ORDER_RESULT_SUCCESS, posts UpdateMySubscribeEvent and finishes. Any other non-null
 * response sets EIPO_ORDER_RESULT_FAIL and finishes.
 */
package com.ixnelia.eipo.versionB.zsg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.ipo.BaseResponse;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//申请确认页面
public class ZSG_EipoConfirmActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener{
	
	/**
	 * Log tag passed to Logger2 in onCreate.
	 */
	public static final String TAG= "CMSPAYERS_EipoConfirmActivity";
	
	//申请订单成功结果
	public static int EIPO_ORDER_RESULT_SUCCESS = 1; 
	//申请订单失败结果
	public static int EIPO_ORDER_RESULT_FAIL = -1; 
	
	private TextView tvLoginId;  //登录账号
	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvStockApplyNum;
	private TextView tvStockApplyCash;
	private TextView tvStockMarginCash;
	private TextView tvStockMarginRate;
	private TextView tvStockLoanInterestRate;
	private TextView tvApplyCharge;
	private TextView tvStockInterest;
	private TextView tvAllCash;
	private TextView btConfirm;
	private ToggleButton tbSaveNotice;
	private RelativeLayout rlSaveArea;
	
	/**
	 * Raw order values copied from the Intent extras in initData; they stay null when the Intent
	 * has no extras. The submit task reads several of them directly rather than from the views.
	 */
	private String stockCode;
	private String stockName;
	private String stockApplyNum;
	private String stockApplyCash;
	private String isMargin;
	private String marginRate;
	private String stockMarginCash;
	private String stockLoanInterestRate;
	private String applyCharge;
	private String stockInterest;
	private String stockPrice;
	private String orderID;
	/**
	 * Picks ipoUpdate with orderID over ipoAdd in the submit task; false when IS_MODIFY is absent.
	 */
	private boolean isModify=false;
	
	private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView calls findViewById.
		setContentView(R.layout.zsg_eipo_activty_confirm_layout);
		initView();
		setListener();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}
	
	private void initView() {
		setStatusBarDrawable();
		mIBack = (ImageButton) this.findViewById(R.id.ib_back);
		// tvTitle and mIBack are not declared in this class; the base activity supplies them.
		tvTitle.setText(this.getResources().getString(R.string.cmspayers_eipo_confirm_activity_title));
		
		tvLoginId = (TextView) this.findViewById(R.id.tv_eipo_confirm_login_id);
		tvStockCode = (TextView) this.findViewById(R.id.tv_eipo_confirm_stock_code);
		tvStockName = (TextView) this.findViewById(R.id.tv_eipo_confirm_stock_name);
		tvStockApplyNum = (TextView) this.findViewById(R.id.tv_eipo_confirm_apply_num);
		tvStockApplyCash = (TextView) this.findViewById(R.id.tv_eipo_confirm_apply_cash);
		tvStockMarginCash = (TextView) this.findViewById(R.id.tv_eipo_confirm_margin_cash);
		tvStockMarginRate = (TextView) this.findViewById(R.id.tv_eipo_confirm_margin_rate);
		tvStockLoanInterestRate = (TextView) this.findViewById(R.id.tv_eipo_confirm_loan_interest_rate);
		tvApplyCharge = (TextView) this.findViewById(R.id.tv_eipo_confirm_apply_charge);
		tvStockInterest = (TextView) this.findViewById(R.id.tv_eipo_confirm_interest);
		tvAllCash = (TextView) this.findViewById(R.id.tv_eipo_confirm_apply_all_cash);
		btConfirm = (TextView) this.findViewById(R.id.eipo_confirm_tv_yes);
		rlSaveArea = (RelativeLayout)this.findViewById(R.id.rl_save_apply_info);
		tbSaveNotice = (ToggleButton)this.findViewById(R.id.eipo_tb_notice_save);
		
		//只有JYB渠道才有是否要保存到账本的选项
    	if(!BrokerConfig.isJYB()){
    		// onPostExecute calls saveToAccountBook under the same isJYB check, so the toggle is
    		// read only when this row is shown.
    		rlSaveArea.setVisibility(View.GONE);
    	}
		
	}
	
	private void setListener() {
		mIBack.setOnClickListener(this);
		btConfirm.setOnClickListener(this);
	}
	
	private void initData() {
		//获取基本信息
		setBaseParams();
		
		Intent intent = getIntent();
		// Without extras every order field stays null and isModify stays false; the display calls
		// below then pass those nulls to the helpers.
		if (getIntent().getExtras() != null) {
			stockCode=intent.getStringExtra("STOCK_CODE");
			stockName=intent.getStringExtra("STOCK_NAME");
			stockApplyNum = intent.getStringExtra("APPLY_NUM");
			stockApplyCash=intent.getStringExtra("APPLY_CASH");
			isMargin=intent.getStringExtra("IS_MARGIN");
			marginRate=intent.getStringExtra("MARGIN_RATE");
			stockMarginCash=intent.getStringExtra("MARGIN_CASH");
			stockLoanInterestRate=intent.getStringExtra("LOAN_INTEREST_RATE");
			applyCharge=intent.getStringExtra("APPLY_CHARGE");
			stockInterest=intent.getStringExtra("INTEREST");
			stockPrice =  intent.getStringExtra("STOCK_PRICE");
			orderID = intent.getStringExtra("ORDER_ID");
			isModify = intent.getBooleanExtra("IS_MODIFY", false);
		}
		
		// The login id is looked up by the current broker key in lower case.
		tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
		tvStockCode.setText(stockCode);
		tvStockName.setText(stockName);
		// Amounts are parsed with a 0.0 fallback, then formatted: the share count with 0 decimals,
		// cash with 2. The submit task reads code, count and cash back from these views.
		tvStockApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyNum, 0.0), 0));
		tvStockApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyCash, 0.0), 2));
		tvStockMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockMarginCash, 0.0), 2));
		tvStockMarginRate.setText(marginRate);
		tvStockLoanInterestRate.setText(stockLoanInterestRate);
		tvApplyCharge.setText(applyCharge);
		tvStockInterest.setText(stockInterest);
		// Total = apply cash + apply charge − margin cash, computed on the raw extras rather than
		// the formatted text. For example 10000 + 100 − 9000 gives 1100.
		tvAllCash.setText(StringHelper.sub(StringHelper.add(stockApplyCash, applyCharge), stockMarginCash));
	}
	
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.eipo_confirm_tv_yes) {
			// Disabling the button stops a second submission while the task runs; onPostExecute
			// re-enables it.
			btConfirm.setEnabled(false);
			
			execSubmitApply();
			
		} else if (R.id.ib_back == id) {
			finish();
		}
	}



	/**
	 * 简单的提交申请
	 */
	private void execSubmitApply() {
		// Runs on the thread pool executor, so the service call stays off the UI thread and is not
		// queued behind other serial tasks.
		new BaseAsyncTask<Void, Void, BaseResponse>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}
			
			@Override
			protected BaseResponse doInBackground(Void... arg0) {
				String code = tvStockCode.getText().toString();
				// Commas the formatter put into the view text are stripped, so "1,000" is sent as
				// "1000".
				String applyNum = tvStockApplyNum.getText().toString().replace(",", "");;
				// The charge sent is the apply charge plus the interest, for example 100 + 20
				// gives 120.
				String charge = StringHelper.add(applyCharge, stockInterest);
				
				//保证金比例的%去掉
				String rate = marginRate.replace("%", "");
				
				String applyCash = tvStockApplyCash.getText().toString().replace(",", "");
				//申请保证金
				String marginCash = stockMarginCash;
				//保证金类型: 1现金2融资(融资比率为0%,归为现金类型)
				double dRate = NumberUtil.getDouble(rate, 0.0);
				// A rate that is "0" or that cannot be parsed becomes 0.0 through getDouble, so
				// both cases are sent as the cash type "1".
				String marginType = "2";
				if(dRate == 0){
					marginType = "1";
				}
				
				// This placeholder is always replaced by the branch below, and the service result
				// may be null.
				BaseResponse ret = new BaseResponse();
				// An update sends orderID and no apply cash; a new order sends apply cash and no
				// order id.
				if(isModify){
					/**
					 *根据订单ID修改申请/重新申请参与认购
					 */
					ret = mDataService.ipoUpdate(code, orderID, applyNum, charge, rate, marginCash, marginType);
				}else{
					/*
					 * 添加申购记录
					 */
					ret = mDataService.ipoAdd(code, applyNum, charge, rate, marginCash, marginType, applyCash);
				}
				return ret;
			}

			@Override
			protected void onPostExecute(final BaseResponse result) {
				super.onPostExecute(result);
				// The button is re-enabled before the result is handled, so the user can retry
				// after the failure toast.
				btConfirm.setEnabled(true);
				
				
				// A null response or a null result field shows only a toast; the screen stays open
				// and no result is set.
				if(result == null || result.result == null){
					Toast.makeText(ZSG_EipoConfirmActivity.this, ZSG_EipoConfirmActivity.this.getString(R.string.cmspayers_eipo_confirm_result_fail), Toast.LENGTH_SHORT).show();
					
				}else{
					// Only the exact string "1" counts as success; every other value goes to the
					// failure dialog.
					if(result.result.equals("1")){
						//提交成功后是否要保存到账本
						if(BrokerConfig.isJYB()){
							// The record is saved as soon as the request succeeds, before the
							// dialog is shown and whatever the user then does.
							saveToAccountBook();
						}
						
						String info = context.getString(R.string.haa_order_sucess);
						final EipoAlertDialog dialog = new EipoAlertDialog(ZSG_EipoConfirmActivity.this.context, info, "");

                        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                            @Override
                            public void comfirm() {

                                // The result is set before finish so the calling screen receives
                                // it, and the event lets subscribers refresh their subscription
                                // list.
                                ZSG_EipoConfirmActivity.this.setResult(ZSG_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS);
                                dialog.dismiss();
                                EventBus.getDefault().post(new UpdateMySubscribeEvent());

                                ZSG_EipoConfirmActivity.this.finish();
                            }
                        });
                        dialog.setTitleVisiable(false);
                        dialog.show();
					}else{
						String info = "";
						// A non-empty server message is preferred; otherwise the generic failure
						// text is shown.
						if((result.errMsg != null) && !result.errMsg.equals("")){
							 info = result.errMsg;
						}else{
							 info = ZSG_EipoConfirmActivity.this.context.getString(R.string.cmspayers_eipo_confirm_result_fail);
						}
						final EipoAlertDialog dialog = new EipoAlertDialog(ZSG_EipoConfirmActivity.this.context, info, "");
                        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                            @Override
                            public void comfirm() {
                            	// Closing the failure dialog still finishes the screen, but with
                            	// the failure code.
                            	ZSG_EipoConfirmActivity.this.setResult(ZSG_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL);
                                dialog.dismiss();
                                ZSG_EipoConfirmActivity.this.finish();
                            }
                        });
                        dialog.setTitleVisiable(false);
                        dialog.show();
					}
					return;
				}
			}
			
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	private void showSucceedDialog() {
	}


	/**
	 * 进入账本之前，先把信息保存到本地。
	 */
	private void saveToAccountBook() {
		// Nothing is stored when the toggle is unchecked.
		if(tbSaveNotice.isChecked()){
			//如果选择了提醒保存，就保存IPO信息到本地
			EipoHistoryRecord newRecord = new EipoHistoryRecord();
			newRecord.setStockName(stockName);
			newRecord.setStockCode(stockCode);
			newRecord.setStockPrice(stockPrice);
			newRecord.setApplyNum(stockApplyNum);

			// The date is the current day in the device's default time zone, as yyyy-MM-dd.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date(System.currentTimeMillis()));
			newRecord.setDate(date);


			// History is kept as one JSON list per user, under "eipo_history" followed by the user
			// id, and defaults to an empty string.
			String ipoHistory = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");

			Gson gson = new Gson();
			// Gson returns null for the empty default, so the first save starts a new list.
			ArrayList<EipoHistoryRecord> list = gson.fromJson(ipoHistory, new TypeToken<List<EipoHistoryRecord>>() {
			}.getType());
			if (list == null) {
				list = new ArrayList<EipoHistoryRecord>();
			}

			// No duplicate check: saving the same stock twice stores two records.
			list.add(newRecord);

			String afterAdd = gson.toJson(list);

			// The whole list is serialized again and overwrites the previous value.
			JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), afterAdd);
		}
	}
	
}
