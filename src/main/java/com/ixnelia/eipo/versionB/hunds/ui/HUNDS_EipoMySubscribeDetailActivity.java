package com.ixnelia.eipo.versionB.hunds.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal;
import com.fennoto.ipo.financing.MySubscribeRow;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.financing.NewStockRow;

/**
 * 我的认购--详情
 */
public class HUNDS_EipoMySubscribeDetailActivity extends HUNDS_EipoBaseActivity{

    public static final String TAG = "HUNDS_EipoMySubscribeDetailActivity";


    // 新股代码
    private TextView tvStockCode;
    // 申购类型
    private TextView tvApplyType;
    // 申购数量
    private TextView tvApplyNum;
    // 申购总金额
    private TextView tvAllApplyCash;
    // 融资比例
    private TextView tvMarginRate;
    // 认购所需款项
    private TextView tvNeededPayCash;
    // 融资利息利率
    private TextView tvMarginInterestRate;
    // 中签股数
    private TextView tvNumOfSigns;
    // 手续费
    private TextView tvCharge;
    // 申购状态
    private TextView tvApplyStatus;
    // 结果日期
    private TextView tvApplyDay;


    private MySubscribeRow mySubscribeStockInfo = new MySubscribeRow();

    private NewStockRow newStockInfo = new NewStockRow();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hunds_eipo_activity_mysubscribe_detail);
        // setView must run before initData, because initData writes into the TextViews that
        // setView looks up.
        setView();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }


    /**
     * 设置控件
     */
    private void setView() {
        setStatusBarDrawable();

        tvTitle.setText(getResources().getString(R.string.hunds_eipo_mysub_detail_activity_title));

        tvStockCode = findViewById(R.id.tv_eipo_mysub_stock_code);
        tvApplyType = findViewById(R.id.tv_eipo_mysub_apply_type);
        tvApplyNum = findViewById(R.id.tv_eipo_mysub_apply_num);

        tvAllApplyCash = findViewById(R.id.tv_eipo_mysub_all_apply_cash);
        tvMarginRate = findViewById(R.id.tv_eipo_mysub_margin_rate);
        tvNeededPayCash = findViewById(R.id.tv_eipo_mysub_needed_pay_cash);
        tvMarginInterestRate = findViewById(R.id.tv_eipo_mysub_margin_interest_rate);

        tvNumOfSigns = findViewById(R.id.tv_eipo_mysub_num_of_signs);
        tvCharge = findViewById(R.id.tv_eipo_mysub_charge);
        tvApplyStatus = findViewById(R.id.tv_eipo_mysub_apply_status);
        tvApplyDay = findViewById(R.id.tv_eipo_mysub_apply_day);
    }

    /**
     * 初始化
     */
    private void initData() {
        Intent intent = getIntent();
        // The rest of initData reads fields of this object without a null check, so the caller
        // must supply a "STOCK_INFO" extra.
        mySubscribeStockInfo = (MySubscribeRow) intent.getSerializableExtra("STOCK_INFO");

        // There is no break, so the last row with a matching code wins. If no row matches,
        // newStockInfo stays the default empty instance.
        for (NewStockRow temp: HUNDS_DataGlobal.newStockMain.newStockList) {
            if (temp.stockCode.equals(mySubscribeStockInfo.stockCode)) {
                newStockInfo = temp;
            }
        }

        tvStockCode.setText(mySubscribeStockInfo.stockCode);

        // Only "0" means a cash application. Any other apply_type, including null, is shown as a
        // margin application.
        if ("0".equals(mySubscribeStockInfo.apply_type)) // by cash
            tvApplyType.setText(getString(R.string.hunds_eipo_mysub_detail_activity_apply_by_cash));
        else // by margin
            tvApplyType.setText(getString(R.string.hunds_eipo_mysub_detail_activity_apply_by_margin));

        tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
        tvAllApplyCash.setText(mySubscribeStockInfo.apply_amount);

        // deposit_rate is a fraction, shown as a percentage with two decimals: 0.1 becomes
        // "10.00%". A value getDouble can't parse falls back to 0.0 and shows "0.00%".
        tvMarginRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.deposit_rate, 0.0) * 100, 2) + "%");
        tvNeededPayCash.setText(mySubscribeStockInfo.deposit_amount);
        tvMarginInterestRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.ipo_interest_rate, 0.0) * 100, 2) + "%");

        // This is a default. The status branches below may replace it with "--" or set it again.
        tvNumOfSigns.setText(mySubscribeStockInfo.quantity_allotted);
        tvCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.handling_fee, 0.0), 2));

        // 状态=0
        if (mySubscribeStockInfo.status.equals("0")) {
            tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_has_apply));
            tvNumOfSigns.setText("--");
            // 状态=1
        } else if (mySubscribeStockInfo.status.equals("1")) {

            // Under status "1", status_check "A" or "O" shows as applied and "R" as rejected. Any
            // other value leaves the status text unset.
            if (mySubscribeStockInfo.status_check.equals("A") || mySubscribeStockInfo.status_check.equals("O")) {
                tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_has_apply));
            } else if (mySubscribeStockInfo.status_check.equals("R")) {
                tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_approval_reject));
            }

            tvNumOfSigns.setText("--");
            // 状态=2
        } else if (mySubscribeStockInfo.status.equals("2")) {
            // Under status "2", a zero allotment means results are not yet published, while a
            // positive one means shares were won. A negative value matches neither branch.
            if (NumberUtil.getDouble(mySubscribeStockInfo.quantity_allotted, 0.0) == 0.0) {// 未公布
                tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_unpublished));
                tvNumOfSigns.setText("--");
            }
            if (NumberUtil.getDouble(mySubscribeStockInfo.quantity_allotted, 0.0) > 0.0) { // 已公布，已中签
                tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_has_win_bid));
                tvNumOfSigns.setText(mySubscribeStockInfo.quantity_allotted);
            }
            // 状态=3
        } else if (mySubscribeStockInfo.status.equals("3")) {
            // Under status "3", results are final, so a zero allotment is shown as its number and
            // means no shares were won.
            tvNumOfSigns.setText(mySubscribeStockInfo.quantity_allotted);
            if (NumberUtil.getDouble(mySubscribeStockInfo.quantity_allotted, 0.0) == 0.0) { // 未中签
                tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_no_win_bid));
            } else if (NumberUtil.getDouble(mySubscribeStockInfo.quantity_allotted, 0.0) > 0.0) { // 已公布，已中签
                tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_has_win_bid));
            }
            // 状态=4
        } else if (mySubscribeStockInfo.status.equals("4")) {
            if (NumberUtil.getDouble(mySubscribeStockInfo.quantity_allotted, 0.0) > 0.0) { // 已公布，已中签
                tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_has_win_bid));
                tvNumOfSigns.setText(mySubscribeStockInfo.quantity_allotted);
            }
            if (NumberUtil.getDouble(mySubscribeStockInfo.quantity_allotted, 0.0) == 0.0) {
                tvApplyStatus.setText(context.getString(R.string.hunds_eipo_status_no_win_bid));
                tvNumOfSigns.setText(mySubscribeStockInfo.quantity_allotted);
            }
        }

        //结果日期是从接口返回时间
        tvApplyDay.setText(DateHelper.getFormatDate(mySubscribeStockInfo.business_date, "yyyyMMdd", "yyyy-MM-dd"));

    }


    private void setCostCash() {
	}


}
