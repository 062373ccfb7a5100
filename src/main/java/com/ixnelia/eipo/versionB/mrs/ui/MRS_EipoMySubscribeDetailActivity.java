/*
 * Shows the details of one subscription that arrives in the launching intent under "STOCK_INFO".
 * It finds the matching new-stock entry in the global list, fills the labels, and then works out
 * the settlement amount from the subscription's amounts and that entry's charges. onCreate must
 * run setView before initData, because initData writes into the views that setView looks up. When
 * no list entry matches, the empty NewStockDetail created with the field supplies the listing date
 * and the charges.
 */
package com.ixnelia.eipo.versionB.mrs.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.StockNameUtil;

public class MRS_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {

    private TextView tvStockCode;       // 股票代码
    private TextView tvStockName;       // 股票名称
    private TextView tvApplyNum;        // 申请数目
    private TextView tvApplyCash;       // 申请金额
    private TextView tvMarginCash;      // 保证金
    private TextView tvCostCash;       // 结算金额
    private TextView tvInterest;       // 利息
    private TextView tvListingDay;      // 上市时间

    /**
     * Replaced at the start of initData by the object from the intent extra, before any of its
     * fields are read.
     */
    private SubscribeStock mySubscribeStockInfo = new SubscribeStock();
    /**
     * Replaced only when a global list entry has the same stock code. Otherwise it stays this
     * empty instance, so the listing date and charges come from its default field values.
     */
    private NewStockDetail newStockInfo = new NewStockDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayers_eipo_activity_mysubscribe_detail);
        // Must follow setView, because initData writes into the TextView fields that setView
        // assigns. In the other order those fields would still be null.
        setView();
        initData();
    }

    private void setView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.ayers_eipo_mysub_detail_activity_title));

        tvStockCode = findViewById(R.id.tv_eipo_mysub_stock_code);
        tvStockName = findViewById(R.id.tv_eipo_mysub_stock_name);
        tvApplyNum = findViewById(R.id.tv_eipo_mysub_apply_num);
        tvApplyCash = findViewById(R.id.tv_eipo_mysub_apply_cash);
        tvMarginCash = findViewById(R.id.tv_eipo_mysub_margin_cash);
        tvCostCash = findViewById(R.id.tv_eipo_mysub_cost_cash);
        tvInterest = findViewById(R.id.tv_eipo_mysub_interest);
        tvListingDay = findViewById(R.id.tv_eipo_mysub_listing_day);
    }

    private void initData() {
        mySubscribeStockInfo = (SubscribeStock) getIntent().getSerializableExtra("STOCK_INFO");

        // The loop variable shadows the field, so the assignment below uses this. The scan never
        // breaks early, so if several entries share a code, the last one wins.
        for (NewStockDetail newStockInfo : AYERS_DataGlobal.newStockMain.newStockList) {
            if (newStockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                this.newStockInfo = newStockInfo;
            }
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        // Type 3 converts the name to traditional characters and type 2 to simplified. Any other
        // type shows the name as received.
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            tvStockName.setText(StockNameUtil.toTraditional(mySubscribeStockInfo.stockName));
        } else if (LanguageUtil.getInstance().getLanguageType() == 2) {
            tvStockName.setText(StockNameUtil.toSimplified(mySubscribeStockInfo.stockName));
        } else {
            tvStockName.setText(mySubscribeStockInfo.stockName);
        }
        // Each amount string is parsed with 0.0 passed as the default. The quantity is formatted
        // with no decimals and the cash fields with two.
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.number, 0.0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.price, 0.0), 2));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0), 2));
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0.0), 2));
        tvListingDay.setText(newStockInfo.listingDate);

        // Runs last because it reads newStockInfo, which the loop above has already settled.
        setCostCash();
    }


    /**
     * 设置结算金额
     */
    private void setCostCash() {
        String subCash;
        String marginOrderCharge;
        // TextUtils.isEmpty is true for null as well as "", so a missing flag takes the same
        // charge rule as any value other than "Y".
        if (!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
            if ("Y".equals(newStockInfo.waiveWebCharge)) {
                // With the waive flag "Y", zero loan cash gives a charge of "0.00" and any loan
                // gives loanCharge alone. For example, loanCash "0" picks "0.00".
                marginOrderCharge = 0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0) ? "0.00" : newStockInfo.loanCharge;
            } else {
                // With any other flag, zero loan cash gives charge alone, and a loan combines
                // charge and loanCharge, each cut to two decimals.
                marginOrderCharge = 0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0) ? newStockInfo.charge : StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2), StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
            }
        } else {
            marginOrderCharge = 0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0) ? newStockInfo.charge : StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2), StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
        }

        // Apply cash less loan cash, then the charge chosen above is added. Every operand goes
        // through keepDecimal(…, 2) before it is combined.
        subCash = StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.price, 2), StringHelper.keepDecimal(mySubscribeStockInfo.loanCash, 2));
        subCash = StringHelper.add(StringHelper.keepDecimal(subCash, 2), StringHelper.keepDecimal(marginOrderCharge, 2));

        // The string result is parsed back to a double only so it can be formatted with two
        // decimals for display.
        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(subCash, 0.0), 2));
    }
}
