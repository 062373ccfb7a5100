/*
 * Detail page for one entry from my subscriptions. It reads the MySubscribeStockInfo passed as
 * "STOCK_INFO", searches the shared new-stock list for the same code, and writes the
 * subscription's fields into the labels. Its data comes from the intent and HUNDS2ND_DataGlobal;
 * it sends no requests of its own. The margin rate and fee are turned into numbers and formatted;
 * the other values are shown as received.
 */
package com.ixnelia.eipo.versionB.hunds2nd.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_DataGlobal;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.fennoto.ipo.financing2.MySubscribeStockInfo;
import com.fennoto.ipo.financing2.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 我的认购 ==> 订单详细页
 */
public class HUNDS2ND_EipoMySubscribeDetailActivity extends HUNDS2ND_EipoBaseActivity {

    public static final String TAG = "HUNDS2ND_EipoMySubscribeDetailActivity";
    private TextView tvStockCode;//股票代号
    private TextView tvApplyType;//认购类型
    private TextView tvApplyNum;//认购数量
    private TextView tvAllApplyCash;//总认购款
    private TextView tvMarginRate;//保证金
    private TextView tvNeededPayCash;//应缴认购款
    private TextView tvMarginInterestRate;//孖展利率
    private TextView tvNumOfSigns;//配表数量
    private TextView tvCharge;//费用
    private TextView tvApplyStatus;//认购状态
    private TextView tvApplyDay;//认购日

    /**
     * Both defaults are replaced in initData: the first by the intent extra, the second only when
     * a matching code is found.
     */
    private MySubscribeStockInfo mySubscribeStockInfo = new MySubscribeStockInfo();
    private NewStockInfo newStockInfo = new NewStockInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hunds2nd_eipo_activity_mysubscribe_detail);
        setView();
        initData();

        Logger2.log(TAG, "  onCreate ....");
    }

    private void setView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string
                .hunds2nd_eipo_mysub_detail_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
        tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);
        tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
        tvAllApplyCash = (TextView) findViewById(R.id.tv_eipo_mysub_all_apply_cash);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
        tvNeededPayCash = (TextView) findViewById(R.id.tv_eipo_mysub_needed_pay_cash);
        tvMarginInterestRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_interest_rate);
        tvNumOfSigns = (TextView) findViewById(R.id.tv_eipo_mysub_num_of_signs);
        tvCharge = (TextView) findViewById(R.id.tv_eipo_mysub_charge);
        tvApplyStatus = (TextView) findViewById(R.id.tv_eipo_mysub_apply_status);
        tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);
    }

    private void initData() {
        mySubscribeStockInfo = (MySubscribeStockInfo) getIntent().getSerializableExtra
                ("STOCK_INFO");

        // Depends on the shared new-stock response being loaded. There is no break, so if a code
        // appears twice the last match wins.
        for (NewStockInfo stockInfo : HUNDS2ND_DataGlobal.newStockMain
                .newStockList) {
            if (stockInfo.stockCode.equals(mySubscribeStockInfo.stockCode))
                newStockInfo = stockInfo;
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        // A financingType of "1" means margin; any other value is shown as cash.
        if (mySubscribeStockInfo.financingType.equals("1")) {
            tvApplyType.setText(getString(R.string
                    .hunds2nd_eipo_mysub_detail_activity_apply_by_margin));
        } else {
            tvApplyType.setText(getString(R.string
                    .hunds2nd_eipo_mysub_detail_activity_apply_by_cash));
        }
        tvApplyNum.setText(StringHelper.cutInteger(mySubscribeStockInfo.apply_qty));
        tvAllApplyCash.setText(mySubscribeStockInfo.applyBalance);
        // The cash ratio is parsed with a default of 0 and multiplied by 100, so "0.1" gives 10
        // and is shown with two decimal places and a "%", and unparsable input shows 0.
        tvMarginRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble
                (mySubscribeStockInfo.cashRatio, 0d) * 100, 2)
                + "%");
        tvNumOfSigns.setText(mySubscribeStockInfo.allottedQty);
        // The handling fee is parsed with a default of 0 and shown with two decimal places.
        tvCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble
                (mySubscribeStockInfo.handling_fee, 0d), 2));

        ResHelper.getCommMap(this, R.array.hunds2nd_eipo_status);
        // The status label shows status_detail as received; the array loaded just before it is not
        // used for this text.
        tvApplyStatus.setText(mySubscribeStockInfo.status_detail);

    }

    private void setCostCash() {

    }

}
