/*
 * Shows a new-share subscription summary received as intent string extras and submits it when the
 * user confirms. Confirming disables the button and sends the stored order fields to addNewIpo on
 * a background thread; the button is re-enabled once the task returns. On result "1" it may append
 * a record to a per-user history list in preferences, then shows a dialog whose OK button sets
 * EIPO_ORDER_RESULT_SUCCESS and closes the screen. Any other non-null result shows the server
 * message or a default text and closes with EIPO_ORDER_RESULT_FAIL, while a null result leaves the
 * screen open with no dialog.
 */
package com.ixnelia.eipo.versionB.bus.ui;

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
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.StockNameUtil;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新股申请确认界面
 */
public class BUS_EipoConfirmActivity extends AYERS_EipoBaseActivity implements View.OnClickListener{
	/**
	 * Shared service instance; execSubmitApply calls addNewIpo on it from a background thread.
	 */
	private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();
	
	private TextView tvStockName;					// 新股名称
    private TextView tvStockCode;					// 新股代码
    private TextView tvStockApplyNum;				// 申请数目

    private TextView tvStockApplyCash;				// 申请现金
    private TextView tvStockMarginCash;				// 保证金金额
    private TextView tvStockLoanInterestRate;		// 放款利率
    private TextView tvStockInterest;				// 利息数额
    private TextView tvStockPoundage;				// 手续费
    
    private RelativeLayout rlSaveArea;				// 保存到账本区域
    private ToggleButton tbSaveNotice;				// 保存到账本开关
    private TextView btConfirm;						// 确认申请
    
    /**
     * Filled from intent extras in initData. stockCode, orderId, marketCode, stockApplyNum and
     * marginRate form the submit request; stockName, stockCode, stockPrice and stockApplyNum go
     * into the history record.
     */
    private String stockName; 
    private String stockCode; 
    private String stockPrice; 
    private String stockApplyNum; 
    private String stockApplyCash; 
    private String stockMarginCash; 
    private String stockLoanInterestRate; 
    private String stockInterest; 
    private String stockPoundage;
    private String marketCode;
    private String orderId;
    private String marginRate;
    
