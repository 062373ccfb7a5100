/*
 * Shows the details of one IPO subscription record passed in through the intent. onCreate binds
 * the text views first, then initData fills them from the record and looks up the matching stock
 * in the shared list held by CMSPHUNDS_DataGlobal. Amounts are shown with two decimals and no
 * grouping. The amount to pay depends on whether the record was a cash or a margin application.
 */
package com.ixnelia.eipo.versionB.cmsphunds.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.trade.bean.eipo.IpoApplyRecord;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 我的申购详情界面
 */
public class CMSPHUNDS_EipoMySubscribeDetailActivity extends CMSPHUNDS_EipoBaseActivity {
    public final static String TAG = "CMSPHUNDS_EipoMySubscribeDetailActivity";
    private IpoApplyRecord mySubscribeStockInfo = new IpoApplyRecord();
    /**
     * Keeps its empty default unless an entry in the shared list has the record's stock code.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    private TextView tvStockCode;
    private TextView tvApplyType;
    private TextView tvApplyNum;
    private TextView tvAllApplyCash;
    private TextView tvMarginRate;
    private TextView tvNeededPayCash;
    private TextView tvMarginInterestRate;
    private TextView tvNumOfSigns;
    private TextView tvCharge;
    private TextView tvApplyStatus;
    private TextView tvApplyDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmsphunds_eipo_activity_mysubscribe_detail);

        // setView must run before initData, because initData writes into the views that setView
        // looks up; in the other order every setText would hit a null field.
        setView();
        initData();
        Logger2.debug(TAG, "  onCreate ....");
    }

    private void setView() {
        setStatusBarDrawable();
        // tvTitle and setStatusBarDrawable come from CMSPHUNDS_EipoBaseActivity.
        tvTitle.setText(getResources().getString(R.string.cmsphunds_eipo_mysub_detail_activity_title));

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

    /**
     * Needs a IpoApplyRecord in the "STOCK_INFO" extra and a non-null
     * CMSPHUNDS_DataGlobal.newStockMain. Without either, the field reads below throw.
     */
    private void initData() {
        mySubscribeStockInfo = (IpoApplyRecord) getIntent().getSerializableExtra("STOCK_INFO");
        // The loop does not break, so if several entries share the stock code, the last one is
        // kept.
        for (NewStockInfo stockInfo :
                CMSPHUNDS_DataGlobal.newStockMain.newStockList) {
            if (stockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = stockInfo;
            }
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        // A loan ratio of zero or below, including one that getDouble turns into its default 0,
        // counts as a cash application, where the whole order amount is due.
        if (NumberUtil.getDouble(mySubscribeStockInfo.loanRatio, 0) <= 0) {
            tvApplyType.setText(getString(R.string.cmsphunds_eipo_mysub_detail_activity_apply_by_cash));
            tvNeededPayCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
        } else {
            tvApplyType.setText(getString(R.string.cmsphunds_eipo_mysub_detail_activity_apply_by_margin));

            // loanRatio is the percentage of the order that is lent, and the rest is paid as
            // margin. Example: loanRatio 90 and orderAmount 10000 give a margin ratio of 10, a
            // factor of 0.1 and 1000.00 to pay.
            String marginRatio = StringHelper.sub("100", mySubscribeStockInfo.loanRatio);//保证金比率
            String neededPayMoney = StringHelper.multiply(mySubscribeStockInfo.orderAmount, StringHelper.divide(marginRatio, "100", 10));//需支付保证金
            tvNeededPayCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(neededPayMoney, 0), 2));
        }

        tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
        tvAllApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
        // loanRatio is already in percent, so 90 shows as 90.00%, while ipoIntrate is a fraction
        // multiplied by 100, so 0.035 shows as 3.50%.
        tvMarginRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.loanRatio, 0), 2) + "%");
        tvMarginInterestRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.ipoIntrate, 0)*100.0, 2)+"%");
        tvNumOfSigns.setText(mySubscribeStockInfo.lotQty);

        // The total charge is levy plus trade fee plus application fee, summed as strings and
        // converted to double only once, for display.
        String totalApplyFee = StringHelper.add(StringHelper.add(mySubscribeStockInfo.levy,
                mySubscribeStockInfo.tradeFee), mySubscribeStockInfo.applyFee);
        tvCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(totalApplyFee, 0), 2));

        // Only the codes O, A and R set a status text; any other value leaves whatever the layout
        // shows.
        if ("O".equals(mySubscribeStockInfo.originStatus)) {
            tvApplyStatus.setText(getString(R.string.cmsphunds_eipo_mysub_detail_activity_apply_status_origin));
        } else if ("A".equals(mySubscribeStockInfo.originStatus)) {
            tvApplyStatus.setText(getString(R.string.cmsphunds_eipo_mysub_detail_activity_apply_status_accept));
        } else if ("R".equals(mySubscribeStockInfo.originStatus)) {
            tvApplyStatus.setText(getString(R.string.cmsphunds_eipo_mysub_detail_activity_apply_status_refuse));
        }

        // Converts applyTime between the slash-separated and dash-separated patterns passed.
        tvApplyDay.setText(DateHelper.getFormatDate(mySubscribeStockInfo.applyTime, "yyyy/MM/dd", "yyyy-MM-dd"));
    }

    private void setCostCash() {

    }
}
