/*
 * Displays the details of one of the user's IPO subscriptions, which arrives as a serialized
 * StockSubscribeInfo under the STOCK_INFO extra. onCreate binds the views in setView before
 * initData fills them. initData also looks up a NewStockItem with the same stock code in the
 * shared new-stock list. It derives the needed-cash figure and the status label from the order's
 * loan type, amounts, allotted quantity and status code.
 */
package com.ixnelia.eipo.versionB.egs.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_ResHelper;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.trade.bean.legacy.StockSubscribeInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.HashMap;

public class EGS_EipoMySubscribeDetailActivity extends CMSPIASIA_EipoBaseActivity {

    public static final String TAG = "EGS_EipoMySubscribeDetailActivity";
    private TextView tvStockCode, tvStockName, tvOrderId, tvApplyType, tvApplyCharge, tvApplyNum, tvNeedCash;
    private TextView tvMarginRate, tvMarginCash, tvAllotNum, tvStatus, tvApplyDay, tvMarginType;

    /**
     * Both defaults are replaced in initData, the first by the Intent extra and the second by any
     * matching stock.
     */
    private StockSubscribeInfo mySubscribeStockInfo = new StockSubscribeInfo();
    private NewStockItem newStockInfo = new NewStockItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspiasia_eipo_activity_mysubscribe_detail);
        setView();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void setView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_mysub_detail_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);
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
        mySubscribeStockInfo = (StockSubscribeInfo) getIntent().getSerializableExtra("STOCK_INFO");
        // The loop does not stop at the first match, so the last item with an equal code wins;
        // with no match, the empty default stays.
        for (NewStockItem stock : CMSPIASIA_DataGlobal.newStockMain.newStockList) {
            if (stock.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = stock;
            }
        }
        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        // An empty name leaves the view's layout text in place.
        if (!TextUtils.isEmpty(mySubscribeStockInfo.stockName)) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
        }
        tvOrderId.setText(mySubscribeStockInfo.orderId);
        // "C" selects the cash label for both views, any other non-empty value selects the margin
        // label, and an empty value leaves both views unchanged.
        if (!TextUtils.isEmpty(mySubscribeStockInfo.originLoanType)) {
            if ("C".equals(mySubscribeStockInfo.originLoanType)) {
                tvApplyType.setText(R.string.cmspiasia_eipo_apply_type_cash_2);
                tvMarginType.setText(getString(R.string.cmspiasia_eipo_apply_type_cash_2));
            } else {
                tvApplyType.setText(R.string.cmspiasia_eipo_apply_type_margin_2);
                tvMarginType.setText(getString(R.string.cmspiasia_eipo_apply_type_margin_2));
            }
        }

        // The fee is shown with two decimals and the quantity with none; values that cannot be
        // parsed show as 0.
        tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.applyFee, 0), 2));
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.apply_qty, 0), 0));
        if (!TextUtils.isEmpty(mySubscribeStockInfo.originLoanType)) {
            //现金申购
            if ("C".equals(mySubscribeStockInfo.originLoanType)) {
                tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
            } else {
                //融资申购时，显示订单金额减融资金额再加申购费
                String formatNeedCash = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(StringHelper.add(StringHelper.sub(mySubscribeStockInfo.orderAmount.replace(",", ""), mySubscribeStockInfo.loanAmount.replace(",", "")), tvApplyCharge.getText().toString().replace(",", "")), 0), 2);
                tvNeedCash.setText(formatNeedCash);
            }
        } else {
            // Without a loan type, the order amount is shown as in the "C" case.
            tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
        }
        // loanRatio is shown as received, with no rounding.
        tvMarginRate.setText(mySubscribeStockInfo.loanRatio + "%");
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0), 2));
        // lotQty is converted to a string and its commas are removed before it is parsed and shown
        // with no decimals.
        tvAllotNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(String.valueOf(mySubscribeStockInfo.lotQty).replace(",", ""), 0), 0));
        HashMap<String, String> statusMap = CMSPIASIA_ResHelper.getEipoStatusMap(context, R.array.cmspiasia_eipo_status);
        // For status "L", the label depends on whether the allotted quantity parses to zero. Any
        // other code is looked up in the map built from the status string array.
        if ("L".equals(mySubscribeStockInfo.originStatus)) {
            if (NumberUtil.getDouble(mySubscribeStockInfo.lotQty.replace(",", ""), 0) == 0) {
                tvStatus.setText(context.getString(R.string.cmspiasia_eipo_status_lot_qty2));
            } else {
                tvStatus.setText(context.getString(R.string.cmspiasia_eipo_status_lot_qty1));
            }
        } else {
            String status = statusMap.get(mySubscribeStockInfo.originStatus);
            tvStatus.setText(status);
        }

        // applyTime is shown exactly as received.
        tvApplyDay.setText(mySubscribeStockInfo.applyTime);

    }

    private void setCostCash() {
    }
}
