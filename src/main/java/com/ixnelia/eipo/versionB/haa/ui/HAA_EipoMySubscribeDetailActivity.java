/*
 * Shows one subscription record passed in as a SubscribeRecord and fills the detail text views
 * from its fields. The listing day comes from the entry in the global new-stock list with the same
 * stock code. onCreate must bind the views in setView before initData writes to them. Quantities
 * are shown without decimals and money with two. The paid amount is derived from the order amount,
 * loan amount and fee, and the status code becomes text through the haa_eipo_status resource map.
 */
package com.ixnelia.eipo.versionB.haa.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.Map;

/**
 * eIPO 我认购的新股  详情
 */
public class HAA_EipoMySubscribeDetailActivity extends CMSPAYERS_EipoBaseActivity {

    public final static String TAG = "HAA_EipoMySubscribeDetailActivity";
    private TextView tvStockCode; //新股代码
    private TextView tvStockName; //新股名称
    private TextView tvApplyNum; //申请股数
    private TextView tvApplyCash; //申请金额
    private TextView tvMarginCash; //申请融资金额
    private TextView tvCostCash; //实付金额（申请金额-融资金额+手续费）
    private TextView tvInterest; //融资利息
    private TextView tvListingDay; //上市日
    private TextView tvAllotNum; //已派发股数
    private TextView tvStatus; //新股状态

    /**
     * Replaced by the intent extra at the start of initData.
     */
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord(); //我认购的新股信息
    /**
     * Stays this fresh instance when no listed stock matches the record's code, so the listing day
     * then shows whatever tradeDate a new NewStockInfo holds.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haa_eipo_activity_mysubscribe_detail);
        setView();
        initData();

        Logger2.debug(TAG, "  onCreate ....");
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
        tvAllotNum = (TextView) findViewById(R.id.tv_eipo_mysub_allot_num);
        tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);
    }

    private void initData() {
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("STOCK_INFO");
        // The loop does not stop on a match, so when the list holds the same code twice the last
        // entry wins.
        for(NewStockInfo stockInfo : CMSPAYERS_DataGlobal.newStockMain.newStockList){
            if(stockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = stockInfo;
            }
        }
        tvStockCode.setText(mySubscribeStockInfo.stockCode);
        tvStockName.setText(mySubscribeStockInfo.stockName);
        // The order quantity is formatted with no decimals; the three amounts below use two.
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderQty, 0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0), 2));
        tvListingDay.setText(newStockInfo.tradeDate);

        setInterest();
        setCostCash();

        // The allotted quantity is shown as the raw string, without number formatting.
        tvAllotNum.setText(mySubscribeStockInfo.lot_qty);

        // Status codes map to display text through the haa_eipo_status array; a code missing from
        // the map yields null, which TextView shows as empty text.
        Map<String, String> statusMap = ResHelper.getCommMap(context, R.array.haa_eipo_status);
        String status = statusMap.get(mySubscribeStockInfo.status);
        tvStatus.setText(status);
    }

    private void setInterest() {
        // The loan fee is shown as the financing interest, with two decimals.
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanFee, 0), 2));
    }

    private void setCostCash() {
        // Each input is brought to two decimals before the loan is subtracted from the order
        // amount and the fee added, e.g. order 10000.00, loan 9000.00, fee 100.50 gives 1000.00 +
        // 100.50 = 1100.50.
        String costCash =
                StringHelper.add(
                    StringHelper.keepDecimal(StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount,2), StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount , 2)), 2),
                    StringHelper.keepDecimal(mySubscribeStockInfo.applyFee, 2));
        // The string result is parsed back to a double only so it can be formatted to two
        // decimals.
        tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(costCash, 0) , 2));
    }


}
