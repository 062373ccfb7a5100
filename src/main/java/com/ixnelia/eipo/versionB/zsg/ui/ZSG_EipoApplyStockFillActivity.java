/*
 * Shows a form for subscribing to a new share offering, or editing an existing subscription, and
 * hands the chosen values to a confirmation screen. Intent extras decide the mode and supply the
 * stock or subscription record. initData builds the margin-ratio choices, and setDate fills the
 * views and starts two background loads: available funds, and the share-quantity and amount table.
 * Two picker dialogs change the current margin and quantity indexes, and each change recomputes
 * the derived views. setMarginCash reads the apply-cash view and setInterest reads the margin-cash
 * view, so those recalculations must run in that order.
 */
package com.ixnelia.eipo.versionB.zsg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.bean.CMSPAYERS_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.zsg.utils.ZSG_EipoConfirmBookActivityFactory;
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
 * Values flow between the calculation steps through the text of the views, which is why commas are
 * stripped before any arithmetic on them.
 */
public class ZSG_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener{
	public static final String TAG = "ZSG_EipoApplyStockFillActivity";
	
	//账户信息
	private TextView tvAccountNumber;
	private ReflectionTextView tvAccountMoney;
	
	//股票信息
	private TextView tvStockName;
	private TextView tvStockCode;
	private TextView tvStockPrice;
	
	//分组1
	private TextView tvMarginType;
	private TextView tvApplyNum;
	private TextView tvApplyCash;
	
	//分组2
	private TextView tvMarginCash;
	private TextView tvMostMarginPercent;
	private TextView tvLoanInterestRate;
	private TextView tvInterest;
	private TextView tvPoundage;
	
	//按钮
	private Button btConfirm;
	
	//数据
	private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();
	/**
	 * Replaced by the result of the funds request once it finishes on the background thread.
	 */
	private MarginInfo fundsInfo = new MarginInfo();//获取账户资金信息
	/**
	 * Both of these are overwritten in initData from the intent extras, so the default instances
	 * only matter before onCreate runs.
	 */
	private NewStockInfo newStockInfo = new NewStockInfo();
	private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
	
	//保证金支取比例
	private ArrayList<String> marginPopArray = new ArrayList<String>();
	/**
	 * Kept parallel to marginPopArray: picker index i shows marginPopArray[i] and selects
	 * marginTypeList[i], whose marginRate drives every margin-dependent value.
	 */
	private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<CMSPAYERS_MarginTypeItem>();
	/**
	 * Index into the margin lists; 0 is always the no-margin entry, with rate "0".
	 */
	private int currentMargin = 0;
	
	//申请数量
	private ArrayList<String> numberPopArray = new ArrayList<String>();
	/**
	 * Parallel to numberPopArray and filled only when the detail request succeeds, so both stay
	 * empty until then.
	 */
	private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<SubMoneyInfo>();
	/**
	 * Index into applyNumInfoArray; in edit mode it stays 0 until the user picks a quantity,
	 * because the saved order amount is shown instead.
	 */
	private int currentNumber = 0;
	
	//融资利率
	private String interestRate = "";
	//融资利率阶梯信息
	private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<LoanAmountInfo>();
	
