/*
 * Shows the details of one subscription passed in the launching intent under "STOCK_INFO",
 * combined with the matching new-stock entry from the shared AYERS_DataGlobal list. onCreate
 * inflates the layout and binds the views in setView. initData then reads the intent, finds the
 * stock by code and fills each field. setCostCash runs last because it needs both the subscription
 * amounts and the stock's fee settings.
 */
package com.ixnelia.eipo.versionB.amc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;

/**
 * 
 * @description 打新_我的认购Item点击详情明细界面
 */
public class AMC_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {
	
	/**
	 * Both start as empty objects. initData replaces the first from the intent, but the second
	 * keeps its empty default when no listed stock has the same code, so the listing date and fees
	 * then come from that blank entry.
	 */
	private SubscribeStock mySubscribeStockInfo = new SubscribeStock();	//item
	private NewStockDetail newStockInfo = new NewStockDetail();				//新股信息
	
	private TextView tvStockCode;	//股票代码
	private TextView tvStockName;	//股票名称
	private TextView tvApplyNum;	//申购股数
	private TextView tvApplyCash;	//申购金额
	private TextView tvMarginCash;	//孖展金额
	private TextView tvCostCash;	//需付金额
	private TextView tvInterest;	//利息
	private TextView tvListingDay;	//上市日期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayers_eipo_activity_mysubscribe_detail);
		// setView must run first, because initData writes into the views that setView looks up.
		setView();		
		initData();
	}
	
	private void setView(){
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(R.string.ayers_eipo_mysub_detail_activity_title));
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
		tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);
		tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
		tvApplyCash = (TextView) findViewById(R.id.tv_eipo_mysub_apply_cash);
		tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
		tvCostCash = (TextView) findViewById(R.id.tv_eipo_mysub_cost_cash);
		tvInterest = (TextView) findViewById(R.id.tv_eipo_mysub_interest);
		tvListingDay = (TextView) findViewById(R.id.tv_eipo_mysub_listing_day);
	}
	
	private void initData(){
		mySubscribeStockInfo = (SubscribeStock) getIntent().getSerializableExtra("STOCK_INFO");
		// The loop never breaks, so if several entries share the code the last one wins; each
		// listed entry needs a non-null stockCode for the equals call.
		for(NewStockDetail item : AYERS_DataGlobal.newStockMain.newStockList){
			if(item.stockCode.equals(mySubscribeStockInfo.stockCode)){
				newStockInfo = item;
			}
		}
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		tvStockName.setText(mySubscribeStockInfo.stockName);
		tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.number, 0.0), 0));	//个数为整数
		tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.price, 0.0), 2));	//申购金额保留两位小数
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0), 2));//孖展金额保留两位小数
		tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.interest,0.0), 2));//利息
		tvListingDay.setText(newStockInfo.listingDate);
		setCostCash();
		
	}
	
	/**
	 * 计算需要金额
	 * 
	 * 需付金额 = 申购金额 - 孖展金额 + 手续费
	 * 是否收费规则
	 * （折扣）
	 * waiveWebCharge=Y：
	 *  a.孖展金额不为0 ：字段 loanCharge
	 *  b.孖展金额=0 ：字段 "0.00"
	 * waiveWebCharge=N或空：
	 *  a.孖展金额不为0 ：字段 charge + 孖展收取费用loanCharge
	 *  b.孖展金额=0 ：字段 charge
	 */
	private void setCostCash(){
		// The charge is waived only when waiveWebCharge is exactly "Y": the fee is then loanCharge
		// when margin is used and "0.00" otherwise. Any other non-empty value takes the same path
		// as an empty or null one, so the two charged branches below give the same result.
		String feeResult;		
		//判断是W=Y还是W=N或NUll
		if(!TextUtils.isEmpty(newStockInfo.waiveWebCharge)){
			if("Y".equals(newStockInfo.waiveWebCharge)){
				if(0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)){	
					feeResult = "0.00";
				}else{
					feeResult = newStockInfo.loanCharge;
				}
			}else{
				if(0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)){	
					feeResult = newStockInfo.charge;
				}else{
					feeResult = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2),
							StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
				}
			}
		}else{
			if(0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)){	
				feeResult = newStockInfo.charge;
			}else{
				feeResult = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2),
						StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
			}
		}
		
		//需付金额 = 申购金额 - 孖展金额 + 手续费
		String costCash = StringHelper.add(
				StringHelper.keepDecimal(
						StringHelper.sub(
								StringHelper.keepDecimal(mySubscribeStockInfo.price,2),
								StringHelper.keepDecimal(mySubscribeStockInfo.loanCash,2)
								)
						,2),
				StringHelper.keepDecimal(feeResult,2));
		
		// Each operand is passed through keepDecimal with two places before sub and add. For
		// example, price "10000", loanCash "9000" and no waiver with charge "100" and loanCharge
		// "50" give a fee of 150 and a cost of 10000 - 9000 + 150 = 1150, shown with two decimals.
		tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash, 0.0), 2));
	}

}
