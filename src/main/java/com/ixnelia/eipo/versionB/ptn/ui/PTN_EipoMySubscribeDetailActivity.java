/*
 * Shows the details of one subscription record passed as STOCK_INFO, adding its listing date from
 * the shared new-stock list. initData fills the labels from the record. setInterest and
 * setCostCash then fill the interest and cost labels.
 */
package com.ixnelia.eipo.versionB.ptn.ui;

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

public class PTN_EipoMySubscribeDetailActivity extends CMSPAYERS_EipoBaseActivity {

    public static final String TAG = "PTN_EipoMySubscribeDetailActivity";

    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
    /**
     * Stays this blank instance when no entry in the shared list matches the record's code. Its
     * tradeDate is then shown as the listing day.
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
        // The loop does not stop at the first match, so the last entry with the same stock code
        // wins. CMSPAYERS_DataGlobal.newStockMain must be loaded before this screen opens.
        for(NewStockInfo info:CMSPAYERS_DataGlobal.newStockMain.newStockList){
           if(info.stockCode.equals(mySubscribeStockInfo.stockCode)){
               newStockInfo = info;
           }
        }
        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvStockName.setText(mySubscribeStockInfo.stockName);
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderQty, 0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
        tvMarginCash.setText(StringHelper.decimalFormatCustom(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0), 2));
        tvListingDay.setText(newStockInfo.tradeDate);
        setInterest();
        setCostCash();
    }

    private void setInterest() {
        // Interest comes straight from the record's loanFee, not from a rate calculation.
        tvInterest.setText(StringHelper.decimalFormatCustom(NumberUtil.getDouble(mySubscribeStockInfo.loanFee, 0), 2));
    }

    /**
     * Cost is order amount minus loan amount plus apply fee, through StringHelper.sub and
     * StringHelper.add, with each input kept to two decimals first. For example, 10000.00 minus
     * 9000.00 plus 50.00 gives 1050.00.
     */
    private void setCostCash() {
        String tradeAmount = StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount, 2);
        String loanAmount = StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount, 2);
        String applyCharge = StringHelper.keepDecimal(mySubscribeStockInfo.applyFee, 2);
        String newApplyCash = StringHelper.sub(tradeAmount, loanAmount);
        // The difference is cut to two decimals again before the fee is added.
        newApplyCash = StringHelper.keepDecimal(newApplyCash, 2);
        String costCash = StringHelper.add(newApplyCash, applyCharge);
        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash, 0), 2));
    }


}