	/**
	 * True when editing an existing subscription; then mySubscribeStockInfo, not newStockInfo,
	 * supplies the stock fields.
	 */
	private boolean isModify = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsg_eipo_apply_new_stock_fillinfo);
		
		// Views must be bound before listeners are attached, and the margin lists must exist
		// before setDate reads marginPopArray at currentMargin.
		initView();
		setListener();
		initData();
		setDate();
		Logger2.log(TAG, "  onCreate ....");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		// Picker dialogs open from the margin and quantity fields; the confirm button moves on to
		// the confirmation screen.
		int viewId = view.getId();
		if (R.id.ib_back == viewId) {
			finish();
		}else if(viewId == R.id.eipo_fill_et_margin_type){//可支取保证金比例
			showMarginTypePopWin();
		}else if(viewId == R.id.eipo_fill_et_number){//申请数量
			showApplyNumPopWin();
		}else if(viewId == R.id.eipo_fill_btn_ensure){//申购
			onEnsureClick();
		}
	}

	private void initView(){
		
		setStatusBarDrawable();
		
		mIBack  = (ImageButton) findViewById(R.id.ib_back);
		
		//账号信息
		tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
		tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
		
		//股票信息
		tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
		tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
		tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
		
		//分组1
		tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
		tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
		tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
		
		//分组2
		tvMarginCash = (TextView) findViewById(R.id.eipo_fill_tv_margin_cash);
		tvMostMarginPercent = (TextView) findViewById(R.id.eipo_fill_tv_most_margin_percent);
		tvLoanInterestRate = (TextView) findViewById(R.id.eipo_fill_tv_loan_interest_rate);
		tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);
		tvPoundage = (TextView) findViewById(R.id.eipo_fill_tv_poundage);
		
		//按钮
		btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
	}
	
	private void setListener(){
		mIBack.setOnClickListener(this);
		tvMarginType.setOnClickListener(this);
		tvApplyNum.setOnClickListener(this);
		btConfirm.setOnClickListener(this);
	}
	
	private void initData(){
		// The loan fields of the record must be copied from the global list before the margin
		// choices are built from them below.
		setBaseParams();
		
		// Only one of these extras is expected, depending on IS_MODIFY; the other branch never
		// reads the missing one.
		newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
		mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
		isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
		
		if(isModify){
			tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
		}else{
			tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
		}
		
		if(isModify){
			setMySubscribeStockInfo();
		}
		
		//保证金比例
		currentMargin = 0;
		// The no-margin entry is always added first, so index 0 in both lists is the cash-only
		// option.
		marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
		marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin),"0"));
		if(!isModify){
			// A comma-separated list of ratios is preferred, e.g. "50,90" gives two extra entries,
			// each labelled through cutInteger plus the loan-percent suffix and keeping the raw
			// text as its rate; the literal text "null" counts as absent.
			if(newStockInfo.otherLoanRatio !=null && !newStockInfo.otherLoanRatio.equals("") && !newStockInfo.otherLoanRatio.equals("null")){
				String[] otherPercent = newStockInfo.otherLoanRatio.split(",");
				for(int i=0;i<otherPercent.length;i++){
					marginPopArray.add(StringHelper.cutInteger(otherPercent[i]) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
					marginTypeList.add(new CMSPAYERS_MarginTypeItem(StringHelper.cutInteger(otherPercent[i]) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent),otherPercent[i]));
				}
			}else{
				// Without a ratio list, one entry is added for loanPercentage, and only if it
				// parses above 0, so an unparsable or zero value leaves only the cash option.
				if(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) > 0){
					marginPopArray.add(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
					marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent),newStockInfo.loanPercentage));
				}
			}
		}else{
			// In edit mode only the single ratio copied from the global stock list is offered.
			if(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) > 0){
				marginPopArray.add(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
				marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent),mySubscribeStockInfo.loanPercentage));
			}
		}
		
		
		//申请数量 从金额接口取
		currentNumber = 0;
	}
	
	private void setDate(){
		// Both requests run asynchronously, so the synchronous setup below finishes first, and
		// their results update the views later on the UI thread.
		execFunds();
		execApplyNumFinanceRate();
		
		tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

		if(isModify){
			tvStockName.setText(mySubscribeStockInfo.stockName);
			tvStockCode.setText(mySubscribeStockInfo.stockCode+".HK");
			tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + "  HKD");
			tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");
			tvLoanInterestRate.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanInterest, 2) + "%/" + mySubscribeStockInfo.loanDay + "日");
		}else{
			tvStockName.setText(newStockInfo.stockName);
			tvStockCode.setText(newStockInfo.stockCode+".HK");
			if(newStockInfo.issuedPrice!=null && !newStockInfo.issuedPrice.equals("")){
				tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice+" HKD");
			}else{
				tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice+" HKD");
			}
			tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
			tvLoanInterestRate.setText(StringHelper.keepDecimal(newStockInfo.loanInterest, 2) + "%/" + newStockInfo.loanDay + "日");
		}
		
		//保证金比例
		tvMarginType.setText(marginPopArray.get(currentMargin));
		
		// At this point currentMargin is 0, so the cash fee is shown until a margin ratio is
		// chosen.
		setPoundage();
	}
	
	//获取可用资金
	private void execFunds(){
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

				if (result == null) {
					return;
				}

				// The purchasable amount is shown only when the response code is "1"; any other
				// code leaves the field as it was.
				if(result.result.equals("1")){
					tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.purchase, 0), 2));
				}
			}
		}.execute();
	}
	
	//获取申请数量及对应金额
	private void execApplyNumFinanceRate(){
		new BaseAsyncTask<Void, Void, EipoDetailResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected EipoDetailResponse doInBackground(Void... params) {
				String stockCode = "";
				String NameFromCMS = "";
				if(isModify){
					stockCode = mySubscribeStockInfo.stockCode;
					// A missing name from the stock record is sent as an empty string rather than
					// null.
					NameFromCMS = TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms)?"":mySubscribeStockInfo.stockNameFromCms;
				}else{
					stockCode = newStockInfo.stockCode;
					NameFromCMS = TextUtils.isEmpty(newStockInfo.stockNameFromCms)?"":newStockInfo.stockNameFromCms;
				}
				return (EipoDetailResponse) mDataService.getIpoDetail(stockCode,NameFromCMS);
			}

			@Override
			protected void onPostExecute(EipoDetailResponse result) {
				super.onPostExecute(result);
				
				if (result == null) {
					return;
				}

				// Only the first entry of the detail list is used, and both picker lists are
				// appended in step so the same index reaches the label and its SubMoneyInfo.
				if (!TextUtils.isEmpty(result.result) &&(result.result.equals("1") && result.eipoNewStockDetailInfoList.size() > 0)){
					
					for(SubMoneyInfo info : result.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList){
						// Each label joins the share count, formatted with no decimals, the
						// stock/HKD text and the amount with two decimals.
						numberPopArray.add(StringHelper.decimalFormat(NumberUtil.getDouble(info.sharedApplied, 0), 0) + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormat(NumberUtil.getDouble(info.appliedAmount, 0), 2));
						applyNumInfoArray.add(info);
					}
					
					//默认申请数量
					if(isModify){
						// Edit mode shows the saved order quantity and amount rather than a row
						// from the table.
						tvApplyNum.setText(mySubscribeStockInfo.orderQty);
						tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
					}else{
						if(applyNumInfoArray.size() > 0){
							tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
							tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
						}
					}
					//融资
					if(result.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0){
						// The first tier's rate becomes the default interestRate; the tier list
						// itself is kept as returned.
						loanInfoAmountList = result.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
						interestRate = loanInfoAmountList.get(0).loanInterest;
					}
					// The apply cash has just changed, so margin cash is recomputed first and
					// interest second, because interest reads the margin-cash view.
					setMarginCash();
					setInterest();	
				}
			}
		}.execute();
	}
	
	private void execGetFinancingRate(){
	}
	
	private void setApplyAllCash(){
	}
	
	//保证金金额
	private void setMarginCash(){
		// Any loan-percent suffix is stripped from the rate; the rates stored in initData are
		// already plain numbers, so normally nothing changes.
		String marginRate = marginTypeList.get(currentMargin).marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");

		// Nothing is computed until the quantity table has loaded, so the margin-cash view keeps
		// its earlier text.
		if(applyNumInfoArray.size() > 0){
			// Margin cash is apply cash times rate/100; e.g. "10,000.00" at rate 90 gives 10000.00
			// × 0.9000 = 9000, shown with two decimals. With rate "0" the result is 0.
			String applyAllCash = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""), StringHelper.divide(marginRate, "100", 4));

			tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyAllCash, 0), 2));
		}
	}
	
	private String getInterestRate(String loanAmount){
		String interestRate = this.interestRate;
		if(loanAmount == null || loanInfoAmountList.size()<=0){
			return this.interestRate;
		}else{
			if(NumberUtil.getDouble(loanAmount, 0) <= 0){
				return this.interestRate;
			}
			for(int i=0;i<loanInfoAmountList.size();i++){
				if(NumberUtil.getDouble(loanAmount, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)){
					if(i==0){
						interestRate = loanInfoAmountList.get(i).loanInterest;
					}else{
						interestRate = loanInfoAmountList.get(i-1).loanInterest;
					}
				}else{
					if(i==loanInfoAmountList.size()-1){
						interestRate = loanInfoAmountList.get(i).loanInterest;
					}
				}
			}
			return interestRate;
		}
	}
	
	//利息
	private void setInterest(){
		String loanInterest = "";
		String loanDay = "";
		if(isModify){
			loanInterest = mySubscribeStockInfo.loanInterest;
			loanDay = mySubscribeStockInfo.loanDay;
		}else{
			loanInterest = newStockInfo.loanInterest;
			loanDay = newStockInfo.loanDay;
		}
		
		// Interest applies only when a margin entry with a positive rate is selected; the
		// no-margin entry always yields 0.00.
		double marginRate = StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate,0);
		if(marginRate > 0){
			// The annual percentage is scaled by the loan days and then divided by 365: e.g. 3.5%
			// for 7 days gives 0.0350 × 7 = 0.245, and margin cash 9000 × 0.245 / 365 ≈ 6.0411,
			// shown as "6.04".
			String interesRate = StringHelper.multiply(StringHelper.divide(loanInterest, "100", 4), loanDay);
			//按年365天折算利息
			String interest = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString().replace(",", ""), interesRate),"365.0",4);
			tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0), 2));
		}else{
			tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
		}
	}
	
	private void setApplyCharge(){

	}
	
	private void setNeedCash(){
		
	}
	
	//申请手续费
	private void setPoundage(){
		String value = "";
		// The fee depends only on whether the selected margin rate is positive: it picks the loan
		// fee or the cash fee from the edit record or the stock info.
		CMSPAYERS_MarginTypeItem selectItem = marginTypeList.get(currentMargin);
		if(isModify){
			if(StringHelper.getDouble(selectItem.marginRate, 0)>0){
				value = StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2);
			}else{
				value = StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2);
			}
		}else{
			if(StringHelper.getDouble(selectItem.marginRate, 0)>0){
				// For a new subscription the stock's loanAmount and cashAmount fields hold the
				// fees, as they are in edit mode too, where setMySubscribeStockInfo copies them
				// into loanCharge and cashCharge.
				value = StringHelper.keepDecimal(newStockInfo.loanAmount, 2);
			}else{
				value = StringHelper.keepDecimal(newStockInfo.cashAmount, 2);
			}
		}
		tvPoundage.setText(value);
	}

	private void showMarginTypePopWin(){
		EipoPopWinUtils.showEipoPop(context,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1,int option2, int options3, View v) {
						// A margin change affects margin cash, interest and fee, so all three are
						// recomputed, with margin cash first.
						currentMargin = options1;
						tvMarginType.setText(marginPopArray.get(currentMargin));
						setMarginCash();
						setInterest();
						setPoundage();
						setInterest();
					}
				},
				new OnDismissListener() {
					@Override
					public void onDismiss(Object o) {
						;
					}
				},
				marginPopArray, getString(R.string.cmspayers_eipo_apply_margin_type_pop_title),currentMargin);
	}
	
	private void showApplyNumPopWin(){
		EipoPopWinUtils.showEipoPop(context,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1,int option2, int options3, View v) {
						// A quantity change alters only the cash figures; the fee depends on the
						// margin choice alone, so it is not recomputed here.
						currentNumber = options1;
						tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
						tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
						setMarginCash();
						setInterest();
					}
				},
				new OnDismissListener() {
					@Override
					public void onDismiss(Object o) {
						;
					}
				},
				numberPopArray, getString(R.string.cmspayers_eipo_apply_applya_num_pop_title),currentNumber);
	}
	
	private void setMySubscribeStockInfo(){
		// The first stock in the global list with the same code supplies the loan ratio, rate and
		// fees; null values become empty strings, and with no match the record keeps its own
		// values.
		for(NewStockInfo stockInfo : CMSPAYERS_DataGlobal.newStockMain.newStockList){
			if(mySubscribeStockInfo.stockCode.equals(stockInfo.stockCode)){
				mySubscribeStockInfo.loanPercentage = (stockInfo.loanPercentage==null)?"":stockInfo.loanPercentage;
				mySubscribeStockInfo.loanInterest = (stockInfo.loanInterest==null)?"":stockInfo.loanInterest;
				mySubscribeStockInfo.loanCharge = (stockInfo.loanAmount==null)?"":stockInfo.loanAmount;
				mySubscribeStockInfo.cashCharge = (stockInfo.cashAmount==null)?"":stockInfo.cashAmount;
				break;
			}
		}
	}
	
	private void onEnsureClick(){
		// The target confirmation screen class is chosen from the current broker key.
		Intent intent = new Intent(this, ZSG_EipoConfirmBookActivityFactory.getEipoConfirmBookActivity(EipoConfig.currentBrokerKey));
		
		//股票信息
		if(isModify){
			intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
			intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
		}else{
			intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
			intent.putExtra("STOCK_NAME", newStockInfo.stockName);
		}		
		//申购数量和申购金额
		intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",", ""));
		intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));
		//保证金信息
		if(StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate,0)>0){
			intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
		}else{
			intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
		}
		// The rate passed is the raw stored value with "%" appended, e.g. "90%", or "0%" for the
		// cash option.
		intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
		intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",", ""));
		intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
		
		intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());
		intent.putExtra("INTEREST", tvInterest.getText().toString());
		
		if(isModify){
			intent.putExtra("IS_MODIFY", true);
			// Edit mode sends the order id and an empty price; a new subscription sends the issued
			// price.
			intent.putExtra("STOCK_PRICE", "");
			intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
		}else{
			intent.putExtra("IS_MODIFY", false);
			intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
		}

		startActivityForResult(intent, 0);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The form closes once the confirmation screen reports an order success or failure; any
		// other result code, such as plain back navigation, returns to the form with its choices
		// kept.
		if(resultCode == ZSG_EipoConfirmBookActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == ZSG_EipoConfirmBookActivity.EIPO_ORDER_RESULT_FAIL){
			finish();
		}
	}
}
