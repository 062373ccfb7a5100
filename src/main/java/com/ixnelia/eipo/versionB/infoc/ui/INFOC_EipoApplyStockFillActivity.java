/*
 * Builds two sets of choices when the screen is created. amountItems comes from the IPO's
 * stockMoneyAmountList, and marginTypes and marginRates grow as parallel lists, with cash always
 * at index 0. currentNumber and currentMargin index into these lists. Every picker choice updates
 * one index and calls show, which recomputes the amount, fee, loan and totals from scratch.
 * confirm forwards the formatted texts on screen, not the raw figures, together with the chosen
 * type and rate.
 */
package com.ixnelia.eipo.versionB.infoc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.fennoto.ipo.allot.IpoStockInfo;
import com.fennoto.ipo.allot.QtyAmountItem;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.infoc.bean.INFOC_MarginTypeItem;
import com.ixnelia.eipo.versionB.infoc.bean.INFOC_StockMoneyAmountItem;

import java.util.ArrayList;

/**
 * 填写申购信息: the INFOC order form for an IPO of the list (STOCK_INFO): one of its quantity tiers,
 * in cash (margin type "C") or financed at one of its ratios ("MR", finRatioList), with the
 * handling fee of either; confirming hands the order on to the agreement screen, which hands it
 * to the confirm screen.
 */
