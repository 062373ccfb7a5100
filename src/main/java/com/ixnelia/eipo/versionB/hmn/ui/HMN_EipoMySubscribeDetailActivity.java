/*
 * Shows the details of one of the user's IPO subscriptions, passed in the intent as a serialized
 * SubscribeStock. Amounts are shown to two decimals and an investment cost is derived from them.
 * onCreate finds the views first, then initData fills them. initData also looks up the matching
 * entry in the global new-stock list by stock code.
 */
package com.ixnelia.eipo.versionB.hmn.ui;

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

public class HMN_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {
	
	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvApplyNum;
	private TextView tvApplyCash;
	private TextView tvMarginCash;
	private TextView tvCostCash;
	private TextView tvInterest;
	private TextView tvListingDay;
	
	/**
	 * Default instances that initData replaces; newStockInfo keeps its empty default when no list
	 * entry matches the code.
	 */
	private SubscribeStock mySubscribeStockInfo = new SubscribeStock();
	private NewStockDetail newStockInfo = new NewStockDetail();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmn_eipo_activity_mysubscribe_detail);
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
       
    	// Expects the STOCK_INFO extra to hold a SubscribeStock.
    	mySubscribeStockInfo = (SubscribeStock) getIntent().getSerializableExtra("STOCK_INFO");
    	// The scan runs over the whole list without breaking, so if several entries share the
    	// code, the last one is kept.
    	for (NewStockDetail info : AYERS_DataGlobal.newStockMain.newStockList) {
			if (info.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = info;
			}
		}
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
        // Falls back to the CMS-supplied name when stockName is null or empty.
        if (TextUtils.isEmpty(mySubscribeStockInfo.stockName)) {
            tvStockName.setText(mySubscribeStockInfo.stockNameFromCms);
        } else {
            tvStockName.setText(mySubscribeStockInfo.stockName);
        }
		tvApplyNum.setText(mySubscribeStockInfo.number);
        // The subscription's price field fills the apply-cash label; each amount string is parsed
        // with 0 as the fallback argument and formatted to two decimals.
        tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.price, 0), 2));
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0), 2));
        tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0), 2));
		// The apply time is what fills the listing-day label.
		tvListingDay.setText(mySubscribeStockInfo.applyTime);

        setCostCash();
    }

    /**
     * 投资成本=申请金额-融资金额+手续费
     */
    private void setCostCash() {
        // Here price serves as the application amount, and each operand is first kept to two
        // decimals. Example: price 10000, loanCash 9000, charge 50 gives 10000.00 − 9000.00 =
        // 1000.00, then + 50.00 = 1050.00. That total is cut to two decimals for display.
        String costCash = StringHelper.add(
                StringHelper.keepDecimal(StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.price, 2),
                        StringHelper.keepDecimal(mySubscribeStockInfo.loanCash, 2)), 2),
                StringHelper.keepDecimal(mySubscribeStockInfo.charge, 2));
        tvCostCash.setText(StringHelper.cutDecimal(costCash, 2));
    }
}
