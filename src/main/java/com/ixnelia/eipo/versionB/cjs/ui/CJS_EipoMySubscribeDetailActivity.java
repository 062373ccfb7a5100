/*
 * Shows the details of one existing IPO subscription, passed in as the STOCK_INFO extra. onCreate
 * binds the views, and initData then copies the record's fields into them. Along the way it turns
 * known subscription types into localized labels, formats the cash and financing amounts to two
 * decimals, and translates the status code through a map built from a string array resource. It
 * also scans the global new-stock list for the entry with the same stock code.
 */
package com.ixnelia.eipo.versionB.cjs.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.Map;

public class CJS_EipoMySubscribeDetailActivity extends IASIA_EipoBaseActivity {

    private TextView tvStockCode, tvOrderId, tvApplyType, tvApplyCharge, tvApplyNum, tvNeedCash, tvMarginRate,
            tvMarginCash, tvAllotNum, tvStatus, tvApplyDay, tvMarginType;
    public static final String TAG = "CJS_EipoMySubscribeDetailActivity";
    private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();
    private NewStockInfo newStockInfo = new NewStockInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iasia_eipo_activity_mysubscribe_detail);
        setView();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void setView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.iasia_eipo_mysub_detail_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
        tvOrderId = (TextView) findViewById(R.id.tv_eipo_mysub_apply_id);
        tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);
        tvApplyCharge = (TextView) findViewById(R.id.tv_eipo_mysub_apply_charge);
        tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
        tvNeedCash = (TextView) findViewById(R.id.tv_eipo_mysub_need_cash);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
        tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
        tvAllotNum = (TextView) findViewById(R.id.tv_eipo_mysub_allot_num);
        tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);
        tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);
        tvMarginType = (TextView) findViewById(R.id.tv_eipo_mysub_margin_type);
    }

    private void initData() {
        // The record comes from the caller's STOCK_INFO extra; every view below is filled from it.
        mySubscribeStockInfo = (SubscribeStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        // The loop does not stop at a match, so when codes repeat, the last matching entry is
        // kept.
        for (NewStockInfo info : IASIA_DataGlobal.newStockMain.newStockList) {
            if (info.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = info;
            }
        }
        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvOrderId.setText(mySubscribeStockInfo.orderId);

        // FINANCING and CASH get localized labels; any other type is shown as received.
        if("FINANCING".equals(mySubscribeStockInfo.subscribeType)){
            tvApplyType.setText(R.string.iasia_eipo_apply_type_margin_2);
        }else if("CASH".equals(mySubscribeStockInfo.subscribeType)){
            tvApplyType.setText(R.string.iasia_eipo_apply_type_cash_2);
        }else{
            tvApplyType.setText(mySubscribeStockInfo.subscribeType);
        }

        tvApplyCharge.setText(mySubscribeStockInfo.subscribePrice);
        tvApplyNum.setText(mySubscribeStockInfo.subscribeAmount);
        // Unparsable amounts fall back to 0 before formatting, so a bad value is shown as a
        // formatted zero rather than as its raw text.
        tvNeedCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.totalCash, 0), 2));
        // The percent is shown as received with '%' added, unlike the cash amounts, which are
        // reformatted.
        tvMarginRate.setText(mySubscribeStockInfo.finan_percent + "%");
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0), 2));
        tvAllotNum.setText(mySubscribeStockInfo.amount);

        Map<String, String> eipoStatusMap = IASIA_ResHelper.getEipoStatusMap(
                context, R.array.cjs_eipo_status);
        // A status code that is not in the resource map yields null from Map.get.
        String status = eipoStatusMap.get(mySubscribeStockInfo.subscribeStatus);
        tvStatus.setText(status);
        tvApplyDay.setText(mySubscribeStockInfo.subscribeDate);
        // financingType is shown as the raw code, without any label mapping.
        tvMarginType.setText(mySubscribeStockInfo.financingType);
    }


}
