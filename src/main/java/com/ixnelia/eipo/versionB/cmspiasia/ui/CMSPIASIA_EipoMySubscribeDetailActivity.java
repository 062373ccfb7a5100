/*
 * Shows the details of one of the user's IPO subscriptions. onCreate inflates the layout and binds
 * every TextView in setView. initData then fills those views from the StockSubscribeInfo passed in
 * the intent under "STOCK_INFO", formatting amounts and turning status codes into text from a
 * "code|text" string-array resource. initData also scans the shared
 * CMSPIASIA_DataGlobal.newStockMain list for the same stock code, so that list must already be
 * loaded when this screen opens.
 */
package com.ixnelia.eipo.versionB.cmspiasia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_ResHelper;
import com.fennoto.trade.bean.legacy.StockSubscribeInfo;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.HashMap;

/**
 * 我的申购详情
 */
public class CMSPIASIA_EipoMySubscribeDetailActivity extends CMSPIASIA_EipoBaseActivity {
    public static final String TAG = "CMSPIASIA_EipoMySubscribeDetailActivity";
    /**
     * Both fields start as empty objects. initData replaces the first with the intent extra and
     * the second with the matching list entry, if there is one.
     */
    private StockSubscribeInfo mySubscribeStockInfo = new StockSubscribeInfo();
    private NewStockItem newStockInfo = new NewStockItem();

    //相关控件
    private TextView tvStockCode,//股票代码
            tvStockName,//股票名称
            tvOrderId,//申请编号
            tvApplyType,//申请类型
            tvApplyCharge,//申请费用
            tvApplyNum,//申请数目
            tvNeedCash,//所需资金
            tvMarginRate,//融资比例
            tvMarginCash,//融资金额
            tvAllotNum,//分配股数
            tvStatus,//申请状态
            tvApplyDay,//申请日期
            tvMarginType;//融资类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspiasia_eipo_activity_mysubscribe_detail);
        // setView must run before initData, because initData writes into the views that setView
        // looks up; reversing the two calls would leave initData using null TextViews.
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
        // The intent must carry this extra, since every later line dereferences it.
        mySubscribeStockInfo = (StockSubscribeInfo) getIntent().getSerializableExtra("STOCK_INFO");

        // The loop does not break, so if the shared list holds the same code twice, the last entry
        // is kept; with no match, newStockInfo stays the empty object.
        for (NewStockItem stockInfo : CMSPIASIA_DataGlobal.newStockMain.newStockList) {
            if (stockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = stockInfo;
            }
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        if (!TextUtils.isEmpty(mySubscribeStockInfo.stockName)) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
        }
        tvOrderId.setText(mySubscribeStockInfo.orderId);
        // The apply type view and the margin type view get the same label. "C" picks the cash
        // string, any other non-empty code picks the margin string, and an empty code sets neither
        // view.
        if (!TextUtils.isEmpty(mySubscribeStockInfo.originLoanType)) {
            if ("C".equals(mySubscribeStockInfo.originLoanType)) {
                tvApplyType.setText(R.string.cmspiasia_eipo_apply_type_cash_2);
                tvMarginType.setText(getString(R.string.cmspiasia_eipo_apply_type_cash_2));
            } else {
                tvApplyType.setText(R.string.cmspiasia_eipo_apply_type_margin_2);
                tvMarginType.setText(getString(R.string.cmspiasia_eipo_apply_type_margin_2));
            }
        }
        // Each amount is parsed with 0 as the default passed to NumberUtil.getDouble and formatted
        // to 2 decimal places; the quantities use 0 places.
        tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.applyFee, 0d), 2));
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.apply_qty, 0d), 0));
        tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0d), 2));

        // The ratio is shown as stored, with a percent sign added, e.g. "50" becomes "50%".
        tvMarginRate.setText(mySubscribeStockInfo.loanRatio + "%");
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0d), 2));
        // Thousands separators are removed before parsing, e.g. "1,000" becomes 1000 and is shown
        // with no decimals.
        tvAllotNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(String.valueOf(mySubscribeStockInfo.lotQty).replace(",", ""), 0d), 0));

        HashMap<String, String> statusMap = CMSPIASIA_ResHelper.getEipoStatusMap(context, R.array.cmspiasia_eipo_status);
        // Status "L" is decided by the allotted quantity rather than by the resource map. For
        // example, "2,000" parses to 2000, which is non-zero and shows lot_qty1, while "0" shows
        // lot_qty2.
        if ("L".equals(mySubscribeStockInfo.originStatus)) {
            boolean isLuck = NumberUtil.getDouble(mySubscribeStockInfo.lotQty.replace(",", ""), 0d) != 0;
            if (!isLuck) {
                tvStatus.setText(context.getString(R.string.cmspiasia_eipo_status_lot_qty2));
            } else {
                tvStatus.setText(context.getString(R.string.cmspiasia_eipo_status_lot_qty1));
            }

        } else {
            // Any other code is looked up in the map; a code missing from the resource array gives
            // null from HashMap.get.
            String statusStr = statusMap.get(mySubscribeStockInfo.originStatus);
            tvStatus.setText(statusStr);
        }

        tvApplyDay.setText(mySubscribeStockInfo.applyTime);
    }

    private void setCostCash() {
    }

}
