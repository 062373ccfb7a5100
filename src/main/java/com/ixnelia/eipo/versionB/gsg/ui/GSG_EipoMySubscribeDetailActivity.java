/*
 * Shows the details of one subscription record received as the STOCK_INFO serializable extra.
 * onCreate sets the layout, binds the views in setView and then fills them in initData. initData
 * also searches the shared new-stock list for an entry with the same stock code. The cost shown is
 * the order amount minus the loan amount plus a fee, and the fee depends on the apply type.
 */
package com.ixnelia.eipo.versionB.gsg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
 * Description: 我的申购详情页
 */
public class GSG_EipoMySubscribeDetailActivity extends CMSPAYERS_EipoBaseActivity {
    public static final String TAG = "CMSPAYERS_EipoMySubscribeDetailActivity";

    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvApplyNum;
    private TextView tvApplyCash;
    private TextView tvMarginCash;
    private TextView tvCostCash;
    private TextView tvListingDay;
    private RelativeLayout rlListingDay;
    private TextView tvDivideListingDay;
    private TextView tvInterest;
    private TextView tvAllotedQty;
    private TextView tvRefundAmt;


    /**
     * Both defaults are replaced or kept by initData. newStockInfo stays an empty instance when no
     * stock code in the shared list matches.
     */
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
    private NewStockInfo newStockInfo = new NewStockInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsg_eipo_activity_mysubscribe_detail);
        setView();
        initData();
        Logger2.log(TAG, "  onCreate ....");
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
        rlListingDay = (RelativeLayout) findViewById(R.id.rl_eipo_list_date);
        tvDivideListingDay = (TextView) findViewById(R.id.tv_listing_day_divide);
        tvAllotedQty = (TextView) findViewById(R.id.tv_eipo_alloted_qty);
        tvRefundAmt = (TextView) findViewById(R.id.tv_eipo_refund_amt);
        // The listing-day row and its divider are hidden, even though initData still sets the date
        // text.
        rlListingDay.setVisibility(View.GONE);
        tvDivideListingDay.setVisibility(View.GONE);
    }

    private void initData() {
        // This replaces the default record with the one passed by the caller.
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("STOCK_INFO");
        //find the matching new stock info
        for (NewStockInfo temp : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            // There is no break, so if several entries share a code, the last one in the list
            // wins.
            if (temp.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = temp;
            }
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvStockName.setText(mySubscribeStockInfo.stockName);
        // Quantities are shown with 0 decimals and amounts with 2.
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderQty, 0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0), 2));
        tvListingDay.setText(mySubscribeStockInfo.listDate);
        setCostCash();
        // The interest shown comes straight from the record's interest field.
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0), 2));

        tvAllotedQty.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.actualNumber, 0), 0));
        tvRefundAmt.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.returnCash, 0), 2));
    }


    /**
     * Builds interest from newStockInfo: loanInterest divided by 10 to 2 decimals, times loanDay,
     * times the margin amount currently shown, then divided by 365 and by 100 to 4 decimals each.
     * The result is shown with 2 decimals. It depends on tvMarginCash already holding its text,
     * which initData sets.
     */
    private void setInterest() {
        //计算利息公式
        String divide = StringHelper.divide(newStockInfo.loanInterest, "10", 2);//利息率
        //乘以融资天数
        String interest_rate = StringHelper.multiply(divide, (newStockInfo.loanDay));
        //计算利息
        String temp = StringHelper.multiply(tvMarginCash.getText().toString(), interest_rate);
        // Treats the year as 365 days when turning the annual rate into a charge for the loan
        // days.
        String temp2 = StringHelper.divide(temp, "365.0", 4);
        String initResult = StringHelper.divide(temp2, "100", 4);
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(initResult, 0), 2));


    }

    private void setCostCash() {
        //费用计算公式：申购金额 - 融资金额 + 手续费
        String initResult;
        String loanFee = "";
        // Apply type "2" (margin) takes loanFee; any other type takes applyFee.
        if (mySubscribeStockInfo.applyType.equals("2")) {//融资
            loanFee = mySubscribeStockInfo.loanFee;
        } else {
            loanFee = mySubscribeStockInfo.applyFee;
        }

        // Both amounts are cut to 2 decimals before subtracting. For example, an order of 10000
        // and a loan of 9000 give 1000.00; adding a fee of 50.5 (kept as 50.50) shows 1,050.50.
        String temp = StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount, 2), StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount, 2));
        temp = StringHelper.keepDecimal(temp, 2);
        loanFee = StringHelper.keepDecimal(loanFee, 2);
        initResult = StringHelper.add(temp, loanFee);
        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(initResult, 0), 2));

    }
}
