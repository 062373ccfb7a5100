/*
 * Collects a user's choices for a new-share subscription, shows the amounts that follow from them,
 * then hands off to a confirmation screen. The stock detail arrives serialized in the launching
 * intent. initData builds the picker lists from it, and setDate fills the fixed fields, starts an
 * asynchronous balance load and computes margin cash, interest and fee. Picking a margin mode or a
 * quantity updates currentMargin or currentNumber and reruns the dependent calculations;
 * setMarginCash always runs before setInterest because interest is read back from the margin-cash
 * text. Confirming passes the displayed strings plus raw stock fields to a broker-specific confirm
 * activity, and a success or failure code from it closes this screen with the same code.
 */
package com.ixnelia.eipo.versionB.bus.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.bean.AYERS_MarginTypeItem;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.eipo.subscription.SubscribeAccount;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.NewStockNum;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.util.ArrayList;

/**
 * 填写申请新股信息
 */
public class BUS_EipoApplyStockFillActivity extends AYERS_EipoBaseActivity implements View.OnClickListener{
	/**
	 * Shared service instance; execFunds calls it off the main thread to get the account balance.
	 */
	private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();
	
	// 资金账户和额度
	private TextView tvAccountNumber;				// 交易账号
	private ReflectionTextView tvAccountMoney;			// 可用额度
	
	// 新股股票信息
    private TextView tvStockName;					// 新股名称
    private TextView tvStockCode;					// 新股代码
    private TextView tvStockPrice;					// 新股价格
    private TextView tvMarginType;					// 保证金方式
    private TextView tvApplyNum;					// 申请数目

    private TextView tvApplyCash;					// 申请现金
    private TextView tvStartApplyDate;				// 开始申请时间
    private TextView tvEndApplyDate;				// 结束申请时间
    private TextView tvTradeDate;					// 交易日期
    private TextView tvMarginCash;					// 保证金金额
    private TextView tvMostMarginPercent;			// 最高保证金
    private TextView tvLoanInterestRate;			// 放款利率
    private TextView tvInterest;					// 利息数额
    private TextView tvPoundage;					// 手续费
    
    private Button btConfirm;						// 确认申请
    
    // Data
    private SubscribeAccount fundsInfo = new SubscribeAccount();				// 资金账户信息
    /**
     * initData replaces this with the intent's STOCK_INFO extra before setDate reads it.
     */
    private NewStockDetail newStockInfo = new NewStockDetail();					// 新股信息
    
    /**
     * marginPopArray holds picker labels and marginTypeList holds the matching rate items at the
     * same index. currentMargin indexes both, and index 0 is the no-financing item that initData
     * adds first.
     */
    private ArrayList<String> marginPopArray = new ArrayList<String>();			// 保证金列表数据
    private ArrayList<AYERS_MarginTypeItem> marginTypeList = new ArrayList<AYERS_MarginTypeItem>();
    private int currentMargin = 0; 
    
