/*
 * Drives the HSG order form. onCreate reads the intent, builds the cash and loan choices, then
 * starts two background loads: buying power and the IPO's quantity tiers. Picking a tier or a loan
 * option reruns setCash, which derives the loan, cash needed, interest and total from the amount
 * on screen. The confirm button copies these values into an intent for HSG_EipoConfirmActivity. A
 * success or fail result from that screen closes this one as well.
 */
package com.ixnelia.eipo.versionB.hsg.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.hsg.service.HSG_EipoDataService;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.buy.BuyOrderRow;
import com.fennoto.ipo.buy.NewStockRow;
import com.fennoto.ipo.buy.PurchaseResponse;
import com.fennoto.ipo.buy.StockMoneyAmountRow;
import com.fennoto.ipo.buy.StockMoneyResponse;

import java.util.ArrayList;

/**
 * 填写申购信息: the HSG order form, for a new application (STOCK_INFO) or a change of one
 * (MY_SUB_STOCK_INFO with IS_MODIFY). It loads the buying power and the IPO's quantity tiers, offers
 * cash or the IPO's loan percentage, works out the loan, the cash needed and the interest over the
 * loan days, and hands all of them to HSG_EipoConfirmActivity.
 */
public class HSG_EipoApplyStockFillActivity extends HSG_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "HSG_EipoApplyStockFillActivity";

    private TextView tvAccountMoney, tvAccountNumber, tvStockName, tvStockCode, tvStockPrice;
    private TextView tvMarginType, tvApplyNum, tvApplyCash, tvNeededCash, tvApplyCharge, tvApplyAllCash, tvInterest;
    private Button btConfirm;

    /**
     * Shared instance whose calls block, so they are made only from doInBackground.
     */
    private HSG_EipoDataService mDataService = HSG_EipoDataService.getInstance();
    /**
     * Replaced by the STOCK_INFO extra or, for a change, by the matching cached row. It starts as
     * an empty row so fields can still be set when no cached row matches.
     */
    private NewStockRow newStockInfo = new NewStockRow();
    /**
     * Stays an empty row for a new application, so the ORDER_ID sent on is that row's default
     * order_id.
     */
    private BuyOrderRow mySubscribeStockInfo = new BuyOrderRow();
    private boolean isModify = false;

    /** Loan percentages ("0" is cash), parallel to marginPopArray. */
    private ArrayList<String> marginRates = new ArrayList<>();
    private ArrayList<String> marginPopArray = new ArrayList<>();
    /**
     * Index into marginRates and marginPopArray: 0 is cash, 1 the IPO's loan percentage when one
     * is offered.
     */
    private int currentMargin = 0;

    /**
     * Quantity tiers, filled once by execApplyNum. numberPopArray holds their picker labels at the
     * same indices.
     */
    private ArrayList<StockMoneyAmountRow> applyNumInfoArray = new ArrayList<>();
    private ArrayList<String> numberPopArray = new ArrayList<>();
    /**
     * Stays 0, the first tier, unless a change matches its existing order quantity.
     */
    private int currentNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsg_eipo_apply_new_stock_fillinfo);
        // initView must run first because initData writes into the views it finds. Both loads
        // start after initData so that marginRates exists when setApplyNum reaches setCash.
        initView();
        initData();
        execFunds();
        execApplyNum();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (TextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify) {
            // Requires the MY_SUB_STOCK_INFO extra when IS_MODIFY is set; it is read without a
            // null check.
            mySubscribeStockInfo = (BuyOrderRow) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
            // The IPO's loan terms come from the cached open list.
            for (NewStockRow row : com.ixnelia.eipo.versionB.hsg.service.HSG_DataGlobal.newStockMain.newStockList) {
                // If several cached rows share the code, the last one wins. If none does,
                // newStockInfo stays the empty row with no loan terms, so only cash is offered.
                if (row.stock_code.equals(mySubscribeStockInfo.stock_code)) {
                    newStockInfo = row;
                }
            }
            // When a cached row matched, newStockInfo is that cached object itself, so these
            // writes also change the row held in HSG_DataGlobal.
            newStockInfo.stock_code = mySubscribeStockInfo.stock_code;
            newStockInfo.stock_name = mySubscribeStockInfo.stock_name;
            newStockInfo.eiponum = mySubscribeStockInfo.eiponum;
            // tvTitle comes from the base activity's title bar.
            tvTitle.setText(getString(R.string.hsg_eipo_edit_title));
        } else {
            // Requires the STOCK_INFO extra for a new application; it is read without a null
            // check.
            newStockInfo = (NewStockRow) getIntent().getSerializableExtra("STOCK_INFO");
            tvTitle.setText(getString(R.string.hsg_eipo_apply_title));
        }

        // Cash is always option 0 with rate "0", so both lists stay aligned and the default is no
        // loan.
        marginRates.add("0");
        marginPopArray.add(getString(R.string.hsg_eipo_apply_margin_type_no_margin));
        // The loan option is added only when loan_percentage parses above zero. It is kept to two
        // decimals by keepDecimal, and the picker label adds a "%" sign.
        if (NumberUtil.getDouble(newStockInfo.loan_percentage, 0) > 0) {
            String percent = StringHelper.keepDecimal(newStockInfo.loan_percentage, 2);
            marginRates.add(percent);
            marginPopArray.add(percent + "%");
            // A change that already carries a loan ratio opens on the loan option. Only the IPO's
            // percentage is used, not the order's own ratio value.
            if (isModify && NumberUtil.getDouble(mySubscribeStockInfo.loan_ratio, 0) > 0) {
                currentMargin = 1;
            }
        }

        // The login id is looked up under the lower-cased broker key.
        tvAccountNumber.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        tvStockName.setText(newStockInfo.stock_name);
        tvStockCode.setText(newStockInfo.stock_code);
        tvStockPrice.setText(newStockInfo.highest_price + " " + newStockInfo.ccy);
        // currentMargin is 0 or 1 here, and 1 is set only after index 1 was added.
        tvMarginType.setText(marginPopArray.get(currentMargin));
    }

    private void execFunds() {
        new AsyncTask<Void, Void, PurchaseResponse>() {
            @Override
            protected PurchaseResponse doInBackground(Void... voids) {
                return mDataService.getUsableMoney();
            }

            @Override
            protected void onPostExecute(PurchaseResponse response) {
                if (response != null && "1".equals(response.result)) {
                    // Shown only for a reply whose result is "1". Otherwise the view keeps its
                    // layout text. An unreadable purchase value shows as 0.00.
                    tvAccountMoney.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(response.purchase, 0), 2));
                }
            }
        }.execute();
    }

    private void execApplyNum() {
        new AsyncTask<Void, Void, StockMoneyResponse>() {
            @Override
            protected StockMoneyResponse doInBackground(Void... voids) {
                // The market is fixed to "HKG" for every IPO.
                return mDataService.getGearAndMoney(newStockInfo.stock_code, "HKG");
            }

            @Override
            protected void onPostExecute(StockMoneyResponse response) {
                // A null or failed reply leaves the tier lists empty, so confirm stays inert.
                if (response == null || !"1".equals(response.result)) {
                    return;
                }
                // Each tier adds a picker label (quantity, the HKD label text, amount) and its row
                // at the same index. In a change, the tier whose apply_qty equals the order's
                // order_qty becomes the selection, the last one if several match.
                for (StockMoneyAmountRow row : response.stockMoneyAmountList) {
                    numberPopArray.add(row.apply_qty + getString(R.string.hsg_eipo_apply_margin_type_stock_HKD) + row.apply_amount);
                    applyNumInfoArray.add(row);
                    if (isModify && row.apply_qty.equals(mySubscribeStockInfo.order_qty)) {
                        currentNumber = applyNumInfoArray.size() - 1;
                    }
                }
                // Without tiers, the quantity and amount views keep their layout text.
                if (applyNumInfoArray.size() > 0) {
                    setApplyNum();
                }
            }
        }.execute();
    }

    private void setApplyNum() {
        // currentNumber is within range because the picker offers exactly the labels built
        // alongside applyNumInfoArray.
        StockMoneyAmountRow row = applyNumInfoArray.get(currentNumber);
        tvApplyNum.setText(row.apply_qty);
        // setCash reads this text back as the amount, so the loan is computed from the value shown
        // here. An unreadable apply_amount shows as 0.00.
        tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(row.apply_amount, 0), 2));
        setCash();
    }

    /** Loan = amount x percentage; cash needed = amount - loan; interest = loan x rate% x days / 365. */
    private void setCash() {
        // Uses the displayed amount, so a margin change before any tier loads works from the
        // layout's initial text.
        String applyCash = tvApplyCash.getText().toString();
        // Loan = amount x rate / 100, e.g. 10000.00 x 50.00 / 100 = 5000.00. With cash the rate is
        // "0", so the loan is 0.
        String loan = StringHelper.divide(StringHelper.multiply(applyCash, marginRates.get(currentMargin)), "100", 2);
        // Interest stays "0" when there is no loan.
        String interest = "0";
        if (NumberUtil.getDouble(loan, 0) > 0) {
            // Dividing by 36500 turns the percent rate into a fraction (/100) and the days into
            // years (/365). For example, loan 5000.00 at loan_interest 3.65 for loan_day 7 gives
            // 5000 x 3.65 x 7 / 36500 = 3.50. A null loan_day counts as 0 days.
            interest = StringHelper.divide(StringHelper.multiply(StringHelper.multiply(loan, newStockInfo.loan_interest),
                    newStockInfo.loan_day == null ? "0" : newStockInfo.loan_day), "36500", 2);
        }
        // The handling charge is always shown as 0.00 and is not computed.
        tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(0, 2));
        // Cash needed = amount - loan, e.g. 10000.00 - 5000.00 = 5000.00.
        tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(StringHelper.sub(applyCash, loan), 0), 2));
        tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0), 2));
        // Total = amount + interest, with no charge added, e.g. 10000.00 + 3.50 = 10003.50.
        tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(StringHelper.add(applyCash, interest), 0), 2));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_fill_et_margin_type) {
            // The picker opens at the current choice. Its chosen index maps directly into
            // marginRates and marginPopArray because both were filled in the same order.
            EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    currentMargin = options1;
                    tvMarginType.setText(marginPopArray.get(currentMargin));
                    setCash();
                }
            }, new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            }, marginPopArray, getString(R.string.hsg_eipo_apply_margin_type_pop_title), currentMargin);
        } else if (id == R.id.eipo_fill_et_number) {
            // Before the tiers arrive, numberPopArray is empty and the picker is given no options.
            EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    currentNumber = options1;
                    setApplyNum();
                }
            }, new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            }, numberPopArray, getString(R.string.hsg_eipo_apply_applya_num_pop_title), currentNumber);
        } else if (id == R.id.eipo_fill_btn_ensure) {
            // Confirm does nothing until at least one tier has loaded, so nothing is sent without
            // a quantity and an amount.
            if (applyNumInfoArray.isEmpty()) {
                return;
            }
            String applyCash = tvApplyCash.getText().toString();
            String marginRate = marginRates.get(currentMargin);
            Intent intent = new Intent(this, HSG_EipoConfirmActivity.class);
            intent.putExtra("STOCK_CODE", newStockInfo.stock_code);
            intent.putExtra("STOCK_NAME", newStockInfo.stock_name);
            intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
            intent.putExtra("APPLY_CASH", applyCash);
            // Adds the shown charge, always 0.00, to the amount.
            intent.putExtra("APPLY_CASH_CHARGE", StringHelper.add(applyCash, tvApplyCharge.getText().toString()));
            intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
            intent.putExtra("MARGIN_RATE", marginRate);
            // Recomputes the loan from the shown amount and the chosen rate, the same way setCash
            // does.
            intent.putExtra("MARGIN_CASH", StringHelper.divide(StringHelper.multiply(applyCash, marginRate), "100", 2));
            intent.putExtra("MARGIN_TYPE", marginPopArray.get(currentMargin));
            intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());
            intent.putExtra("INTEREST", tvInterest.getText().toString());
            intent.putExtra("INTERESTRATE", newStockInfo.loan_interest);
            intent.putExtra("STOCK_PRICE", newStockInfo.highest_price);
            intent.putExtra("IS_MODIFY", isModify);
            // For a new application this is the empty BuyOrderRow's order_id.
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.order_id);
            intent.putExtra("STOCK_INFO", newStockInfo);
            intent.putExtra("MY_SUB_STOCK_INFO", mySubscribeStockInfo);
            // Request code 0; onActivityResult looks only at the result code.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two codes close the form, so returning from the confirm screen with any other
        // result leaves it open for edits.
        if (resultCode == HSG_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == HSG_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
}
