/*
 * Shows the details of one subscription record passed in the STOCK_INFO extra. It finds the
 * listing date by matching the record's stock code against the global new-stock list. It formats
 * the quantity with no decimals and money amounts with two. It derives the cost as order amount
 * minus loan amount plus application fee.
 */
package com.ixnelia.eipo.versionB.anj.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 我的认购 详细框体
 */

public class ANJ_EipoMySubscribeDetailActivity extends CMSPAYERS_EipoBaseActivity {

	public static final String TAG = "ANJ_EipoMySubscribeDetailActivity";
	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvApplyNum;
	private TextView tvApplyCash;
	private TextView tvMarginCash;
	private TextView tvCostCash;
	private TextView tvInterest;
	private TextView tvListingDay;
	private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
	/**
	 * Stays an empty NewStockInfo when no list entry matches the record's code, and the listing
	 * day then shows that object's default tradeDate.
	 */
	private NewStockInfo newStockInfo = new NewStockInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmspayers_eipo_activity_mysubscribe_detail);
		setView();
		initData();
		Logger2.debug(TAG, "  onCreate ....");
	}

	private void setView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_mysub_detail_activity_title));
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
		tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);
		tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
		tvApplyCash = (TextView) findViewById(R.id.tv_eipo_mysub_apply_cash);
		tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
		tvCostCash = (TextView) findViewById(R.id.tv_eipo_mysub_cost_cash);
		tvInterest = (TextView) findViewById(R.id.tv_eipo_mysub_interest);
		tvListingDay = (TextView) findViewById(R.id.tv_eipo_mysub_listing_day);
	}

	private void initData() {
		// The record extra must be present, because the loop below reads its stockCode; the
		// initial SubscribeRecord is replaced here.
		mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("STOCK_INFO");
		// The loop does not break, so if several entries share the code, the last one wins.
		for (NewStockInfo stockInfo : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
			if (stockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = stockInfo;
			}
		}
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		tvStockName.setText(mySubscribeStockInfo.stockName);
		// 0d is passed to getDouble as the fallback; the quantity is shown with 0 decimals and the
		// amounts below with 2.
		tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderQty, 0d), 0));
		tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0d), 2));
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0d), 2));
		tvListingDay.setText(newStockInfo.tradeDate);
		setInterest();
		setCostCash();
	}

	private void setInterest() {
		tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanFee, 0d), 2));
	}

	private void setCostCash() {
		// Cost is the cash paid on top of the loan: e.g. orderAmount 10000, loanAmount 9000 and
		// applyFee 100 give 10000.00 - 9000.00 = 1000.00, then 1000.00 + 100.00 = 1100.00. Each
		// operand, and the difference, goes through keepDecimal with 2 places before the next
		// step.
		String tempCostCash = StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount, 2);
		String tempMarginCash = StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount, 2);
		String tempApplyCash = StringHelper.keepDecimal(mySubscribeStockInfo.applyFee, 2);
		String costCash1 = StringHelper.sub(tempCostCash, tempMarginCash);
		costCash1 = StringHelper.keepDecimal(costCash1, 2);
		String costCash = StringHelper.add(costCash1, tempApplyCash);
		tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash, 0d), 2));
	}

}
