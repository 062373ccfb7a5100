/*
 * Shows the form for subscribing to a new share issue, or for editing an existing subscription,
 * and passes the chosen values on to a confirm screen. onCreate binds the views and reads the
 * stock or the existing record from the Intent. It then builds the margin options, fills the views
 * and starts two background requests: one for buying power, and one for the issue detail that
 * supplies the share-quantity options and the loan interest tiers. The selected indexes
 * currentMargin and currentNumber are shared state, and each change recomputes margin cash,
 * interest and fee from text already in the views. The confirm screen is started for a result, and
 * this screen closes when it reports success or failure.
 */
package com.ixnelia.eipo.versionB.anj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.bean.CMSPAYERS_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.eipo.ipo.EipoDetailResponse;
import com.fennoto.eipo.ipo.LoanAmountInfo;
import com.fennoto.eipo.ipo.MarginInfo;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubMoneyInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 新股申购页面
 */
public class ANJ_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

	/**
	 * Tag passed to Logger2 for this screen's debug output.
	 */
	public static final String TAG = "ANJ_EipoApplyStockFillActivity";

	/** 保证金比例下拉框  Margin Ratio */
	private TextView tvMarginType;
	/**
	 * Buying power, written only after the funds request returns result "1".
	 */
	private ReflectionTextView tvAccountMoney;
	/**
	 * Shows the account label followed by the login id for the current broker.
	 */
	private TextView tvAccountNumber;
	/** 股票名称  Stock name */
	private TextView tvStockName;
	/** 股票代码  Stock code*/
	private TextView tvStockCode;
	/** 股票价格  Stock price*/
	private TextView tvStockPrice;
	
	/** 申购数量下拉框  Applied shares*/
	private TextView tvApplyNum;
	 /** 申购金额  Application amount*/
	private TextView tvApplyCash;	
	/** 保证金额  Margin amount*/
	private TextView tvMarginCash;
	/** 最高保证金比例 Max. Margin Rate */
	private TextView tvMostMarginPercent;
	/** 融资利率 Margin Interest Rate */
	private TextView tvLoanInterestRate;	
	/** 首期申购费 Application Fee*/
	private TextView tvPoundage; 
	/** 融资利息 Margin interest*/
	private TextView tvInterest; 
	
	/** 确定按钮 */
	private Button btConfirm;
	
    /**
     * Shared data service used by both background requests.
     */
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();

    /** 购买力 Buying Power */
    private MarginInfo fundsInfo = new MarginInfo();
    /** 新股实体 */
    private NewStockInfo newStockInfo = new NewStockInfo();
    /** 我的申购记录*/
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();

    /** 保证金比例列表 */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    /**保证金比例列表*/
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<CMSPAYERS_MarginTypeItem>();
    /** 当前保证金比例 */
    private int currentMargin = 0;
    /** 申购数量列表 */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    /**
     * Kept parallel to numberPopArray: picker index i maps to entry i here, so both lists are
     * appended in the same loop.
     */
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<SubMoneyInfo>();
    /** 当前申购数量 */
    private int currentNumber = 0;   
    /** 当前借贷利率 */
    private String interestRate = "";
    /** 利息率金额列表 */
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<LoanAmountInfo>();

    /**
     * Read from the Intent; selects whether mySubscribeStockInfo or newStockInfo feeds every view,
     * every calculation and the confirm Intent.
     */
    private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come before setListener and setDate, which use the views; initData must
		// come before setDate, which reads marginPopArray and the stock objects.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anj_eipo_apply_new_stock_fillinfo);
		initView();
		setListener();
		initData();
		setDate();
		Logger2.debug(TAG, "  onCreate ....");
	}

	/**
	 * Adds nothing beyond the base class; the background tasks are not cancelled here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the margin and quantity text views act as buttons that open
		// pickers.
		int id = v.getId();
		if (R.id.ib_back == id) {
			finish();
		}
		// 保证金比例弹窗
		else if (id == R.id.eipo_fill_et_margin_type) {
			showMarginTypePopWin();
		}
		// 申购数量弹窗
		else if (id == R.id.eipo_fill_et_number) {
			showApplyNumPopWin();
		}
		// 确定按钮
		else if (id == R.id.eipo_fill_btn_ensure) {
			onEnsureClick();
		}
	}

	private void initView() {
	    setStatusBarDrawable();
		// mIBack is declared by the base class; it is bound here so setListener can attach the
		// click handler.
		mIBack = (ImageButton) findViewById(R.id.ib_back);
		tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
		tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
		tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
		tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
		tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
		
		tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
		tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
		tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
		tvMarginCash = (TextView) findViewById(R.id.eipo_fill_tv_margin_cash);
		tvMostMarginPercent = (TextView) findViewById(R.id.eipo_fill_tv_most_margin_percent);
		tvLoanInterestRate = (TextView) findViewById(R.id.eipo_fill_tv_loan_interest_rate);

		tvInterest=(TextView)findViewById(R.id.eipo_fill_tv_interest);
		tvPoundage=(TextView)findViewById(R.id.eipo_fill_tv_poundage);
		
		btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
	}

	private void setListener() {
		// All four listeners route to onClick on this activity.
		mIBack.setOnClickListener(this);
		tvMarginType.setOnClickListener(this);
		tvApplyNum.setOnClickListener(this);
		btConfirm.setOnClickListener(this);
	}

	private void initData() {
		setBaseParams();
		// The field defaults are replaced by the Intent extras; in each mode only the object
		// chosen by isModify is read afterwards.
		newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
		mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
		isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if(isModify){
            // tvTitle comes from the base class and is set up by setBaseParams, so that call must
            // run first.
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }

		if(isModify){
			// Must run before the margin options are built, because in edit mode the margin option
			// takes the loan percentage that this call copies into the record.
			setMySubscribeStockInfo();
		}
		
		// 添加默认无保证金选项
		currentMargin = 0;
		// Index 0 is always the no-margin option with rate "0", so currentMargin = 0 is always
		// valid and a rate of 0 selects the cash branches.
		marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
		marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin), "0"));
		// 是否有保证金选项
		if(!isModify){
            // At most one margin option is added. For example, loanPercentage "90" yields the
            // label "90.0" plus the percent text, because the parsed double is concatenated, while
            // the item keeps the raw rate "90".
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0) > 0) {
                marginPopArray.add(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(
                        NumberUtil.getDouble(newStockInfo.loanPercentage, 0)
                                + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), newStockInfo.loanPercentage));
            }
		}else if (NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) > 0) { 
			marginPopArray.add(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
            marginTypeList.add(new CMSPAYERS_MarginTypeItem(
                    NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), mySubscribeStockInfo.loanPercentage));
		}
		
		// Points at the first quantity option, which exists only after the detail request returns.
		currentNumber = 0;
	}

	/**
	 * 将数据添至各自View上
	 */
	private void setDate() {
	    // Both requests only start here and finish later on the UI thread, so the synchronous
	    // setters below run while applyNumInfoArray is still empty.
	    execFunds();
		execApplyNumFinanceRate();
		// The login id is looked up with the broker key in lower case.
		tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id)+BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));	
		if(isModify){// 修改申购
			tvStockName.setText(mySubscribeStockInfo.stockName);
			tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");

			// In edit mode the price line shows only the label and the currency, with no figure.
			tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price)+"  HKD");

			tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage,2)+"%");
			tvLoanInterestRate.setText(mySubscribeStockInfo.loanInterest+"%/"+mySubscribeStockInfo.loanDay+"日");
		}else{
			tvStockName.setText(newStockInfo.stockName);
			tvStockCode.setText(newStockInfo.stockCode + ".HK");
			// 有询价结果，用询价结果，没有，就用发售价
            if (newStockInfo.issuedPrice!=null && !newStockInfo.issuedPrice.equals("")) {
                  tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price)+" "+newStockInfo.issuedPrice + " HKD");
                } else {
  				  tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price)+" "+newStockInfo.offerPrice + " HKD");
                }
			
			// 融资比例
			tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage,2)+"%");
			tvLoanInterestRate.setText(newStockInfo.loanInterest+"%/"+newStockInfo.loanDay+"日");
			
		}
		// currentMargin is 0 here, so the no-margin label and the cash fee show first.
		tvMarginType.setText(marginPopArray.get(currentMargin));
		setPoundage();
	}

    /**
     * 查询购买力
     */
    private void execFunds() {
        // fundsInfo is assigned on the background thread and the result is applied in
        // onPostExecute; a null result leaves the buying power blank.
        new BaseAsyncTask<Void, Void, MarginInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginInfo doInBackground(Void... params) {
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginInfo result) {
                super.onPostExecute(result);
                if (result ==null) {
                    return;
                }
                if (result.result.equals("1")) {//1 代表成功
                    // Purchase is parsed with a default of 0 and shown to two decimals.
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.purchase,0),2));
                }
            }
        }.execute();
    }

	/**
	 * 接口查询申请数量
	 */
	private void execApplyNumFinanceRate() {
	    new BaseAsyncTask<Void, Void, EipoDetailResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... params) {
                // Stock code and CMS name come from whichever object isModify selects; an empty
                // CMS name is sent as "".
                String stockCode="";
                String stockName="";
                if(isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    stockName = TextUtils.isEmpty((mySubscribeStockInfo.stockNameFromCms))?"":mySubscribeStockInfo.stockNameFromCms;
                }else{
                    stockCode = newStockInfo.stockCode;
                    stockName = TextUtils.isEmpty((newStockInfo.stockNameFromCms))?"":newStockInfo.stockNameFromCms;
                }
                EipoDetailResponse applyNumFinancingRateRes;
                // When the configured broker key matches either of these two keys, the detail call
                // also sends the stock name; any other key sends only the code.
                if("yts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "anj".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))){
                    applyNumFinancingRateRes = mDataService.getIpoDetail(stockCode, stockName);
                }else{
                    applyNumFinancingRateRes = mDataService.getIpoDetail(stockCode);
                }
                return applyNumFinancingRateRes;
            }

            @Override
            protected void onPostExecute(EipoDetailResponse result) {
                super.onPostExecute(result);
                if (result ==null) {
                    return;
                }
                // Nothing is updated unless the result is "1" and at least one detail entry
                // exists.
                if (!TextUtils.isEmpty(result.result) && result.result.equals("1")) {//1 代表成功
//					申购数量/金额
                    if (result.eipoNewStockDetailInfoList.size() > 0) {
                        // Only the first detail entry is used. Each amount option becomes a picker
                        // label made of the share count with no decimals, a resource text, and the
                        // amount with two decimals, and the entry itself is stored at the same
                        // index.
                        for(SubMoneyInfo info : result.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                            numberPopArray.add(
                                    StringHelper.decimalFormat(NumberUtil.getDouble(info.sharedApplied,0),0) + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD)
                                            + StringHelper.decimalFormat(NumberUtil.getDouble(info.appliedAmount,0),2));
                            applyNumInfoArray.add(info);
                        }

                        if(isModify) {
                            // In edit mode the existing order's quantity and amount are shown
                            // instead of an option, although currentNumber stays 0.
                            tvApplyNum.setText(mySubscribeStockInfo.orderQty);
                            tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount,0),2));
                        }else {
                            if (applyNumInfoArray.size() > 0) {
                                // currentNumber is still 0 at this point, so the first option is
                                // shown.
                                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount,0),2));
                            }
                        }
