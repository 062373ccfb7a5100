/*
 * Binds the views once in onCreate, then fills them in initData from two serializable extras.
 * Nothing is fetched here, so the caller must load the detail before starting the screen. The list
 * row supplies only the subscription id; every other figure comes from the detail.
 */
package com.ixnelia.eipo.versionB.ttl.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fennoto.eipo.subscription2.EipoMySubscribeDetail;
import com.fennoto.eipo.subscription2.MyStockInfo;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;

/**
 * The TTL family's detail of one application: the row of my list (MY_STOCK_INFO) with the
 * back-end's detail of it (STOCK_INFO): quantity, amount, cash or margin with its lending
 * percentage, fee, interest rate, status and date.
 */
public class TTL_EipoMySubscribeDetailActivity extends TTL_EipoBaseActivity {
    /**
     * Bound in onCreate after setContentView and written only by initData.
     */
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvOrderId;
    private TextView tvApplyNum;
    private TextView tvApplyCash;
    private TextView tvApplyType;
    private TextView tvMarginRate;
    private TextView tvApplyCharge;
    private TextView tvInterestRate;
    private TextView tvStatus;
    private TextView tvApplyDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. tvTitle and
        // setStatusBarDrawable are inherited from the base screens.
        setContentView(R.layout.ttl_eipo_activity_mysubscribe_detail);
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.iasia_eipo_mysub_detail_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);
        tvOrderId = (TextView) findViewById(R.id.tv_eipo_mysub_apply_id);
        tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
        tvApplyCash = (TextView) findViewById(R.id.tv_eipo_mysub_need_cash);
        tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
        tvApplyCharge = (TextView) findViewById(R.id.tv_eipo_mysub_apply_charge);
        tvInterestRate = (TextView) findViewById(R.id.tv_eipo_mysub_interest_rate);
        tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);
        tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);
        // Runs last, once every view is bound.
        initData();
    }

    private void initData() {
        EipoMySubscribeDetail detail = (EipoMySubscribeDetail) getIntent().getSerializableExtra("STOCK_INFO");
        MyStockInfo row = (MyStockInfo) getIntent().getSerializableExtra("MY_STOCK_INFO");
        // Without a detail, the views keep their layout text. A missing row only blanks the order
        // id.
        if (detail == null) {
            return;
        }
        tvStockCode.setText(detail.stockCode);
        tvStockName.setText(detail.stockName);
        tvOrderId.setText(row == null ? "" : row.SubscriptionID);
        // Quantities show no decimals and amounts two. 0d is the fallback given to getDouble for
        // each figure.
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(detail.AppliedQty, 0d), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(detail.AppliedAmount, 0d), 2));
        // Margin is judged by the lending percentage alone. "90" gives the margin label and "90%";
        // "0" gives the cash label and "0%".
        boolean margin = NumberUtil.getDouble(detail.LendingPercentage, 0d) > 0;
        tvApplyType.setText(margin ? R.string.ttl_eipo_apply_margin_type_margin : R.string.ttl_eipo_apply_margin_type_no_margin);
        tvMarginRate.setText(margin ? detail.LendingPercentage + "%" : "0%");
        tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(detail.AppliedFeeAmount, 0d), 2));
        // The rate is shown as sent, with % appended, for cash applications too.
        tvInterestRate.setText(detail.InterestRate + "%");
        tvStatus.setText(detail.Status);
        tvApplyDay.setText(detail.InputDate);
    }
}