public class INFOC_EipoApplyStockFillActivity extends INFOC_EipoBaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate through stockInfo(), which subclasses may override to supply the IPO another
     * way.
     */
    protected IpoStockInfo stockInfo;
    /**
     * One entry per quantity tier, in the order of the IPO's list; picker index i selects entry i.
     */
    private final ArrayList<INFOC_StockMoneyAmountItem> amountItems = new ArrayList<>();
    private final ArrayList<INFOC_MarginTypeItem> marginTypes = new ArrayList<>();
    /** The financed ratio (percent) of each margin type, "0" for cash. */
    protected final ArrayList<String> marginRates = new ArrayList<>();
    /**
     * Both indices start at 0, the first tier and cash, and change only through the pickers.
     */
    private int currentNumber = 0;
    protected int currentMargin = 0;
    protected TextView tvApplyNum, tvMarginType, tvApplyCash, tvNeededCash, tvApplyCharge, tvApplyAllCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsg_eipo_apply_new_stock_fillinfo);
        setStatusBarDrawable();
        tvTitle.setText(getString(R.string.hsg_eipo_apply_title));
        // The extra must be present; a null here throws on the next line.
        stockInfo = stockInfo();
        ((TextView) findViewById(R.id.eipo_fill_tv_stock_name)).setText(stockInfo.stockName);
        ((TextView) findViewById(R.id.eipo_fill_tv_stock_code)).setText(stockInfo.stockCode);
        ((TextView) findViewById(R.id.eipo_tv_fill_stock_price)).setText(stockInfo.issuePriceMax);
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvApplyNum.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        findViewById(R.id.eipo_fill_btn_ensure).setOnClickListener(this);

        // stockMoneyAmountList must not be null, because the for-each loop would throw.
        for (QtyAmountItem item : stockInfo.stockMoneyAmountList) {
            amountItems.add(new INFOC_StockMoneyAmountItem(stockInfo.stockCode, item.qty, item.amount));
        }
        // Cash is always entry 0, so show() treats currentMargin 0 as cash when choosing the fee.
        marginTypes.add(new INFOC_MarginTypeItem(getString(R.string.hsg_eipo_apply_margin_type_no_margin), "C"));
        marginRates.add("0");
        // Financing is offered only when finInd is exactly "true". Ratios are split on commas or
        // semicolons, and any that does not parse to a positive number is skipped. For example,
        // "10,50;0" adds "10%" and "50%" with rates "10" and "50".
        if ("true".equals(stockInfo.finInd) && stockInfo.finRatioList != null) {
            for (String ratio : stockInfo.finRatioList.split("[,;]")) {
                if (NumberUtil.getDouble(ratio, 0) > 0) {
                    marginTypes.add(new INFOC_MarginTypeItem(ratio.trim() + "%", "MR"));
                    marginRates.add(ratio.trim());
                }
            }
        }
        show();
    }

    /** The IPO of the form: the list's (STOCK_INFO). */
    protected IpoStockInfo stockInfo() {
        return (IpoStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
    }

    /** Amount of the tier; the loan its ratio of it; the fee of cash or financing; what the user pays. */
    private void show() {
        // With no tiers there is nothing to show; the confirm button is ignored in that case too.
        if (amountItems.isEmpty()) {
            return;
        }
        INFOC_StockMoneyAmountItem item = amountItems.get(currentNumber);
        // Cash uses the online handling fee and every financed type uses the financing fee.
        String charge = currentMargin == 0 ? stockInfo.onlineHandlingFee : stockInfo.finHandlingFee;
        // The loan is the amount times the rate over 100, to 2 places. For example, 10000 at rate
        // 50 gives 5000.00, and cash at rate "0" gives 0.
        String loan = StringHelper.divide(StringHelper.multiply(item.applyCash, marginRates.get(currentMargin)), "100", 2);
        tvApplyNum.setText(item.applyQty);
        tvMarginType.setText(marginTypes.get(currentMargin).name);
        // Each figure is parsed to a double, with 0 when it cannot be parsed, and shown to 2
        // decimals without grouping; an unparsable fee therefore shows 0.00.
        tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(item.applyCash, 0), 2));
        tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(charge, 0), 2));
        // The total is amount plus fee, and the cash needed is amount minus loan plus fee. For
        // example, 10000 with a 100 fee and a 5000 loan gives 10100.00 and 5100.00.
        tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(StringHelper.add(item.applyCash, charge), 0), 2));
        tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(
                NumberUtil.getDouble(StringHelper.add(StringHelper.sub(item.applyCash, loan), charge), 0), 2));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_fill_et_number || id == R.id.eipo_fill_et_margin_type) {
            // One handler serves both pickers. The flag chooses which options to list, which index
            // the choice updates, and which index the picker opens at.
            final boolean number = id == R.id.eipo_fill_et_number;
            ArrayList<String> options = new ArrayList<>();
            if (number) {
                for (INFOC_StockMoneyAmountItem item : amountItems) {
                    options.add(item.applyQty + getString(R.string.hsg_eipo_apply_margin_type_stock_HKD) + item.applyCash);
                }
            } else {
                for (INFOC_MarginTypeItem item : marginTypes) {
                    options.add(item.name);
                }
            }
            EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (number) {
                        // options1 is the chosen row of the single-column picker, which is an
                        // index into the list that filled it.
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
        } else if (id == R.id.eipo_fill_btn_ensure && !amountItems.isEmpty()) {
            confirm();
        }
    }

    /** Hands the order on to the agreement screen. */
    protected void confirm() {
        // APPLY_NUM, APPLY_ALL_CASH and NEEDED_CASH are the formatted texts on screen, for example
        // "10100.00". MARGIN_TYPE is "C" or "MR", and MARGIN_CASH is always "0".
        Intent intent = new Intent(this, INFOC_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_CODE", stockInfo.stockCode);
        intent.putExtra("STOCK_NAME", stockInfo.stockName);
        intent.putExtra("MARKET_CODE", stockInfo.marketCode);
        intent.putExtra("SEQ_NO", stockInfo.seqNo);
        intent.putExtra("STOCK_PRICE", stockInfo.issuePriceMax);
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_ALL_CASH", tvApplyAllCash.getText().toString());
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        intent.putExtra("MARGIN_TYPE", marginTypes.get(currentMargin).marginType);
        intent.putExtra("MARGIN_RATE", marginRates.get(currentMargin));
        intent.putExtra("MARGIN_CASH", "0");
        startActivity(intent);
    }
}
