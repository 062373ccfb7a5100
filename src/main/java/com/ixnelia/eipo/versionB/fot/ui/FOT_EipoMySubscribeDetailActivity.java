/*
 * Shows the details of one subscription record passed in the intent. It finds the matching stock
 * in the global new-stock list only to show its listing date. Quantity is formatted with no
 * decimals and money amounts with two. The cash cost is derived from the record's order amount,
 * loan amount and apply fee.
 */
package com.ixnelia.eipo.versionB.fot.ui;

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

public class FOT_EipoMySubscribeDetailActivity extends CMSPAYERS_EipoBaseActivity {
    public static final String TAG = "FOT_EipoMySubscribeDetailActivity";

    /**
     * These start as empty instances. initData replaces the record, and it replaces the stock info
     * only when a matching code is found.
     */
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
    private NewStockInfo newStockInfo = new NewStockInfo();
    private TextView tvStockCode, tvStockName, tvApplyNum, tvApplyCash,
            tvMarginCash, tvCostCash, tvInterest, tvListingDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activity_mysubscribe_detail);
        setView();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void setView() {
        setStatusBarDrawable();
        this.tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_mysub_detail_activity_title));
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

        // The loop does not break, so if several entries share the code the last one wins. If none
        // match, the empty default stays and its tradeDate is shown.
        for (NewStockInfo temp : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (temp.stockCode.equals(mySubscribeStockInfo.stockCode))
                newStockInfo = temp;
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvStockName.setText(mySubscribeStockInfo.stockName);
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

    /**
     * Each operand is rounded to two decimals before the subtraction, and the difference is
     * rounded again before the fee is added. For example, order 10000.004, loan 9000 and fee 50.5
     * give 1000.00 + 50.50 = 1050.50.
     */
    private void setCostCash() {
        // 现金成本=申购金额-融资金额+申购费用
        String cashCost = StringHelper.add(StringHelper.keepDecimal(StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount, 2), StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount, 2)), 2), StringHelper.keepDecimal(mySubscribeStockInfo.applyFee, 2));
        // getDouble is given 0.0 as its fallback, and the value is then shown with two decimals.
        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(cashCost, 0.0), 2));
    }
}
