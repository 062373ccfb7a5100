/*
 * Confirms an IPO subscription before it is sent to the server, either as a new application or as
 * an edit of an existing order. onCreate binds the views. initData then fills the screen from
 * intent extras and from the matching entry in the global new-stock list, reformatting its dates
 * and computing financing interest. Pressing confirm disables the button and runs an AsyncTask
 * that rebuilds the request from the text shown on screen and calls addNewIpo or updateIpo on the
 * shared data service. A "Y" result can append a record to a per-user JSON history in preferences,
 * and the result dialog's OK button sets the activity result and closes the screen.
 */
package com.ixnelia.eipo.versionB.cjs.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CJS_EipoConfirmActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "IASIA_EipoConfirmActivity";
    /**
     * Result codes passed to setResult when the user confirms the outcome dialog; the back button
     * finishes without setting either, and a null response sets neither because the screen stays
     * open.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    private TextView tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCashCharge, tvNeededCash, tvMarginRate, tvMarginCash;
    private TextView tvFinRate, tvFinInterest;//融资费率 融资利息
    private TextView tvApplyDate, tvApplyLastTime, tvFinApplyLastTime, tvAllotDate, tvRefundDate, tvPriceDate, tvTradingDate;

    /**
     * Raw strings from the intent extras and the reformatted dates; these strings, not parsed
     * numbers, feed both the views and, through the views, the request.
     */
    private String stockCode, applyDate, applyLastTime, fin_apply_last_time, stockName, stockApplyNum, stockApplyCashCharge,
            neededCash, marginRate, marginCash, finRate, finInterest, applyCharge, marginType, orderId;


    private String refund_date, payment_date;//退款日和缴款日
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;
    private String stockPrice = "";
    /**
     * Read from the IS_MODIFY extra; decides whether confirm calls execSubmitEdit or
     * execSubmitApply.
     */
    private boolean isModify = false;
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

    /**
     * Stays as an empty default when the stock code is not found in the global list, so the date
     * reads in initData still have an object to read from.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    private String allot_date;
    private String pricing_date;
    private String tradingDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cjs_eipo_activty_confirm_layout);
        // Views are bound first because setListener and initData both use them.
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        mIBack= (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.iasia_eipo_confirm_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCashCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash_charge);
        tvNeededCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_needed_cash);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
        tvMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);
        tvFinRate = (TextView) findViewById(R.id.tv_eipo_fin_rate);
        tvFinInterest = (TextView) findViewById(R.id.tv_eipo_fin_interest);
        tvApplyDate = (TextView) findViewById(R.id.tv_eipo_apply_date);
        tvAllotDate = (TextView) findViewById(R.id.tv_eipo_allot_date);
        tvApplyLastTime = (TextView) findViewById(R.id.tv_eipo_apply_last_time);
        tvFinApplyLastTime = (TextView) findViewById(R.id.tv_eipo_fin_apply_last_time);
        tvRefundDate = (TextView) findViewById(R.id.tv_eipo_refund_date);
        tvPriceDate = (TextView) findViewById(R.id.tv_eipo_pricing_date);
        tvTradingDate = (TextView) findViewById(R.id.tv_eipo_trade_date);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        // The save-to-account-book toggle is shown only under the JYB broker configuration, which
        // is the same check made before saveToAccountBook is called.
        if (!BrokerConfig.isJYB()) {
            rlSaveArea.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();
        Intent intent = getIntent();
        // Without extras every field stays null and finInterest is never computed, so the views
        // below are given null values.
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCashCharge = intent.getStringExtra("APPLY_CASH_CHARGE");
            neededCash = intent.getStringExtra("NEEDED_CASH");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            marginCash = intent.getStringExtra("MARGIN_CASH");
            applyCharge = intent.getStringExtra("APPLY_CHARGE");
            marginType = intent.getStringExtra("MARGIN_TYPE");
            orderId = intent.getStringExtra("ORDER_ID");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            finRate = intent.getStringExtra("FIN_RATE");

            isModify = intent.getBooleanExtra("IS_MODIFY", false);
            // getGlobalNewStock scans the whole list on each call; a miss keeps the default
            // newStockInfo.
            if (getGlobalNewStock(stockCode) != null) {
                newStockInfo = getGlobalNewStock(stockCode);
            }

            /********* 公布表日期轉為 yyyy-MM-dd，時間轉為 yyyy-MM-dd HH:mm:ss ***********/
            applyDate = DateHelper.getFormatDate(newStockInfo.applyDate, "yyyyMMdd", "yyyy-MM-dd");
            // Dates in the global list arrive as yyyyMMdd and times as yyyyMMddHHmmss; all are
            // turned into yyyy-MM-dd forms here for display.
            applyLastTime = DateHelper.getFormatDate(newStockInfo.applyLastTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
            fin_apply_last_time = DateHelper.getFormatDate(newStockInfo.fin_apply_last_time, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
            allot_date = DateHelper.getFormatDate(newStockInfo.allot_date, "yyyyMMdd", "yyyy-MM-dd");
            pricing_date = DateHelper.getFormatDate(newStockInfo.pricing_date, "yyyyMMdd", "yyyy-MM-dd");
            refund_date = DateHelper.getFormatDate(newStockInfo.refund_date, "yyyyMMdd", "yyyy-MM-dd");
            tradingDate = DateHelper.getFormatDate(newStockInfo.tradingDate, "yyyyMMdd", "yyyy-MM-dd");
            payment_date = DateHelper.getFormatDate(newStockInfo.payment_date, "yyyyMMdd", "yyyy-MM-dd");
            // Must run after the conversions above, because it parses refund_date and payment_date
            // as yyyy-MM-dd.
            calcuteFinInterest();
        }
        tvApplyDate.setText(applyDate);
        tvApplyLastTime.setText(applyLastTime);
        tvFinApplyLastTime.setText(fin_apply_last_time);
        tvAllotDate.setText(allot_date);
        tvPriceDate.setText(pricing_date);
        tvRefundDate.setText(refund_date);
        tvTradingDate.setText(tradingDate);

        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCashCharge.setText(stockApplyCashCharge);
        tvNeededCash.setText(neededCash);
        // The rate texts end in '%', which the submit tasks strip again before sending.
        tvFinRate.setText(StringHelper.keepDecimal(finRate, 2) + "%");
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        // Margin cash is parsed with a 0 fallback and shown to 2 decimals without grouping; the
        // submit tasks send this shown text as the financing amount.
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash, 0), 2));
    }

    /**
     * Interest is marginCash times finRate/100, times the day count DateHelper.getBetweenDay gives
     * for refund_date and payment_date, divided by 365. For example, marginCash 10000, finRate 3.5
     * and a 7-day span give 10000 × 0.035 = 350, then 350 × 7 = 2450, then 2450 / 365 ≈ 6.71.
     */
    private void calcuteFinInterest() {
        finInterest = StringHelper.multiply(marginCash, StringHelper.divide(finRate, "100", 4));
        try {
            finInterest = StringHelper.multiply(finInterest, DateHelper.getBetweenDay(refund_date, payment_date, "yyyy-MM-dd") + "");
            finInterest = StringHelper.divide(finInterest, "365", 2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvFinInterest.setText(finInterest);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.eipo_confirm_tv_yes) {
            // Disabled before the task starts so a second tap cannot send a duplicate request; it
            // is enabled again only when the response is null.
            btConfirm.setEnabled(false);
            if (!isModify) {
                execSubmitApply();
            } else {
                execSubmitEdit();
            }

        } else if (R.id.ib_back == i) {
            finish();
        }
    }
    private void execSubmitApply() {
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {
                // The request is built from the displayed text, so any formatting change in
                // initData changes what is sent; commas and the percent sign are removed here.
                String stockCode = tvStockCode.getText().toString();
                String subscribeAmount = tvStockApplyNum.getText().toString();
                String finMoney = tvMarginCash.getText().toString().replace(",", "");
                String percent = tvMarginRate.getText().toString().replace("%", "");
                Map<String, String> params = new HashMap<>();
                params.put("stock_code", stockCode);
                params.put("subscribe_amount", subscribeAmount);
                params.put("hand_fee", applyCharge);
                // A zero or unparsable amount is sent as "0.00", and a zero or unparsable rate as
                // "0".
                if (NumberUtil.getDouble(finMoney, 0) != 0) {
                    params.put("financing_money", finMoney);
                } else {
                    params.put("financing_money", "0.00");
                }
                if (NumberUtil.getDouble(percent, 0) != 0) {
                    params.put("financing_proportion", percent);
                } else {
                    params.put("financing_proportion", "0");
                }

                // C maps to subscribe_type 2 with no financing_type; MR and MC map to
                // subscribe_type 1 with financing_type P or C. Any other marginType adds neither
                // key.
                if (marginType.equals("C")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("MR")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "P");
                } else if (marginType.equals("MC")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "C");
                }
                // Runs on the thread pool; the response is handled back on the UI thread in
                // onPostExecute.
                MultiLangErrorResponse submitApply = mDataService.addNewIpo(params);
                return submitApply;
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse apiResponse) {
                super.onPostExecute(apiResponse);
                // A null response or result shows nothing and sets no result, so the user stays
                // on this screen and may confirm again.
                if (apiResponse == null || apiResponse.responseResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                // Only "Y" counts as success; any other value takes the failure path.
                if (apiResponse.responseResult.equals("Y")) {
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // The confirm button stays disabled on this path and on the failure
                            // path because the screen is finishing.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    String msg;
                    // The English server message is preferred; a null or empty one falls back to
                    // the local failure text.
                    if (apiResponse.errMsg_EN==null||apiResponse.errMsg_EN.equals("")){
                        msg = context.getString(R.string.iasia_eipo_confirm_result_fail);
                    }else{
                        msg=apiResponse.errMsg_EN;
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, msg, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_FAIL);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void execSubmitEdit() {
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {
                // Builds the same request as execSubmitApply, except that the amount key is
                // financing_amount and subscribe_number and operation_type are added before
                // calling updateIpo.
                String stockCode = tvStockCode.getText().toString();
                String subscribeAmount = tvStockApplyNum.getText().toString();
                String finMoney = tvMarginCash.getText().toString().replace(",", "");
                String percent = tvMarginRate.getText().toString().replace("%", "");
                Map<String, String> params = new HashMap<>();
                params.put("stock_code", stockCode);
                params.put("subscribe_amount", subscribeAmount);
                params.put("hand_fee", applyCharge);

                if (NumberUtil.getDouble(finMoney, 0) != 0) {
                    params.put("financing_amount", finMoney);
                } else {
                    params.put("financing_amount", "0.00");
                }
                if (NumberUtil.getDouble(percent, 0) != 0) {
                    params.put("financing_proportion", percent);
                } else {
                    params.put("financing_proportion", "0");
                }
                if (marginType.equals("C")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("MR")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "P");
                } else if (marginType.equals("MC")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "C");
                }
                // orderId comes from the ORDER_ID extra and identifies the order being edited.
                params.put("subscribe_number", orderId);
                params.put("operation_type", "E");
                MultiLangErrorResponse submitApply = mDataService.updateIpo(params);
                return submitApply;
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse apiResponse) {
                super.onPostExecute(apiResponse);
                // As in execSubmitApply, a null response re-enables confirm and leaves the screen
                // open for another try.
                if (apiResponse == null || apiResponse.responseResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                if (apiResponse.responseResult.equals("Y")) {
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();//保存到本地
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_edit_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    String msg;
                    if (apiResponse.errMsg_EN==null||apiResponse.errMsg_EN.equals("")){
                        msg = context.getString(R.string.iasia_eipo_confirm_edit_result_fail);
                    }else{
                        msg=apiResponse.errMsg_EN;
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, msg, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_FAIL);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void showSucceedDialog() {

    }

    //申购同步到记账簿里
    private void saveToAccountBook() {
        // Runs only when the toggle is on; the toggle itself is visible only under JYB.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord eipoHistoryRecord = new EipoHistoryRecord();
            eipoHistoryRecord.setStockName(stockName);
            eipoHistoryRecord.setStockCode(stockCode);
            eipoHistoryRecord.setStockPrice(stockPrice);
            eipoHistoryRecord.setApplyNum(stockApplyNum);

            // The stored date is the device's current day, not any of the IPO dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            eipoHistoryRecord.setDate(sdf.format(new Date(System.currentTimeMillis())));
            // History is one JSON array per user, stored under "eipo_history" plus the user id,
            // and is read, appended to and written back in full.
            String recordsJson = JPreferences.getInstance(CJS_EipoConfirmActivity.this).getString("eipo_history" + AccountUtils.getUserId(CJS_EipoConfirmActivity.this), "");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> records = gson.fromJson(recordsJson, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            // A null result from Gson starts a new list, so the first save still works.
            if (records == null) {
                records = new ArrayList<EipoHistoryRecord>();
            }
            // The new record goes at the end, and repeated saves for the same stock are all kept.
            records.add(eipoHistoryRecord);
            String jsonStr = gson.toJson(records);
            JPreferences.getInstance(CJS_EipoConfirmActivity.this).setString("eipo_history" + AccountUtils.getUserId(CJS_EipoConfirmActivity.this), jsonStr);
        }

    }
    /**
     * Linear search that returns the first entry whose stockCode matches, or null when the global
     * list object is absent or has no match.
     */
    private NewStockInfo getGlobalNewStock(String stockCode) {
        if (IASIA_DataGlobal.newStockMain != null) {
            for (NewStockInfo ns : IASIA_DataGlobal.newStockMain.newStockList) {
                if (stockCode.equals(ns.stockCode)) {
                    return ns;
                }
            }
        }
        return null;
    }

}
