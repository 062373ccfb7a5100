package com.ixnelia.eipo.versionB.cpy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.fennoto.trade.bean.ipoquery.FinancingAmountRate;
import com.fennoto.trade.bean.ipoquery.GearInfo;
import com.fennoto.trade.bean.ipoquery.IpoApplicationRecord;
import com.fennoto.trade.bean.ipoquery.IpoIssueInfo;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.cpy.service.CPY_DataGlobal;
import com.ixnelia.eipo.versionB.cpy.service.CPY_EipoDataService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The CPY family's order form, the new-issue page's next step: the IPO (STOCK_INFO), one of its
 * quantity tiers (its gears in CPY_DataGlobal.newStockMain), in cash or, where the IPO has
 * financing-rate tiers, with a loan of its max_margin_ratio, and the fee of either. Confirming
 * sends the application and shows its result; then my applications show again.
 */
public class CPY_EipoConfirmFirstActivity extends CPY_EipoBaseActivity implements View.OnClickListener {
    private IpoIssueInfo stockInfo;
    private final ArrayList<GearInfo> gears = new ArrayList<>();
    /** The loan ratio (percent) of cash, "0", and of financing where the IPO offers it. */
    private final ArrayList<String> loanRatios = new ArrayList<>();
    private int currentNumber = 0;
    private int currentMargin = 0;
    private TextView tvApplyNum, tvMarginType, tvApplyCash, tvNeededCash, tvApplyCharge, tvApplyAllCash;

    public static void intentMe(Context context, IpoIssueInfo stockInfo) {
        Intent intent = new Intent(context, CPY_EipoConfirmFirstActivity.class);
        intent.putExtra("STOCK_INFO", stockInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsg_eipo_apply_new_stock_fillinfo);
        setStatusBarDrawable();
        tvTitle.setText(getString(R.string.cpy_IPOs));
        stockInfo = (IpoIssueInfo) getIntent().getSerializableExtra("STOCK_INFO");
        ((TextView) findViewById(R.id.eipo_fill_tv_stock_name)).setText(stockInfo.stockname);
        ((TextView) findViewById(R.id.eipo_fill_tv_stock_code)).setText(stockInfo.stockCode);
        ((TextView) findViewById(R.id.eipo_tv_fill_stock_price)).setText(stockInfo.issue_price);
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvApplyNum.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        findViewById(R.id.eipo_fill_btn_ensure).setOnClickListener(this);

        for (GearInfo gear : CPY_DataGlobal.newStockMain.gearInfoList) {
            if (stockInfo.stockCode.equals(gear.stock_code)) {
                gears.add(gear);
            }
        }
        boolean financed = false;
        for (FinancingAmountRate rate : CPY_DataGlobal.newStockMain.financingAmountRates) {
            financed |= stockInfo.stockCode.equals(rate.stock_code);
        }
        loanRatios.add("0");
        if (financed) {
            loanRatios.add(stockInfo.max_margin_ratio);
        }
        show();
    }

    private String marginName(int i) {
        return i == 0 ? getString(R.string.hsg_eipo_apply_margin_type_no_margin) : loanRatios.get(i) + "%";
    }

    /** Amount of the gear; the loan its ratio of it; the fee of cash or financing; what the user pays. */
    private void show() {
        if (gears.isEmpty()) {
            return;
        }
        GearInfo gear = gears.get(currentNumber);
        String charge = currentMargin == 0 ? stockInfo.internet_ipo_fee : stockInfo.internet_ipo_fee_margin;
        String loan = StringHelper.divide(StringHelper.multiply(gear.exchange_amt, loanRatios.get(currentMargin)), "100", 2);
        tvApplyNum.setText(gear.qty);
        tvMarginType.setText(marginName(currentMargin));
        tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(gear.exchange_amt, 0), 2));
        tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(charge, 0), 2));
        tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(StringHelper.add(gear.exchange_amt, charge), 0), 2));
        tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(
                NumberUtil.getDouble(StringHelper.add(StringHelper.sub(gear.exchange_amt, loan), charge), 0), 2));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_fill_et_number || id == R.id.eipo_fill_et_margin_type) {
            final boolean number = id == R.id.eipo_fill_et_number;
            ArrayList<String> options = new ArrayList<>();
            for (int i = 0; i < (number ? gears.size() : loanRatios.size()); i++) {
                options.add(number ? gears.get(i).qty + getString(R.string.cpy_share) : marginName(i));
            }
            EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (number) {
                        currentNumber = options1;
                    } else {
                        currentMargin = options1;
                    }
                    show();
                }
            }, new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            }, options, getString(number ? R.string.hsg_eipo_apply_applya_num_pop_title : R.string.hsg_eipo_apply_margin_type_pop_title),
                    number ? currentNumber : currentMargin);
        } else if (id == R.id.eipo_fill_btn_ensure && !gears.isEmpty()) {
            submit(gears.get(currentNumber).qty, loanRatios.get(currentMargin));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void submit(final String qty, final String loanRatio) {
        new AsyncTask<Void, Void, IpoApplicationRecord>() {
            @Override
            protected IpoApplicationRecord doInBackground(Void... voids) {
                return CPY_EipoDataService.getInstance().apply(stockInfo.stockCode, qty, loanRatio);
            }

            @Override
            protected void onPostExecute(IpoApplicationRecord record) {
                final boolean ok = record != null && "1".equals(record.result);
                String message = ok ? getString(R.string.hsg_eipo_confirm_result_success) + "\n" + record.STOCK_NAME + " "
                        + record.QTY + getString(R.string.cpy_share) + " HKD " + record.TOTAL_AMT
                        : record == null || TextUtils.isEmpty(record.errMsg) ? getString(R.string.hsg_eipo_confirm_result_fail) : record.errMsg;
                final EipoAlertDialog dialog = new EipoAlertDialog(context, message, "");
                dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                    @Override
                    public void comfirm() {
                        dialog.dismiss();
                        if (ok) {
                            // the home shows my applications again, with this one
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    }
                });
                dialog.setTitleVisiable(false);
                dialog.show();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
