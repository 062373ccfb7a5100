/*
 * Shows the details of one stock the user has already subscribed to. The subscription arrives as a
 * serializable SubscribeStock under "STOCK_INFO". It is paired with the entry of the same code
 * from AYERS_DataGlobal.newStockMain.newStockList, which supplies the listing date and fees.
 * Amounts are parsed with a 0 fallback and shown with two decimals and no grouping. setCostCash
 * then derives the total cost from the subscription amounts and the listing's charges.
 */
package com.ixnelia.eipo.versionB.ayers.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;

/**
 * 已申购新股详情
 */
public class AYERS_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {
	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvApplyNum;
	private TextView tvApplyCash;
	private TextView tvMarginCash;
	private TextView tvCostCash;
	private TextView tvInterest;
	private TextView tvListingDay;
	
	private SubscribeStock mySubscribeStockInfo = new SubscribeStock();
	/**
	 * This stays the empty instance when no listing has a matching code, so the listing date and
	 * fee fields come from a blank object.
	 */
	private NewStockDetail newStockInfo = new NewStockDetail();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayers_eipo_activity_mysubscribe_detail);
		setView();
		initData();
	}
	
	private void setView(){
		setStatusBarDrawable();
		tvTitle.setText(this.getResources().getString(R.string.ayers_eipo_mysub_detail_activity_title));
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
		mySubscribeStockInfo = (SubscribeStock) getIntent().getSerializableExtra("STOCK_INFO");
		// The loop does not stop at the first match. If several entries share a code, the last one
		// is used.
		for (NewStockDetail newStockDetail : AYERS_DataGlobal.newStockMain.newStockList) {
			if(newStockDetail.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = newStockDetail;
			}
		}

		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		tvStockName.setText(mySubscribeStockInfo.stockName);
		// The quantity is shown as stored, without parsing or formatting.
		tvApplyNum.setText(mySubscribeStockInfo.number);
		// NumberUtil.getDouble falls back to 0.00 when a value cannot be read, so a missing amount
		// is shown as zero instead of failing.
		tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.price, 0.00d), 2));   
		tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.00d), 2));
		tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0.00d), 2));
		tvListingDay.setText(newStockInfo.listingDate);

		this.setCostCash();
	}

	/**
	 * Builds the total cost shown on screen. The cash part is keepDecimal(price) minus
	 * keepDecimal(loanCash), and the fee part chosen below is added to it. The sum is cut to two
	 * decimals.
	 */
	private void setCostCash() {
		// 总费用
		String cost = "";
		if(!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
			// Only the exact value "Y" waives the web charge. Any other non-empty value falls
			// through to the same calculation as an empty one.
			if("Y".equals(newStockInfo.waiveWebCharge)) {
				// loanCash is compared as a double, so "0", "0.00", null and unreadable text all
				// count as no loan. With the waiver and no loan the fee is "0.00". With the waiver
				// and a loan it is loanCharge alone.
				String chargeServe = (0 == (NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.00d))) ? "0.00" : newStockInfo.loanCharge;
				cost = chargeServe;
			} else {
				// Without the waiver, a zero loan uses only charge. A non-zero loan, for example
				// loanCash "5000", adds loanCharge to charge, each kept to two decimals first.
				cost = ((0 == (NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.00d))) ?
						newStockInfo.charge : StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge,2), StringHelper.keepDecimal(newStockInfo.loanCharge,2)));
			}
		} else {
			cost = ((0 == (NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.00d))) ?
					newStockInfo.charge : StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge,2), StringHelper.keepDecimal(newStockInfo.loanCharge,2)));
		}
		String finalCost = StringHelper.add(StringHelper.keepDecimal(StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.price,2), StringHelper.keepDecimal(mySubscribeStockInfo.loanCash,2)),2), StringHelper.keepDecimal(cost,2));
		tvCostCash.setText(StringHelper.cutDecimal(finalCost,2));

	}
}
