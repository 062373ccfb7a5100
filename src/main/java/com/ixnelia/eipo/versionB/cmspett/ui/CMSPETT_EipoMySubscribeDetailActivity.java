/*
 * Shows the details of one IPO subscription record and fills each text view with a formatted
 * field. onCreate first binds the views in setView, then initData writes into them, so that order
 * must stay. The record comes from the launching intent under "STOCK_INFO". The loan ratio decides
 * between the cash and margin layouts. The charge is the sum of three fee amounts, and the status
 * code is translated through a string-array map, with the raw code shown when there is no match.
 */
package com.ixnelia.eipo.versionB.cmspett.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.margin.NewStockInfo;
import com.fennoto.eipo.margin.SubscribeRecord;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.HashMap;

public class CMSPETT_EipoMySubscribeDetailActivity extends CMSPETT_EipoBaseActivity {

	public static final String TAG = "CMSPETT_EipoMySubscribeDetailActivity";

	private TextView tvStockCode;
	private TextView tvApplyType;
	private TextView tvApplyNum;
	private TextView tvAllApplyCash;
	private TextView tvMarginRate;
	private TextView tvNeededPayCash;
	private TextView tvMarginInterestRate;
	private TextView tvNumOfSigns;
	private TextView tvCharge;
	private TextView tvApplyStatus;
	private TextView tvApplyDay;
	
	/**
	 * Both defaults are replaced in initData; newStockInfo keeps the empty instance when no listed
	 * stock matches the record's code.
	 */
	private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
	private NewStockInfo newStockInfo = new NewStockInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmspett_eipo_activity_mysubscribe_detail);
		setView();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}

	/**
	 * Must run before initData, because initData writes into the view fields assigned here;
	 * tvTitle and setStatusBarDrawable come from the base activity.
	 */
	private void setView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources()
				.getString(R.string.cmspett_eipo_mysub_detail_activity_title));
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
		tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);
		tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
		tvAllApplyCash = (TextView) findViewById(R.id.tv_eipo_mysub_all_apply_cash);
		tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
		tvNeededPayCash = (TextView) findViewById(R.id.tv_eipo_mysub_needed_pay_cash);
		tvMarginInterestRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_interest_rate);
		tvNumOfSigns = (TextView) findViewById(R.id.tv_eipo_mysub_num_of_signs);
		tvCharge = (TextView) findViewById(R.id.tv_eipo_mysub_charge);
		tvApplyStatus = (TextView) findViewById(R.id.tv_eipo_mysub_apply_status);
		tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);
	}

	

	private void initData() {
		// The extra must be present: getSerializableExtra returns null for a missing key, and the
		// stockCode reads below would then throw.
		mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("STOCK_INFO");
		// A linear scan of the shared open-IPO list, which must already be loaded into
		// CMSPETT_DataGlobal.newStockMain; if codes repeat, the last match wins.
		for (NewStockInfo newStock : CMSPETT_DataGlobal.newStockMain.newStockList) {
			if (newStock.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = newStock;
			}
		}
		
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		
		//是否為現金認購=> 融資比例<=0為現金認購
		double loadRatio = NumberUtil.getDouble(mySubscribeStockInfo.loanRatio, 0.00);
		// An unparseable or missing loanRatio becomes 0.00, so it counts as a cash subscription:
		// the full orderAmount is payable and the interest shows 0.00%.
		if(loadRatio <= 0){
			tvApplyType.setText(getString(R.string.cmspett_eipo_mysub_detail_activity_apply_by_cash));
			tvNeededPayCash.setText(StringHelper.decimalFormatNoGrouping(
					NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0.00),2));
			tvMarginInterestRate.setText("0.00%");
		}else{
			tvApplyType.setText(getString(R.string.cmspett_eipo_mysub_detail_activity_apply_by_margin));
			//需要支付現金 = 認購金額 × (100 – 融資比例(%)) ／ 100
			String needCashRatio = StringHelper.sub("100", mySubscribeStockInfo.loanRatio);
			String needPayCash = StringHelper.multiply(mySubscribeStockInfo.orderAmount,
					StringHelper.divide(needCashRatio, "100", 10));
			tvNeededPayCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(needPayCash, 0.00), 2));
			tvMarginInterestRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.intRate, 0.00), 2)+"%");
		}

		tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
		tvAllApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0.00), 2));
		// The ratio is shown as a percentage with two decimals, for example "90" becomes 90.00%.
		tvMarginRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.loanRatio, 0.00), 2)+"%");
		tvNumOfSigns.setText(mySubscribeStockInfo.lotQty);
		// Example: levy 2.7, tradeFee 5 and applyFee 100 sum to 107.7, displayed as 107.70.
		String charge = StringHelper.add(StringHelper.add(mySubscribeStockInfo.levy, mySubscribeStockInfo.tradeFee), mySubscribeStockInfo.applyFee);
		tvCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(charge, 0.00), 2));

		HashMap<String, String> statusMap = ResHelper.getCommMap(context, R.array.cmspett_eipo_status);//新股申请状态
		// A status code with no entry in the map is shown unchanged.
		String status = statusMap.get(mySubscribeStockInfo.status) == null?
				mySubscribeStockInfo.status:statusMap.get(mySubscribeStockInfo.status);
		tvApplyStatus.setText(status);
		tvApplyDay.setText(DateHelper.getFormatDate(mySubscribeStockInfo.applyTime, "yyyy/MM/dd", "yyyy-MM-dd"));
	}

	private void setCostCash() {

	}

}
