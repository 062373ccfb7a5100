/*
 * Shows the details of one of the user's subscriptions. The SubscribeStock from the "STOCK_INFO"
 * extra supplies the amounts. The entry with the same stock code in
 * AYERS_DataGlobal.newStockMain.newStockList supplies the dates and charges. setCostCash combines
 * the two to display the total cost, so it runs only after that lookup.
 */
package com.ixnelia.eipo.versionB.gys.ui;

import android.content.Intent;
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

/**
 *新股认购详情Activity
 */
public class GYS_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {

    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvApplyNum;
    private TextView tvApplyCash;
    private TextView tvMarginCash;
    private TextView tvCostCash;
    private TextView tvInterest;
    private TextView tvListingDay;
    private TextView tvCloseDate;
    private TextView tvStartDate;

    //获取我认购股票
    private SubscribeStock mySubscribeStockInfo = new SubscribeStock();
    /**
     * If no list entry matches the code, this blank default stays in place, and dates and charges
     * come from an empty NewStockDetail.
     */
    private NewStockDetail newStockInfo = new NewStockDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gys_eipo_activity_mysubscribe_detail);
        setView();
        initData();
    }

    /**
     * 初始化页面
     */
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
        tvCloseDate = (TextView) findViewById(R.id.tv_eipo_mysub_close_date);
        tvStartDate = (TextView) findViewById(R.id.tv_eipo_mysub_start_date);

    }

    private void initData() {
        Intent intent = getIntent();
        mySubscribeStockInfo = (SubscribeStock) intent.getSerializableExtra("STOCK_INFO");
        // The loop does not break, so when codes repeat, the last matching entry wins.
        for (NewStockDetail iterStock : AYERS_DataGlobal.newStockMain.newStockList) {
            if (iterStock.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = iterStock;
            }
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvStockName.setText(mySubscribeStockInfo.stockName);
        // Unparsable amounts fall back to 0.0; the apply number is shown with 0 decimals and the
        // cash figures with 2.
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.number, 0.0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.price, 0.0), 2));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0.0), 2));
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0.0),2));

        // An empty listing date is shown as an empty string rather than passed through as it is.
        if (TextUtils.isEmpty(newStockInfo.listingDate)){
            tvListingDay.setText("");
        }else{
            tvListingDay.setText(newStockInfo.listingDate);
        }
        tvCloseDate.setText(newStockInfo.closeTime);
        tvStartDate.setText(newStockInfo.startTime);
        setCostCash();
    }

    /**
     * 计算花费总额
     */
    private void setCostCash() {
        // Picks the fee according to whether the web charge is waived and whether any loan was
        // taken; a loanCash that parses to 0 means no loan.
        String charge  = "";

        if (!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
            // A waiver of "Y" drops the normal charge: a cash order costs "0.00", and a loan order
            // pays only loanCharge.
            if ("Y".equals(newStockInfo.waiveWebCharge)){
                if (0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash,0.0)){
                    charge = "0.00";
                }else{
                    charge = newStockInfo.loanCharge;
                }
            }else{
                // Without a waiver, a cash order pays charge, while a loan order pays charge plus
                // loanCharge; for example, charge 50 and loanCharge 100 give 150.
                if (0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash,0.0)){
                    charge = newStockInfo.charge;
                }else{
                    charge = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge,2),StringHelper.keepDecimal(newStockInfo.loanCharge,2));
                }
            }
        } else {
            // A blank waiveWebCharge is treated the same as not waived.
            if (0 == NumberUtil.getDouble(mySubscribeStockInfo.loanCash,0.0)){
                charge = newStockInfo.charge;
            }else{
                charge = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge,2),StringHelper.keepDecimal(newStockInfo.loanCharge,2));
            }
        }

        //花费总额 = 申请金额-贷款金额+手续费
        String costCash = StringHelper.add(StringHelper.keepDecimal(StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.price,2), StringHelper.keepDecimal(mySubscribeStockInfo.loanCash,2)),2),StringHelper.keepDecimal(charge,2));
        // The result is parsed back to a double (0.0 if unparsable) and shown with 2 decimals. For
        // example, price 10000, loanCash 9000 and charge 150 give 1150.00.
        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash,0.0),2));
    }

}