    /**
     * Result codes passed to setResult when the user presses OK on the outcome dialog, read by the
     * activity that started this one.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL    = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayers_eipo_activty_confirm_layout);
        
        // initView must run first, because setListener and initData use the views it looks up.
        initView();
        setListener();
        initData();
    }
    
    /**
     * 初始化控件
     */
    private void initView() {
    	setStatusBarDrawable();
        mIBack = (ImageButton)findViewById(R.id.ib_back);
        
        tvTitle.setText(getResources().getString(R.string.ayers_eipo_confirm_activity_title));
        
        tvStockCode = (TextView)findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView)findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView)findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCash = (TextView)findViewById(R.id.tv_eipo_confirm_apply_cash);
        tvStockMarginCash = (TextView)findViewById(R.id.tv_eipo_confirm_margin_cash);
        tvStockLoanInterestRate = (TextView)findViewById(R.id.tv_eipo_confirm_loan_interest_rate);
        tvStockInterest = (TextView)findViewById(R.id.tv_eipo_confirm_interest);
        tvStockPoundage = (TextView)findViewById(R.id.tv_eipo_confirm_poundage);
        
        btConfirm = (TextView)findViewById(R.id.eipo_confirm_tv_yes);
        
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        
        // The save-to-history row is shown only under the JYB broker config. saveToAccountBook is
        // likewise called only when isJYB is true, so the toggle is read only where it is visible.
        if (!BrokerConfig.isJYB()) {
        	rlSaveArea.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置控件监听事件
     */
    private void setListener() {
    	mIBack.setOnClickListener(this);
    	
    	btConfirm.setOnClickListener(this);
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
    	setBaseParams();
    	
    	Intent intent = getIntent();
    	// Without extras, every field keeps its null default.
    	if (getIntent().getExtras() != null){
    		
    		stockCode = intent.getStringExtra("STOCK_CODE");
        	stockName = intent.getStringExtra("STOCK_NAME");
        	stockApplyNum = intent.getStringExtra("APPLY_NUM");
        	stockApplyCash = intent.getStringExtra("APPLY_CASH");
        	stockMarginCash = intent.getStringExtra("MARGIN_CASH");
        	stockLoanInterestRate = intent.getStringExtra("LOAN_INTEREST_RATE");
        	stockInterest = intent.getStringExtra("INTEREST");
        	stockPoundage = intent.getStringExtra("POUNDAGE");
        	
        	// 增加一些传递的数据，用于购买请求时使用
        	stockPrice = intent.getStringExtra("STOCK_PRICE");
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
	    if (R.id.eipo_confirm_tv_yes == id) {
	    	// Disabled before the request so repeat taps cannot send it again while it is in
	    	// flight; onPostExecute re-enables it for every outcome, a null result included.
	    	btConfirm.setEnabled(false);
	    	execSubmitApply();
	    } else if (R.id.ib_back == id) {
	    	finish();
	    }
    }
    
    /**
     * 申请
     */
    private void execSubmitApply() {
    	new AsyncTask<Void, Void, SubscribeBaseResponse>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected SubscribeBaseResponse doInBackground(Void... params) {
				// Request keys are short codes. QT carries the quantity exactly as the fill screen
				// displayed it, and LR carries the margin item's raw rate string.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("CAC", BrokerRouteUtils.getLoginId(BUS_EipoConfirmActivity.this, EipoConfig.currentBrokerKey));
				map.put("ID", orderId);
				map.put("EC", marketCode);
				map.put("PC", stockCode);
				map.put("QT", stockApplyNum);
				map.put("LR", marginRate);
				return mDataService.addNewIpo(map);
			}

			@Override
			protected void onPostExecute(SubscribeBaseResponse result) {
				super.onPostExecute(result);
				btConfirm.setEnabled(true);
				if (null == result) {
					return;
				} 
				// Only result "1" counts as success; any other code takes the error branch.
				if (result.result.equals("1")) {
					if (BrokerConfig.isJYB()) {
						// The history write happens before the dialog appears, so the record is
						// kept even if the user leaves without pressing OK.
						saveToAccountBook();
					}
					
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_confirm_result_success), "");
			    	dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							// The result code is set only when OK is pressed, just before the
							// screen finishes.
							setResult(EIPO_ORDER_RESULT_SUCCESS);
							dialog.dismiss();
							finish();
						}
			    	});
			    	dialog.setTitleVisiable(false);
			    	dialog.show();
				} else {
					String errMsg; 
					// A non-empty server message takes priority over the default failure text.
					// When the language type is 3, the message is first passed through
					// StockNameUtil.convert.
					if (result.errMsg != null && !result.errMsg.equals("")) {
						errMsg = result.errMsg;
						if (LanguageUtil.getInstance().getLanguageType() == 3) {
							errMsg = StockNameUtil.convert(errMsg);
						}
					} else {
						errMsg = context.getString(R.string.ayers_eipo_confirm_result_fail);
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg, "");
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
     * 记录一条记录到账本
     */
    private void saveToAccountBook() {
    	// Nothing is stored unless the toggle is checked.
    	if (tbSaveNotice.isChecked()) {
    		com.ixnelia.eipo.model.EipoHistoryRecord eipoRecord = new com.ixnelia.eipo.model.EipoHistoryRecord();
    		eipoRecord.setStockName(stockName);
    		eipoRecord.setStockCode(stockCode);
    		eipoRecord.setStockPrice(stockPrice);
    		eipoRecord.setApplyNum(stockApplyNum);
    		Date d = new Date(System.currentTimeMillis());
    		// Records today's date in yyyy-MM-dd format, using the device's default time zone.
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    		String applyDate = sdf.format(d);
    		eipoRecord.setDate(applyDate);
    		
    		// History is stored in preferences as one JSON array per user, keyed by "eipo_history"
    		// plus the user id. Gson returns null for the empty default, so the first save starts
    		// a new list. Each save appends with no duplicate check and rewrites the whole array.
    		String recordJson = JPreferences.getInstance(BUS_EipoConfirmActivity.this).getString("eipo_history" + AccountUtils.getUserId(BUS_EipoConfirmActivity.this), "");
    		Gson gson = new Gson();
    		// For a List type token Gson builds an ArrayList, so assigning the result to an
    		// ArrayList works.
    		ArrayList<com.ixnelia.eipo.model.EipoHistoryRecord> sinaliArrayList = gson.fromJson(recordJson, new TypeToken<List<com.ixnelia.eipo.model.EipoHistoryRecord>>() {}.getType());
    		if (null == sinaliArrayList) {
    			sinaliArrayList = new ArrayList<com.ixnelia.eipo.model.EipoHistoryRecord>();
    		} 
    		sinaliArrayList.add(eipoRecord);
    		String sinaliJson = gson.toJson(sinaliArrayList);
    		JPreferences.getInstance(BUS_EipoConfirmActivity.this).setString("eipo_history" + AccountUtils.getUserId(BUS_EipoConfirmActivity.this), sinaliJson);
    	}
    }
    
}