//						借贷利率列表
                        if (result.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                            // The tier list replaces the default, and interestRate starts at the
                            // first tier's interest.
                            loanInfoAmountList = result.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                            interestRate = loanInfoAmountList.get(0).loanInterest;
                        }
                        // Runs after tvApplyCash is filled, because setMarginCash reads the amount
                        // from that view and setInterest reads the margin cash it writes.
                        setMarginCash();
                        setInterest();
                    }
                }
            }
        }.execute();
	}

	/**
	 * 从新股列表补充我的申购记录的融资信息
	 */
	private void setMySubscribeStockInfo() {	
		// Scans the global new-stock list and copies loan fields from the first entry with the
		// same code, turning nulls into "". With no match, the record keeps its own values.
		for (NewStockInfo stockinfo : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
			if (mySubscribeStockInfo.stockCode.equals(stockinfo.stockCode)) {
				mySubscribeStockInfo.loanPercentage = (stockinfo.loanPercentage == null) ? "" : stockinfo.loanPercentage;
				mySubscribeStockInfo.loanInterest = (stockinfo.loanInterest == null) ? "" : stockinfo.loanInterest;
				mySubscribeStockInfo.loanCharge = (stockinfo.loanAmount == null) ? "" : stockinfo.loanAmount;
				mySubscribeStockInfo.cashCharge = (stockinfo.cashAmount == null) ? "" : stockinfo.cashAmount;
				break;
			}
		}
		
	}

	/**
	 * 有保证金额变动
	 */
	private void setMarginCash() {
		// The rate is the raw percentage stored in the item ("0" or the loan percentage); removing
		// the percent text covers values that carry it.
		String tempMarrginRate = marginTypeList.get(currentMargin).marginRate;
		String marginRatio = tempMarrginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");

		// Until the quantity options arrive, tvMarginCash keeps its previous text.
		if (applyNumInfoArray.size() > 0) {
			// Margin cash is the applied amount times the margin ratio over 100, kept to 4
			// decimals. For example, an amount of 10000 at ratio "90" gives 10000 × 0.9 = 9000.00.
			// The applied amount shown in tvApplyCash is used.
			String temp = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""), StringHelper.divide(marginRatio, "100", 4));
			tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(temp,0),2));

		}
	}
	
	/**
	 * Walks the tiers in order without stopping. With tiers 10000 at "3" and 50000 at "4", margin
	 * cash 20000 fails at i=0, matches 20000 < 50000 at i=1 and takes tier 0, giving "3"; cash
	 * 60000 reaches the last tier and takes "4".
	 */
	private String getInterestRate(String marginCash){
		String interestRate = this.interestRate;
		// A null amount, an empty tier list or a non-positive amount falls back to the stored
		// default rate.
		if(marginCash == null || loanInfoAmountList.size() <= 0){
			return this.interestRate;
		}
		
		if(NumberUtil.getDouble(marginCash, 0) <= 0){
			return this.interestRate;
		}
		
		for(int i = 0; i < loanInfoAmountList.size(); i++){
			if(NumberUtil.getDouble(marginCash, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)){
				interestRate = (i == 0) ? loanInfoAmountList.get(i).loanInterest : 
					loanInfoAmountList.get(i - 1).loanInterest;
			}else if(i == loanInfoAmountList.size() - 1){
				interestRate = loanInfoAmountList.get(i).loanInterest;
			}
		}
		
		return interestRate;
	}
	
	/**
	 * 有融资利息变动
	 */
	private void setInterest() {
		// Rate and days come from whichever object isModify selects; no tier is looked up here.
		String loanInterest="";
		String loanDay="";
		if(isModify){
			loanInterest=mySubscribeStockInfo.loanInterest;
			loanDay=mySubscribeStockInfo.loanDay;
		}else{
			loanInterest=newStockInfo.loanInterest;
			loanDay=newStockInfo.loanDay;
		}
		// Needs tvMarginCash to be current, so callers run setMarginCash first; a rate that parses
		// to 0 or below gives 0.00.
		if(StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate,0)>0){
			// Interest is margin cash × (loanInterest / 100) × loanDay / 365. For example, rate
			// "5", 7 days and margin cash 9000.00 give 5 × 7 = 35, then 9000 × 35 / 36500 =
			// 8.6301, shown as 8.63.
			String temp1=StringHelper.multiply(loanInterest, loanDay);
			// The result is kept to four decimals before being formatted to two.
			String temp2= StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString().replace(",", ""), temp1), "36500.0", 4);
			tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(temp2,0),2));

		}else{
			tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0",0),2));
		}
	}
	
	/**
	 * 申请费用
	 */
	private void setPoundage(){
		// The fee is the loan charge when the selected rate is above zero and the cash charge
		// otherwise. In edit mode these come from the record fields filled by
		// setMySubscribeStockInfo.
		CMSPAYERS_MarginTypeItem marginTypeItem=marginTypeList.get(currentMargin);
		if(isModify){
			if (StringHelper.getDouble(marginTypeItem.marginRate,0)>0) {
				tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2));
			} else {
				tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2));
			}
		}else{
			if (StringHelper.getDouble(marginTypeItem.marginRate,0)>0) {
				tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.loanAmount, 2));
			} else {
				tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.cashAmount, 2));
			}
		}

	}

	/**
	 * 选择保证金比例 PopWindow
	 */
	private void showMarginTypePopWin() {
		// The picker opens on currentMargin; the dismiss listener does nothing.
		EipoPopWinUtils.showEipoPop(context, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// options1 indexes both marginPopArray and marginTypeList, which initData always
				// fills in step.
				currentMargin = options1;
				tvMarginType.setText(marginPopArray.get(currentMargin));

				// Margin cash must be updated before interest, because setInterest reads
				// tvMarginCash; the fee depends only on the margin rate.
				setMarginCash();
				setInterest();
				setPoundage();
				setInterest();
			}
		}, new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {

			}
		}, marginPopArray, getString(R.string.cmspayers_eipo_apply_margin_type_pop_title), currentMargin);
	}

	/**
	 * 选择申购数量 PopWindow
	 */
	private void showApplyNumPopWin() {
		// Until the detail request succeeds, numberPopArray is empty and the picker has no
		// options.
		EipoPopWinUtils.showEipoPop(context, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				currentNumber = options1;
				// The shared count is shown raw, while the amount is formatted to two decimals.
				tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
				tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount,0),2));

                // Only margin cash and interest depend on the amount; the fee stays the same.
                setMarginCash();
                setInterest();
			}
		}, new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {

			}
		}, numberPopArray, getString(R.string.cmspayers_eipo_apply_applya_num_pop_title), currentNumber);
	}

	/**
	 * Confirm Btn的处理
	 */
	private void onEnsureClick() {
		// The confirm activity class is chosen from the current broker key.
		Intent intent = new Intent(ANJ_EipoApplyStockFillActivity.this, CMSPAYERS_EipoConfirmBookActivityFactory.getEipoConfirmBookActivity(EipoConfig.currentBrokerKey));
		if (isModify) {
			intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
			intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
		} else {
			intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
			intent.putExtra("STOCK_NAME", newStockInfo.stockName);
		}
		// Amounts are read back from the views with grouping commas removed, so the confirm screen
		// receives plain numbers.
		intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",", ""));
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));
   		// The margin flag is a display string, chosen by whether the selected rate parses above
   		// zero.
   		if(StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0)>0){
   			intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
   		}else {		
   			intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
   		}
   		// Sends the raw rate with "%" added, for example "90%" or "0%".
   		intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate+"%");
   		intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",", ""));
   		// Interest rate, fee and interest are sent exactly as displayed.
   		intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
   		intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());
   		intent.putExtra("INTEREST", tvInterest.getText().toString());
		if (isModify) {
			intent.putExtra("IS_MODIFY",true);
            // Edit mode sends an empty price plus the existing order id.
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
		} else {
			intent.putExtra("IS_MODIFY",false);
            // Sends issuedPrice, which may be empty even when the screen showed offerPrice.
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
		}
		// Request code 0; the outcome is handled in onActivityResult.
		startActivityForResult(intent, 0);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Either end result of the order closes this form; any other result code keeps it open.
        if (resultCode == ANJ_EipoConfirmBookActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == ANJ_EipoConfirmBookActivity.EIPO_ORDER_RESULT_FAIL) {
			finish();
		}
	}

    private void setApplyCharge(){

    }

    private void setNeedCash(){

    }

    private void setApplyAllCash(){

    }

    private void execGetFinancingRate(){

    }
}
