/*
 * Shows one past subscription record passed in the Intent, along with what it cost the user.
 * initData looks up the matching NewStockDetail by stock code in the global new-stock list to get
 * its fee settings, then fills the fields. setCostCash then computes the cost as the subscribed
 * amount minus the loan plus the fees that apply.
 */
package com.ixnelia.eipo.versionB.soo.ui;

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

public class SOO_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {
    private TextView tvStockCode, tvStockName, tvApplyNum, tvApplyCash, tvMarginCash, tvCostCash, tvInterest, tvWinningNumber, tvRefundAmt;
    private SubscribeStock mySubscribeStockInfo = new SubscribeStock();
    private NewStockDetail newStockInfo = new NewStockDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soo_eipo_activity_mysubscribe_detail);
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
        tvWinningNumber = (TextView) findViewById(R.id.tv_eipo_mysub_winning_number);
        tvRefundAmt = (TextView) findViewById(R.id.tv_eipo_mysub_refund_amt);
    }

    private void initData() {

        // The extra is expected to be present. If several stocks share the code, the last match
        // wins. If none matches, newStockInfo stays an empty NewStockDetail, whose fee fields
        // setCostCash still reads.
        mySubscribeStockInfo = (SubscribeStock) getIntent().getSerializableExtra("STOCK_INFO");
        for (NewStockDetail stock : AYERS_DataGlobal.newStockMain.newStockList) {
            if (stock.stockCode.equals(mySubscribeStockInfo.stockCode))
                newStockInfo = stock;
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvStockName.setText(mySubscribeStockInfo.stockName);
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.number, 0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.price, 0), 2));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0), 2));
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0), 2));

        //中签数量
        if(!TextUtils.isEmpty(mySubscribeStockInfo.actualNumber) && NumberUtil.getDouble(mySubscribeStockInfo.actualNumber.replace(",", ""),0) != 0
                ) {
            tvWinningNumber.setText(mySubscribeStockInfo.actualNumber);
        } else {
            tvWinningNumber.setText("--");
        }

        //退回金额
        if(!TextUtils.isEmpty(mySubscribeStockInfo.returnCash) && NumberUtil.getDouble(mySubscribeStockInfo.returnCash.replace(",", ""),0) != 0
                ) {
            tvRefundAmt.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.returnCash.replace(",", ""), 0), 2));
        } else {
            tvRefundAmt.setText("--");
        }

        //花费金额
        setCostCash();
    }

    private void setCostCash() {
        String costCash="0";
        String allCharge="0";

        // Whether a loan was taken is judged by loanCash being zero. A "Y" waiver still charges
        // loanCharge when there is a loan. Any other value, including empty, charges the base fee,
        // plus loanCharge when there is a loan.
        if (!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
            // Y 表示豁免
            if ("Y".equals(newStockInfo.waiveWebCharge)) {
                if (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0))
                    allCharge = "0.00";
                else
                    allCharge = newStockInfo.loanCharge;
            } else {
                // N 表示不豁免
                if (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0))
                    allCharge = newStockInfo.charge;
                else
                    allCharge = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2), StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
            }
        } else {
            if (0.0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0))
                allCharge = newStockInfo.charge;
            else
                allCharge = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge, 2), StringHelper.keepDecimal(newStockInfo.loanCharge, 2));
        }
        // Each term is rounded to 2 decimals before combining. For example, price 5050.40, loan
        // 4545.36, charge 100 and loanCharge 50 give 505.04 + 150.00 = 655.04.
        costCash = StringHelper.keepDecimal(mySubscribeStockInfo.price, 2);
        costCash=StringHelper.sub(costCash, StringHelper.keepDecimal(mySubscribeStockInfo.loanCash, 2));
        costCash = StringHelper.keepDecimal(costCash, 2);
        costCash = StringHelper.add(costCash,StringHelper.keepDecimal(allCharge, 2));

        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash, 0), 2));
    }
}
