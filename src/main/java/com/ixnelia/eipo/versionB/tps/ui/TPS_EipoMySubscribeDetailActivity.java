/*
 * Shows the details of one IPO subscription. The subscription arrives as a serialized intent
 * extra, and the matching new-stock record is looked up in the global stock list; the two together
 * fill the labels, including a computed cost. onCreate binds the views in setView before initData
 * fills them, and initData ends with setCostCash.
 */
package com.ixnelia.eipo.versionB.tps.ui;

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

public class TPS_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {
	
	private TextView tvStockCode,tvStockName,tvApplyNum,tvApplyCash,tvMarginCash,tvCostCash;
	private TextView tvInterest, tvListingDay;
    
    /**
     * Both records start as empty instances. mySubscribeStockInfo is replaced from the intent,
     * while newStockInfo keeps its empty instance when no stock code in the global list matches.
     */
    private SubscribeStock mySubscribeStockInfo = new SubscribeStock();
    private NewStockDetail newStockInfo         = new NewStockDetail();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayers_eipo_activity_mysubscribe_detail);
		setView();
		// Must follow setView, because initData writes into the TextViews that setView looks up.
		initData();
	}
	
	private void setView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(R.string.ayers_eipo_mysub_detail_activity_title));
		
		tvStockCode   = (TextView)findViewById(R.id.tv_eipo_mysub_stock_code);
		tvStockName   = (TextView)findViewById(R.id.tv_eipo_mysub_stock_name);
		tvApplyNum    = (TextView)findViewById(R.id.tv_eipo_mysub_apply_num);
		tvApplyCash   = (TextView)findViewById(R.id.tv_eipo_mysub_apply_cash);
		tvMarginCash  = (TextView)findViewById(R.id.tv_eipo_mysub_margin_cash);
		tvCostCash    = (TextView)findViewById(R.id.tv_eipo_mysub_cost_cash);
		tvInterest    = (TextView)findViewById(R.id.tv_eipo_mysub_interest);
		tvListingDay  = (TextView)findViewById(R.id.tv_eipo_mysub_listing_day);
	}
	
	private void initData() {
		// The caller must put a SubscribeStock under the "STOCK_INFO" key.
		mySubscribeStockInfo = (SubscribeStock)getIntent().getSerializableExtra("STOCK_INFO");
		
		// The scan never breaks, so when several entries share the code the last one wins;
		// AYERS_DataGlobal.newStockMain must already be loaded.
		for (NewStockDetail item: AYERS_DataGlobal.newStockMain.newStockList) {
			if (item.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = item;
			}
		}
		
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		tvStockName.setText(mySubscribeStockInfo.stockName);
		// The quantity is shown with 0 decimals and the money fields with 2, each parsed through
		// NumberUtil.getDouble with 0.0 as the fallback argument.
		tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.number, 0.0), 0));
		tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.price, 0.0), 2));
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0), 2));
		tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0.0), 2));
		
		// A literal "null" string in the data is treated like a missing date, so the label is
		// cleared instead of showing the word.
		if (TextUtils.isEmpty(newStockInfo.listingDate) || "null".equals(newStockInfo.listingDate)) {
			tvListingDay.setText("");
		} else {
			tvListingDay.setText(newStockInfo.listingDate);
		}
		setCostCash();
	}
	
	/**
	 *  成本 = 申请金额 - 融资额 + 收费
	 *  收费：<启用网上申请>为Y时，融资额为0则收费为0，否则为<融资收费>；
	 *  其他情况下，融资额为0时为<收费>，不为0时为<收费>+<融资收费>。
	 */
	private void setCostCash() {
		String feeCash = "";
		String costCash = "";
		
		// An empty waiveWebCharge takes the same fee rule as any value other than "Y".
		if (!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
			if ("Y".equals(newStockInfo.waiveWebCharge)) {
				feeCash = (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)) ? "0.00" : newStockInfo.loanCharge;
			} else {
				// Example: with loanCash "9000", charge "100" and loanCharge "50" the fee is 100 +
				// 50 = 150; with loanCash "0" it is just "100".
				feeCash = (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)) ? newStockInfo.charge : StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2), StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
			}
		} else {
			feeCash = (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)) ? newStockInfo.charge : StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2), StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
		}
		
		// Each operand and the price-minus-loan difference are cut to 2 decimals before the fee is
		// added. With price "10000", loanCash "9000" and fee 150, the cost is 10000 - 9000 + 150 =
		// 1150, shown with 2 decimals.
		costCash = StringHelper.add(StringHelper.keepDecimal(
				StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.price, 2), 
				StringHelper.keepDecimal(mySubscribeStockInfo.loanCash, 2)), 2),
				StringHelper.keepDecimal(feeCash, 2));
		tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash, 0.0), 2));
	}
}
