/*
 * Shows the details of one subscription record passed in under "STOCK_INFO": code, name, quantity,
 * amounts, loan fee, net cost and the listing date. The listing date is not in the record, so
 * initData looks up the matching stock by code in CMSPAYERS_DataGlobal.newStockMain.newStockList.
 * Amounts are formatted by StringHelper.decimalFormat, with 0.0 passed to NumberUtil.getDouble as
 * the default.
 */
package com.ixnelia.eipo.versionB.rfr.ui;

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
 * EIPO RFR常规我的认购明细界面
 */
public class RFR_EipoMySubscribeDetailActivity extends CMSPAYERS_EipoBaseActivity {
	public static final String TAG = "RFR_EipoMySubscribeDetailActivity";// 调试用Log Tag

	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvApplyNum;
	private TextView tvApplyCash;
	private TextView tvMarginCash;
	private TextView tvCostCash;
	private TextView tvInterest;
	private TextView tvListingDay;

	private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();

	// 上市日期获取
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
		mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("STOCK_INFO");
		// 获取上市日期
		for (NewStockInfo stockItem : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
			if (stockItem.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = stockItem;
			}
		}

		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		tvStockName.setText(mySubscribeStockInfo.stockName);
		// Quantity is shown with 0 decimals and cash amounts with 2.
		tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderQty, 0.0), 0));
		tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0.0), 2));
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0.0), 2));
		tvListingDay.setText(newStockInfo.tradeDate);

		setInterest();
		setCostCash();
	}

	private void setInterest() {
		tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanFee, 0.0), 2));
	}

	private void setCostCash() {
		// The cost is worked out in string arithmetic: each operand is first cut to 2 decimals,
		// then order amount minus loan amount plus apply fee; e.g. 10000.00 − 9000.00 = 1000.00,
		// then + 50.50 = 1050.50, shown with 2 decimals.
		String totalCost = "";

		// 认购金额 - 融资金额 + 手续费
		String itemCache;
		itemCache = StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount, 2), StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount, 2));
		// The difference is cut back to 2 decimals before the fee is added.
		itemCache = StringHelper.keepDecimal(itemCache, 2);
		totalCost = StringHelper.add(itemCache, StringHelper.keepDecimal(mySubscribeStockInfo.applyFee, 2));
		tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(totalCost, 0.0), 2));
	}
}
