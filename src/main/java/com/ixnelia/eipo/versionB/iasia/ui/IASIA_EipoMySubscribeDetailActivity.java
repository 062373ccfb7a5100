/*
 * Shows the details of one of the user's IPO subscriptions, which arrives as the "STOCK_INFO"
 * intent extra. onCreate inflates the layout, binds each TextView in setView and only then fills
 * them in initData, so those two calls must keep that order. initData also looks for the
 * open-offer record with the same stock code in IASIA_DataGlobal.newStockMain, which
 * IASIA_RouteManager assigns.
 */
package com.ixnelia.eipo.versionB.iasia.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

public class IASIA_EipoMySubscribeDetailActivity extends IASIA_EipoBaseActivity {
    public static final String TAG = "IASIA_EipoMySubscribeDetailActivity";
    private TextView tvStockCode;
    private TextView tvOrderId;
    private TextView tvApplyType;
    private TextView tvApplyCharge;
    private TextView tvApplyNum;
    private TextView tvNeedCash;
    private TextView tvMarginRate;
    private TextView tvMarginCash;
    private TextView tvAllotNum;
    private TextView tvStatus;
    private TextView tvApplyDay;
    private TextView tvMarginType;
    /**
     * Both fields start as empty instances. initData replaces mySubscribeStockInfo with the intent
     * extra. newStockInfo keeps its empty default when no open offer shares the stock code.
     */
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
        // tvTitle and setStatusBarDrawable come from IASIA_EipoBaseActivity, so only the views
        // declared here are bound below.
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
        mySubscribeStockInfo = (SubscribeStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        // The scan does not stop at the first hit, so when several entries share the code the last
        // one is kept.
        for (NewStockInfo info : IASIA_DataGlobal.newStockMain.newStockList) {
            if (info.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = info;
            }
        }
        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvOrderId.setText(mySubscribeStockInfo.orderId);
        // The constant is the receiver of equals, so a null subscribeType reaches the last branch.
        // The long and one-letter codes share a label: "F" and "FINANCING" both give the margin
        // label, while an unknown value such as "X" is shown as it is.
        if ("FINANCING".equals(mySubscribeStockInfo.subscribeType) || "F".equals(mySubscribeStockInfo.subscribeType)) {
            tvApplyType.setText(R.string.iasia_eipo_apply_type_margin_2);
        }else if("CASH".equals(mySubscribeStockInfo.subscribeType) || "C".equals(mySubscribeStockInfo.subscribeType)){
            tvApplyType.setText(R.string.iasia_eipo_apply_type_cash_2);
        }else {
            tvApplyType.setText(mySubscribeStockInfo.subscribeType);
        }
        tvApplyCharge.setText(mySubscribeStockInfo.subscribePrice);
        tvApplyNum.setText(mySubscribeStockInfo.subscribeAmount);
        // totalCash arrives as a string. It is parsed through NumberUtil with 0d as the fallback
        // and formatted by StringHelper with 2 as its digit argument; the margin amount below is
        // handled the same way.
        tvNeedCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.totalCash, 0d), 2));
        tvMarginRate.setText(mySubscribeStockInfo.finan_percent + "%");
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0d), 2));
        tvAllotNum.setText(mySubscribeStockInfo.amount);
        // The raw status code is a key into a map that IASIA_ResHelper builds from the
        // iasia_eipo_status array resource, so the label shown depends on that resource's entries.
        String status = IASIA_ResHelper.getEipoStatusMap(context,R.array.iasia_eipo_status).get(mySubscribeStockInfo.subscribeStatus);
        tvStatus.setText(status);
        tvApplyDay.setText(mySubscribeStockInfo.subscribeDate);
        tvMarginType.setText(mySubscribeStockInfo.financingType);
    }

}
