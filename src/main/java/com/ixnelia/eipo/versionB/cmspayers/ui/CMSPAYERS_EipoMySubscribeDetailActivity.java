/*
 * Shows one subscription record passed in the "STOCK_INFO" extra, together with figures derived
 * from the matching entry in the shared IPO list. initData fills the plain fields first. Then
 * setInterest and setCostCash compute the interest and the expected cost with StringHelper string
 * arithmetic and write them to their views. It relies on CMSPAYERS_DataGlobal.newStockMain having
 * been loaded before the screen starts.
 */
package com.ixnelia.eipo.versionB.cmspayers.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 新股申购单笔申购
 */
public class CMSPAYERS_EipoMySubscribeDetailActivity extends CMSPAYERS_EipoBaseActivity {
    public static final String TAG = "CMSPAYERS_EipoMySubscribeDetailActivity";
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
    /**
     * Stays an empty NewStockInfo when no listed stock matches the record's code, so the listing
     * day and the figures drawn from it come from that default object.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();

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
        setContentView(R.layout.cmspayers_eipo_activity_mysubscribe_detail);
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
    }

    private void initData() {
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("STOCK_INFO");
        // Scans the whole list without stopping, so if a code appears twice the last entry wins.
        for (NewStockInfo stockInfo : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (stockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = stockInfo;
            }
        }
        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvStockName.setText(mySubscribeStockInfo.stockName);
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderQty, 0.0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0.0), 2));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0.0), 2));
        tvListingDay.setText(newStockInfo.tradeDate);
        // setInterest reads the margin amount back from tvMarginCash, so it must run after that
        // view is filled.
        setInterest();
        setCostCash();
    }

    // 利息计算
    private void setInterest() {
        String baseNum = "10";
        String dayNum = "365.0";
        String baseNum2 = "100";
        String scale2 = "2";
        String scale4 = "4";
        // (newStockInfo.loanInterest / baseNum) * newStockInfo.loanDay
        String interestRate = StringHelper.multiply(StringHelper.divide(newStockInfo.loanInterest, baseNum, Integer.valueOf(scale2)), newStockInfo.loanDay);

        // (tvMarginCash.getText().toString() * interestRate) / dayNum
        String interest = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString(), interestRate), dayNum, 4);
        // interest / baseNum2
        interest = StringHelper.divide(interest, baseNum2, Integer.valueOf(scale4));
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(interest, 0.0), 2));

    }

    // 预计成本金额
    private void setCostCash() {
        String scale = "2";
        // applyType 2=融资申购
        String loanAmount = mySubscribeStockInfo.applyType.equals("2") ? newStockInfo.loanAmount : newStockInfo.cashAmount;
        // (mySubscribeStockInfo.orderAmount - mySubscribeStockInfo.loanAmount) + loanAmount
        String costCash = StringHelper.add(StringHelper.keepDecimal(StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount, Integer.valueOf(scale)),
                StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount, Integer.valueOf(scale))), Integer.valueOf(scale)),
                StringHelper.keepDecimal(loanAmount, Integer.valueOf(scale)));
        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash, 0.0), 2));
    }

}
