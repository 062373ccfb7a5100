/*
 * Fills a read-only detail screen for one subscription record passed as the STOCK_INFO extra.
 * initData derives every shown value from that record. The apply type comes from the loan ratio
 * and the cash to pay is the order amount minus the loan amount. Rates are scaled to percentages,
 * the charge is the sum of three fee fields, and the status text is looked up from a key built
 * from three parts. It also picks the matching entry from the global new-stock list by stock code.
 */
package com.ixnelia.eipo.versionB.xya.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.xya.utils.XYA_EipoStatusUtil;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.trade.bean.eipo.IpoApplyRecord;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 我的认购页面详情
 */
public class XYA_EipoMySubscribeDetailActivity extends CMSPHUNDS_EipoBaseActivity {

    public static final String TAG = "XYA_EipoMySubscribeDetailActivity";

    private TextView tvStockCode, tvApplyType, tvApplyNum, tvAllApplyCash, tvMarginRate, tvNeededPayCash, tvMarginInterestRate, tvNumOfSigns;
    private TextView tvCharge, tvApplyStatus, tvApplyDay;

    /**
     * Replaced in initData by the record taken from the Intent.
     */
    private IpoApplyRecord mySubscribeStockInfo = new IpoApplyRecord();
    /**
     * Stays this empty instance unless an entry in the global list matches the record's stock
     * code.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.cmsphunds_eipo_activity_mysubscribe_detail );
        setView();
        initData();
        Logger2.log( TAG, "  onCreate ...." );
    }

    private void setView() {
        setStatusBarDrawable();
        tvTitle.setText( getResources().getString( R.string.cmsphunds_eipo_mysub_detail_activity_title ) );
        tvStockCode = ( TextView ) findViewById( R.id.tv_eipo_mysub_stock_code );
        tvApplyType = ( TextView ) findViewById( R.id.tv_eipo_mysub_apply_type );
        tvApplyNum = ( TextView ) findViewById( R.id.tv_eipo_mysub_apply_num );
        tvAllApplyCash = ( TextView ) findViewById( R.id.tv_eipo_mysub_all_apply_cash );
        tvMarginRate = ( TextView ) findViewById( R.id.tv_eipo_mysub_margin_rate );
        tvNeededPayCash = ( TextView ) findViewById( R.id.tv_eipo_mysub_needed_pay_cash );
        tvMarginInterestRate = ( TextView ) findViewById( R.id.tv_eipo_mysub_margin_interest_rate );
        tvNumOfSigns = ( TextView ) findViewById( R.id.tv_eipo_mysub_num_of_signs );
        tvCharge = ( TextView ) findViewById( R.id.tv_eipo_mysub_charge );
        tvApplyStatus = ( TextView ) findViewById( R.id.tv_eipo_mysub_apply_status );
        tvApplyDay = ( TextView ) findViewById( R.id.tv_eipo_mysub_apply_day );
    }

    private void initData() {
        Intent intent = getIntent();
        mySubscribeStockInfo = ( IpoApplyRecord ) intent.getSerializableExtra( "STOCK_INFO" );
        //获取对应newStockInfo股票信息
        for ( NewStockInfo newStockInfo_temp : CMSPHUNDS_DataGlobal.newStockMain.newStockList ) {
            // There is no break, so when several entries share the code the last one is kept.
            if ( newStockInfo_temp.stockCode.equals( mySubscribeStockInfo.stockCode ) ) {
                newStockInfo = newStockInfo_temp;
            }
        }
        tvStockCode.setText( mySubscribeStockInfo.stockCode );
        //判断现金申购和保证金申购
        if ( NumberUtil.getDouble( mySubscribeStockInfo.loanRatio, 0.0 ) <= 0 ) {
            // A loan ratio that is zero, negative or unparsable (fallback 0.0) shows the cash
            // label; any positive ratio shows the margin label.
            tvApplyType.setText( getString( R.string.cmsphunds_eipo_mysub_detail_activity_apply_by_cash ) );
        } else {
            tvApplyType.setText( getString( R.string.cmsphunds_eipo_mysub_detail_activity_apply_by_margin ) );
        }

        // Cash to pay is orderAmount minus loanAmount: 10000 − 9000 = 1000, shown as "1000.00"
        // without grouping.
        String neededPayCash = StringHelper.sub( mySubscribeStockInfo.orderAmount, mySubscribeStockInfo.loanAmount );
        tvNeededPayCash.setText( StringHelper.decimalFormatNoGrouping( NumberUtil.getDouble( neededPayCash, 0.0 ), 2 ) );

        tvApplyNum.setText( mySubscribeStockInfo.apply_qty );//申请股数

        // Only this amount uses decimalFormat; the other amounts use decimalFormatNoGrouping.
        tvAllApplyCash.setText( StringHelper.decimalFormat( NumberUtil.getDouble( mySubscribeStockInfo.orderAmount, 0.0 ), 2 ) );//申请总资金

        // strLoanRatio is treated as a fraction: "0.9" × 100 = 90, shown as "90.00%". The apply
        // type above reads loanRatio instead.
        String marginRate = StringHelper.multiply( mySubscribeStockInfo.strLoanRatio, "100" );
        tvMarginRate.setText( StringHelper.decimalFormatNoGrouping( NumberUtil.getDouble( marginRate, 0.0 ), 2 ) + "%" );//孖展比率

        // ipoIntrate is scaled the same way, so 0.035 becomes "3.50%".
        tvMarginInterestRate.setText( StringHelper.decimalFormatNoGrouping( NumberUtil.getDouble( mySubscribeStockInfo.ipoIntrate, 0.0 ) * 100, 2 ) + "%" );

        // The total charge is levy + tradeFee + applyFee, formatted to two decimals.
        String allCharge = StringHelper.add( StringHelper.add( mySubscribeStockInfo.levy, mySubscribeStockInfo.tradeFee ), mySubscribeStockInfo.applyFee );
        tvCharge.setText( StringHelper.decimalFormatNoGrouping( NumberUtil.getDouble( allCharge, 0.0 ), 2 ) );


        // The status key joins status_hs, originStatus and one of two lot strings, chosen by
        // whether lotQty parses to more than zero; XYA_EipoStatusUtil maps that key to the shown
        // text.
        String status = mySubscribeStockInfo.status_hs + mySubscribeStockInfo.originStatus
                + ( StringHelper.getInt( mySubscribeStockInfo.lotQty, 0 ) > 0 ? context.getString( R.string.xya_eipo_apply_lot_get ) : context.getString( R.string.xya_eipo_apply_lot_empty ) );
        tvApplyStatus.setText( XYA_EipoStatusUtil.getInstance().getStatus( status ) );

        tvNumOfSigns.setText( mySubscribeStockInfo.lotQty );
        // DateHelper reformats applyTime between the two given patterns, one slash-separated and
        // one dash-separated.
        tvApplyDay.setText( DateHelper.getFormatDate( mySubscribeStockInfo.applyTime, "yyyy/MM/dd", "yyyy-MM-dd" ) );
    }

    private void setCostCash() {


    }


}
