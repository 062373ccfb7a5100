/*
 * Fills the inherited order form from the IPO passed in the intent and the cached CPY query, then
 * submits the form through CPY_EipoDataService. stockInfo() turns CPY's issue, gear and rate-tier
 * beans into the form's IpoStockInfo. confirm() reads the chosen quantity and ratio, sends them
 * off the main thread and reports the returned record in an EipoAlertDialog. The cache must
 * already hold the query reply that listed this IPO, or no gears are found.
 */
package com.ixnelia.eipo.versionB.cpy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fennoto.ipo.allot.IpoStockInfo;
import com.fennoto.ipo.allot.QtyAmountItem;
import com.fennoto.trade.bean.ipoquery.FinancingAmountRate;
import com.fennoto.trade.bean.ipoquery.GearInfo;
import com.fennoto.trade.bean.ipoquery.IpoApplicationRecord;
import com.fennoto.trade.bean.ipoquery.IpoIssueInfo;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.cpy.service.CPY_DataGlobal;
import com.ixnelia.eipo.versionB.cpy.service.CPY_EipoDataService;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoApplyStockFillActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The CPY family's order form, the new-issue page's next step: INFOC's form (a quantity tier, in
 * cash or financed at a ratio, with the fee of either) on the IPO (STOCK_INFO) with its gears from
 * CPY_DataGlobal.newStockMain, financed at its max_margin_ratio where it has financing-rate tiers.
 * Confirming sends the application itself and shows its result; then my applications show again.
 */
public class CPY_EipoConfirmFirstActivity extends INFOC_EipoApplyStockFillActivity {

    /**
     * CPY_EipoConfirmFirstActivityFactory calls this by reflection, so its name and parameters
     * must stay as they are.
     */
    public static void intentMe(Context context, IpoIssueInfo stockInfo) {
        Intent intent = new Intent(context, CPY_EipoConfirmFirstActivity.class);
        intent.putExtra("STOCK_INFO", stockInfo);
        context.startActivity(intent);
    }

    @Override
    protected IpoStockInfo stockInfo() {
        IpoIssueInfo issue = (IpoIssueInfo) getIntent().getSerializableExtra("STOCK_INFO");
        IpoStockInfo info = new IpoStockInfo();
        info.stockCode = issue.stockCode;
        info.stockName = issue.stockname;
        info.issuePriceMax = issue.issue_price;
        info.onlineHandlingFee = issue.internet_ipo_fee;
        info.finHandlingFee = issue.internet_ipo_fee_margin;
        info.finRatioList = issue.max_margin_ratio;
        // Only gears whose stock_code equals this issue's code become quantity rows; for example,
        // cached gears for 01234, 01234 and 05678 give issue 01234 two rows.
        for (GearInfo gear : CPY_DataGlobal.newStockMain.gearInfoList) {
            if (issue.stockCode.equals(gear.stock_code)) {
                QtyAmountItem item = new QtyAmountItem();
                item.qty = gear.qty;
                item.amount = gear.exchange_amt;
                info.stockMoneyAmountList.add(item);
            }
        }
        // One matching rate tier turns financing on. Further matches change nothing, and no match
        // leaves finInd as IpoStockInfo set it.
        for (FinancingAmountRate rate : CPY_DataGlobal.newStockMain.financingAmountRates) {
            if (issue.stockCode.equals(rate.stock_code)) {
                info.finInd = "true";
            }
        }
        return info;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void confirm() {
        // Both values are read on the main thread before the task starts, because the worker must
        // not touch views.
        final String qty = tvApplyNum.getText().toString(), loanRatio = marginRates.get(currentMargin);
        // Disabled so that a second tap cannot send a second application while the first is in
        // flight; the result callback re-enables it whatever the outcome.
        findViewById(R.id.eipo_fill_btn_ensure).setEnabled(false);
        new AsyncTask<Void, Void, IpoApplicationRecord>() {
            @Override
            protected IpoApplicationRecord doInBackground(Void... voids) {
                return CPY_EipoDataService.getInstance().apply(stockInfo.stockCode, qty, loanRatio);
            }

            @Override
            protected void onPostExecute(IpoApplicationRecord record) {
                findViewById(R.id.eipo_fill_btn_ensure).setEnabled(true);
                final boolean ok = record != null && "1".equals(record.result);
                // A success reads, for example, as the success text, a newline, then "Name
                // 2000<share unit> HKD 6060.00". A failure shows the server's errMsg, or the
                // generic failure text when errMsg is empty or no record came back.
                String message = ok ? getString(R.string.hsg_eipo_confirm_result_success) + "\n" + record.STOCK_NAME + " "
                        + record.QTY + getString(R.string.cpy_share) + " HKD " + record.TOTAL_AMT
                        : record == null || TextUtils.isEmpty(record.errMsg) ? getString(R.string.hsg_eipo_confirm_result_fail) : record.errMsg;
                final EipoAlertDialog dialog = new EipoAlertDialog(context, message, "");
                dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                    @Override
                    public void comfirm() {
                        dialog.dismiss();
                        // On failure the form stays open with its choices, so the user can change
                        // them and confirm again.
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