    /**
     * numberPopArray labels and applyNumInfoArray entries are parallel by index, one per
     * NewStockNum in the stock detail; currentNumber indexes both.
     */
    private ArrayList<String> numberPopArray = new ArrayList<String>();			// 申请数目列表数据
    private ArrayList<NewStockNum> applyNumInfoArray = new ArrayList<NewStockNum>();
    private int currentNumber = 0; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_eipo_apply_new_stock_fillinfo);
        
        // Order matters: views must be found before listeners are attached, and initData must load
        // the stock detail and build the lists before setDate reads them.
        initView();
        setListener();
        initData();
        setDate();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
	public void onClick(View v) {
	    int id = v.getId();
	    if (R.id.ib_back == id) {
	    	finish();
	    } else if (id == R.id.eipo_fill_et_margin_type) {
	    	// 选择保证金方式
			showMarginTypePopWin();
	    } else if (id == R.id.eipo_fill_et_number) {
	    	// 选择申请数量
	    	showApplyNumPopWin();
	    } else if (id == R.id.eipo_fill_btn_ensure) {
	    	// 点击确认
	    	onEnsureClick();
	    }
    }
    
    /**
     * 初始化控件
     */
    private void initView() {
    	setStatusBarDrawable();
        mIBack = (ImageButton)findViewById(R.id.ib_back);
        
        // tvTitle and mIBack are inherited fields; only mIBack is looked up here.
        tvTitle.setText(getResources().getString(R.string.ayers_eipo_apply_title));
        
        tvAccountNumber = (TextView)findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView)findViewById(R.id.eipo_tv_fill_account_money);
        
        tvStockName = (TextView)findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView)findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView)findViewById(R.id.eipo_tv_fill_stock_price);
        // The margin-type and quantity fields are TextViews that open pickers when tapped, through
        // setListener and onClick.
        tvMarginType = (TextView)findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyNum = (TextView)findViewById(R.id.eipo_fill_et_number);
        
        tvApplyCash = (TextView)findViewById(R.id.eipo_fill_tv_apply_cash);
        tvStartApplyDate = (TextView)findViewById(R.id.eipo_fill_tv_start_apply_date);
        tvEndApplyDate = (TextView)findViewById(R.id.eipo_fill_tv_end_apply_date);
        tvTradeDate = (TextView)findViewById(R.id.eipo_fill_tv_trade_date);
        tvMarginCash = (TextView)findViewById(R.id.eipo_fill_tv_margin_cash);
        tvMostMarginPercent = (TextView)findViewById(R.id.eipo_fill_tv_most_margin_percent);
        tvLoanInterestRate = (TextView)findViewById(R.id.eipo_fill_tv_loan_interest_rate);
        tvInterest = (TextView)findViewById(R.id.eipo_fill_tv_interest);
        tvPoundage = (TextView)findViewById(R.id.eipo_fill_tv_poundage);
        
        btConfirm = (Button)findViewById(R.id.eipo_fill_btn_ensure);
    }
    
    /**
     * 设置控件监听事件
     */
    private void setListener() {
    	mIBack.setOnClickListener(this);
    	tvMarginType.setOnClickListener(this);
    	tvApplyNum.setOnClickListener(this);
    	btConfirm.setOnClickListener(this);
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
    	setBaseParams();
    	
        // The launcher must put a NewStockDetail under STOCK_INFO, since the loop below reads its
        // newStockNumList straight away.
        newStockInfo = (NewStockDetail)getIntent().getSerializableExtra("STOCK_INFO");
    	
        // 构造保证金方式数据
        currentMargin = 0;
        // Only one margin option is built: the no-financing item with rate "0". The margin picker
        // therefore offers a single choice at index 0.
        marginPopArray.add(getString(R.string.ayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new AYERS_MarginTypeItem(getString(R.string.ayers_eipo_apply_margin_type_no_margin), "0"));
    	
        // 申请数目
        currentNumber = 0;
        // Each quantity label is the share count with no decimals, then a currency string
        // resource, then the cash amount with three decimals. setDate later reads get(0), so the
        // list must hold at least one entry.
        for (NewStockNum numInfo : newStockInfo.newStockNumList) {
        	numberPopArray.add(StringHelper.decimalFormat(NumberUtil.getDouble(numInfo.qty, 0.0),0)+ 
        			getString(R.string.ayers_eipo_apply_margin_type_stock_HKD) 
        			+ StringHelper.decimalFormat(NumberUtil.getDouble(numInfo.exchange_amt, 0.0),3));
        	applyNumInfoArray.add(numInfo);
        }
    }
    
    /**
     * 展示数据
     */
    private void setDate() {    	
        // The balance request is asynchronous, so the fields below are filled and computed before
        // the available amount appears.
        execFunds();
    	tvAccountNumber.setText(getString(R.string.ayers_eipo_apply_account_id) 
    			+ BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
    	
        tvStockName.setText(newStockInfo.stockName);
        // The display appends .HK; onEnsureClick passes the raw stockCode instead.
        tvStockCode.setText(newStockInfo.stockCode + ".HK");
        tvStockPrice.setText(getString(R.string.ayers_eipo_apply_issue_price) + " " +newStockInfo.issuedPrice + " HKD");
        tvMarginType.setText(marginPopArray.get(currentMargin));
        // Initial quantity and cash come from the first option, matching currentNumber 0.
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).qty, 0.0), 0));
        tvStartApplyDate.setText(newStockInfo.startTime);
        tvEndApplyDate.setText(newStockInfo.closeTime);
        tvTradeDate.setText(newStockInfo.listingDate);
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).exchange_amt, 0.0),2));
        // maxMarginRatio is kept to two decimals and shown as a percentage; the interest rate and
        // day count are shown as received.
        tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.maxMarginRatio, 2) + "%");
        tvLoanInterestRate.setText(newStockInfo.interestRate + "%/" +newStockInfo.interestDay +"日");
        
        // Keep this order: setInterest parses the text that setMarginCash has just written.
        setMarginCash();
        setInterest();
        setPoundage();
    }
    
    /**
     * 获取资金账户信息
     */
    private void execFunds() {
    	// doInBackground runs on the thread pool and onPostExecute runs back on the UI thread. A
    	// null result, or any result code other than "1", leaves the balance text unchanged.
    	new AsyncTask<Void, Void, SubscribeAccount>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected SubscribeAccount doInBackground(Void... params) {
				fundsInfo = mDataService.getFundsInfo();
				return fundsInfo;
			}

			@Override
			protected void onPostExecute(SubscribeAccount result) {
				super.onPostExecute(result);
				if (null == result) {
					return;
				} 
				if (result.result.equals("1")) {
					// purchase is parsed with 0.0 as the fallback and shown with two decimals.
					tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.purchase, 0.0),2));
				} 
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * 计算保证金金额
     */
    private void setMarginCash() {
    	// Strips a literal "%借贷" suffix so only the numeric percent remains; the no-financing rate
    	// "0" is unchanged. Example: exchange_amt 3030.25 with a rate of 90 gives 3030.25 × 0.9000
    	// = 2727.225, shown to two decimals.
    	String marginRate = marginTypeList.get(currentMargin).marginRate.replace("%借贷", "");
    	String result = StringHelper.multiply(applyNumInfoArray.get(currentNumber).exchange_amt, StringHelper.divide(marginRate, "100", 4));
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result, 0.0),2));
    }
    
    /**
     * 计算利息金额
     */
    private void setInterest() {
    	// Interest = margin cash × annual rate % × days ÷ 365 ÷ 100. Example: margin 1000, rate
    	// 3.5, days 7 gives 3.5 × 7 = 24.5, then 1000 × 24.5 = 24500, then ÷ 365 = 67.1233, then ÷
    	// 100 = 0.6712, shown as 0.67.
    	String rateDay = StringHelper.multiply(newStockInfo.interestRate, newStockInfo.interestDay);
    	String result = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString(), rateDay), "365.0", 4);
    	result = StringHelper.divide(result, "100", 4);
		tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result, 0.0),2));
    }
    
    /**
     * 计算手续费
     */
    private void setPoundage() {
    	// A waiveWebCharge of exactly "Y" shows zero. Any other value, empty included, gets the
    	// same rule: charge alone for margin index 0, and charge plus loanCharge for any other
    	// index.
    	if (!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
    		if ("Y".equals(newStockInfo.waiveWebCharge)) { // 免费
    			String result = "0";
    			tvPoundage.setText(StringHelper.keepDecimal(result, 2));
    		} else { // 不免费
    			if (currentMargin == 0) { // 无融资借贷
        			tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.charge, 2));
        		} else { // 有融资借贷
        			String value = StringHelper.add(newStockInfo.charge, newStockInfo.loanCharge);
        			tvPoundage.setText(StringHelper.keepDecimal(value, 2));
        		}
    		}
    	} else {
    		if (currentMargin == 0) { // 无融资借贷
    			tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.charge, 2));
    		} else { // 有融资借贷
    			String value = StringHelper.add(newStockInfo.charge, newStockInfo.loanCharge);
    			tvPoundage.setText(StringHelper.keepDecimal(value, 2));
    		}
    	}
		
    }
    
    /**
     * 显示保证金方式选择界面
     */
    private void showMarginTypePopWin() {
    	// The picker opens at the current index. Its callback recomputes all three derived
    	// amounts, because the fee depends on the margin index.
    	EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				currentMargin = options1;
				// 设置页面数据
				tvMarginType.setText(marginPopArray.get(currentMargin));
				
				setMarginCash();
				setInterest();
				setPoundage();
			}
		}, new com.bigkoo.pickerview.listener.OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
			}
		}, marginPopArray, getString(R.string.ayers_eipo_apply_margin_type_pop_title), currentMargin);
    }
    
    /**
     * 显示申请数量选择界面
     */
    private void showApplyNumPopWin() {
    	// A quantity change updates cash, margin cash and interest. The fee is not recomputed here
    	// because setPoundage reads only currentMargin and the stock's charge fields.
    	EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				currentNumber = options1;
				// 设置页面数据
				tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray
								.get(currentNumber).qty, 0.0), 0));
				
				tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray
								.get(currentNumber).exchange_amt, 0.0),2));
				
				setMarginCash();
				setInterest();
			}
		}, new com.bigkoo.pickerview.listener.OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
			}
		}, numberPopArray, getString(R.string.ayers_eipo_apply_applya_num_pop_title), currentNumber);
    }
    
    /**
     * 点击确认申请
     */
    private void onEnsureClick() {
    	// The confirm activity class is chosen from the current broker key. The amount extras are
    	// the formatted display strings, so the confirm screen shows exactly what this one showed.
    	Intent intent = new Intent(this, AYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
    	intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
    	intent.putExtra("STOCK_NAME", newStockInfo.stockName);
    	intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
    	intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());
    	intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString());
    	intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
    	intent.putExtra("INTEREST", tvInterest.getText().toString());
    	intent.putExtra("POUNDAGE", tvPoundage.getText().toString());
    	
    	// 增加一些传递的数据，用于购买请求时使用
    	intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
    	intent.putExtra("MARKET_CODE", newStockInfo.marketCode);
    	intent.putExtra("ID", newStockInfo.id);
    	// LOAN_RATIO carries the selected margin item's rate string without the suffix stripping
    	// done in setMarginCash.
    	intent.putExtra("LOAN_RATIO", marginTypeList.get(currentMargin).marginRate);
    	startActivityForResult(intent, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only the confirm screen's success or failure code closes this screen and passes the code
    	// up; any other result code keeps it open.
    	if (resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
    		setResult(resultCode);
    		finish();
    	}
    }
}
