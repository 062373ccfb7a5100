/*
 * Shows the details of one of the user's subscriptions. onCreate inflates the layout, setView
 * binds the text views, and initData then reads the SubscribeStock passed in the "STOCK_INFO"
 * extra and finds the NewStockDetail with the same stock code in
 * AYERS_DataGlobal.newStockMain.newStockList. setView must run first because initData writes into
 * the views it looks up. setCostCash runs last because it needs both the subscription and the
 * matched new-stock entry to work out the total cost.
 */
package com.ixnelia.eipo.versionB.isr.ui;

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

public class ISR_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {

    private SubscribeStock mySubscribeStockInfo = new SubscribeStock();
    /**
     * Replaced in initData by the new-stock entry whose code matches. If no entry matches, this
     * empty default stays and supplies the listing date and fee fields.
     */
    private NewStockDetail newStockInfo = new NewStockDetail();
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvApplyNum;
    private TextView tvApplyCash;
    private TextView tvMarginCash;
    private TextView tvCostCash;
    private TextView tvInterest;
    private TextView tvListingDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayers_eipo_activity_mysubscribe_detail);
        setView();
        initData();
    }

    private void setView() {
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

    private void initData() {
        // The extra key has to match the one the list adapter uses when it starts this screen with
        // the selected record.
        mySubscribeStockInfo = (SubscribeStock) getIntent().getSerializableExtra("STOCK_INFO");
        // The loop has no break, so when several entries share the code, the last one wins.
        for (NewStockDetail stock : AYERS_DataGlobal.newStockMain.newStockList) {
            if (stock.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = stock;
            }
        }
        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvStockName.setText(mySubscribeStockInfo.stockName);
        // Quantity is shown with no decimals and the money fields with two. getDouble is given 0.0
        // as its fallback.
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.number, 0.0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.price, 0.0), 2));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0), 2));
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0.0), 2));
        tvListingDay.setText(newStockInfo.listingDate);
        setCostCash();
    }

    /**
     * 设置总成本
     */
    private void setCostCash() {
        // The fee depends on the waive flag and on whether a margin loan was taken. With the flag
        // "Y" it is 0.00 without a loan and loanCharge alone with one. With any other value, or an
        // empty flag, it is charge without a loan and charge plus loanCharge with one.
        String charge;
        if (!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
            if ("Y".equals(newStockInfo.waiveWebCharge)) {
                if (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)) {
                    charge = "0.00";
                } else {
                    charge = newStockInfo.loanCharge;
                }
            } else {
                if (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)) {
                    charge = newStockInfo.charge;
                } else {
                    charge = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2),
                            StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
                }
            }
        } else {
            if (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0)) {
                charge = newStockInfo.charge;
            } else {
                charge = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2),
                        StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
            }
        }
        // Total cost is price minus loanCash, plus the fee, with each term kept to two decimals.
        // For example, price 10000.00, loanCash 9000.00, charge 50.00 and loanCharge 100.00 with
        // no waiver give a fee of 150.00 and a cost of 1000.00 + 150.00 = 1150.00.
        String costCash = StringHelper.add(
                StringHelper.keepDecimal(
                        StringHelper.sub(
                                StringHelper.keepDecimal(mySubscribeStockInfo.price, 2),
                                StringHelper.keepDecimal(mySubscribeStockInfo.loanCash, 2)),
                        2), StringHelper.keepDecimal(charge, 2));
        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash, 0.0), 2));
    }
}
