/*
 * Shows the stored details of one existing subscription, passed in as the serializable
 * "STOCK_INFO" extra. initData also scans the global new-stock list for an entry with the same
 * code. It then fills each view, formatting numeric fields to 2 decimals with 0 as the fallback,
 * turning subscribeType into a label, and looking up subscribeStatus in a status map built from a
 * string array.
 */
package com.ixnelia.eipo.versionB.cnc.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

/***
 * CNC Eipo 已申购列表详情
 */
public class CNC_EipoMySubscribeDetailActivity extends IASIA_EipoBaseActivity {

    public static final String TAG = "VMI_EipoMySubscribeDetailActivity";
    private TextView tvStockCode, tvApplyType, tvApplyCharge,
            tvApplyNum, tvNeedCash, tvMarginRate, tvMarginCash,
            tvAllotNum, tvStatus, tvApplyDay, tvMarginType, tvOrderId;
    /**
     * This default is replaced in initData by the deserialized extra; the extra must be present,
     * because its stockCode is dereferenced during the scan.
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
        // Requires IASIA_DataGlobal.newStockMain to be loaded. The loop has no break, so the last
        // entry with a matching code is kept.
        for (NewStockInfo newStockInfo : IASIA_DataGlobal.newStockMain.newStockList) {
            if (newStockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                this.newStockInfo = newStockInfo;
            }
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvOrderId.setText(mySubscribeStockInfo.orderId); //订单号
        // The literals come first so that a null subscribeType falls through to the else branch.
        // In that branch tvMarginType keeps its layout text.
        if ("FINANCING" .equals(mySubscribeStockInfo.subscribeType)) {
            tvApplyType.setText(R.string.iasia_eipo_apply_type_margin_2);  //申请类型
            tvMarginType.setText(mySubscribeStockInfo.financingType); // 融资类型
        } else if ("CASH" .equals(mySubscribeStockInfo.subscribeType)) {
            tvApplyType.setText(R.string.iasia_eipo_apply_type_cash_2);
            tvMarginType.setText("C");
        } else {
            tvApplyType.setText(mySubscribeStockInfo.subscribeType);
        }
        tvApplyCharge.setText(mySubscribeStockInfo.subscribePrice); //申请价格
        // Amounts that cannot be parsed display as a formatted 0 rather than as their raw text.
        tvApplyNum.setText(StringHelper.decimalFormat(
                NumberUtil.getDouble(mySubscribeStockInfo.subscribeAmount, 0), 2));//申请认购数量subscribeAmount
        tvNeedCash.setText(StringHelper.decimalFormat(
                NumberUtil.getDouble(mySubscribeStockInfo.totalCash, 0), 2));  //所需认购资金
        tvMarginRate.setText(mySubscribeStockInfo.finan_percent + "%");  //融资比例
        tvMarginCash.setText(StringHelper.decimalFormat(
                NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0), 2));  //融资金额

        // 实际中签数量
        tvAllotNum.setText(StringHelper.decimalFormat(
                NumberUtil.getDouble(mySubscribeStockInfo.amount, 0), 2));
        // The status code is translated through a map built from the iasia_eipo_status resource
        // array, and the mapped text is displayed.
        String eipoStatus = IASIA_ResHelper.getEipoStatusMap(context, R.array.iasia_eipo_status).get(mySubscribeStockInfo.subscribeStatus);
        tvStatus.setText(eipoStatus); //状态
        tvApplyDay.setText(mySubscribeStockInfo.subscribeDate);//申请日期

    }
}
