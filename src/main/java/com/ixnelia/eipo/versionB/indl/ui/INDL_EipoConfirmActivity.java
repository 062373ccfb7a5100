/*
 * Shows a confirmation screen for an IPO subscription order built from Intent extras, then submits
 * it either as a new application or as an edit of an existing order, chosen by the IS_MODIFY
 * extra. onCreate runs initView, setListener and initData in that order. A confirm tap disables
 * the button and starts a background task. That task rebuilds the request parameters from the text
 * shown on screen plus the stored applyCharge, marginType and orderId fields. A "Y" response may
 * append a history record to preferences, then shows a dialog that sets result 1, posts an
 * UpdateMySubscribeEvent and finishes. A relogin response calls forceExitTrade, other failures
 * show the server message and set result -1, and a null response re-enables the button for a
 * retry.
 */
package com.ixnelia.eipo.versionB.indl.ui;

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
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.fennoto.trade.bean.session.SessionConstants;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirmation step of the subscription flow; it handles its own back and confirm clicks and
 * reports the outcome to the calling screen through setResult.
 */
public class INDL_EipoConfirmActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "INDL_EipoConfirmActivity";

    /**
     * These views hold the formatted values that both submit tasks later read back as request
     * parameters, so what is displayed is exactly what is sent.
     */
    private TextView tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCashCharge, tvNeededCash, tvMarginRate, tvMarginCash;
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;
    /**
     * stockPrice keeps its empty default only when the Intent has no extras at all; otherwise it
     * takes the STOCK_PRICE extra, which is null if absent.
     */
    private String stockCode, stockName, stockPrice = "", stockApplyNum, stockApplyCashCharge, neededCash, marginRate, marginCash, applyCharge, marginType, orderId;
    /**
     * Selects execSubmitEdit over execSubmitApply in onClick.
     */
    private boolean isModify = false;

    /**
     * Result codes the caller receives: 1 after the user dismisses a success dialog, -1 after a
     * failure dialog; a null response or a relogin sets neither.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    /**
     * Shared service instance used by both submit tasks from background threads.
     */
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indl_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();
        Logger2.debug(TAG, "  onCreate ....");
    }

    private void initView(){
        setStatusBarDrawable();
        // mIBack and tvTitle are inherited fields; only the back button is looked up here, while
        // the title view is used as already set.
        mIBack = (ImageButton)findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.iasia_eipo_confirm_activity_title));
        tvStockCode = (TextView)findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView)findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView)findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCashCharge = (TextView)findViewById(R.id.tv_eipo_confirm_apply_cash_charge);
        tvNeededCash = (TextView)findViewById(R.id.tv_eipo_confirm_apply_needed_cash);
        tvMarginRate = (TextView)findViewById(R.id.tv_eipo_confirm_margin_rate);
        tvMarginCash = (TextView)findViewById(R.id.tv_eipo_confirm_margin_cash);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        // The save-to-history toggle is shown only for the JYB broker build, matching the isJYB
        // checks that guard saveToAccountBook after a successful submit.
        if (!BrokerConfig.isJYB()) {
            rlSaveArea.setVisibility(View.GONE);
        }
    }

    private void setListener(){
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Precondition: the caller must pass these extras, and MARGIN_TYPE and MARGIN_CASH in
     * particular, because marginCash.replace here and marginType.equals at submit time are called
     * without null checks.
     */
    private void initData(){
        setBaseParams();
        Intent intent = getIntent();
        if(getIntent().getExtras() != null) {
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
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCashCharge.setText(stockApplyCashCharge);
        tvNeededCash.setText(neededCash);

        // The rate is shown with a trailing percent sign, which both submit tasks strip off again
        // before sending, so a rate passed as 50 goes out without the sign.
        tvMarginRate.setText(new StringBuilder().append(StringHelper.keepDecimal(marginRate, 2)).append("%").toString());
        // Commas are removed before parsing so a grouped amount such as 1,234.5 parses as 1234.5,
        // and it is redisplayed with two decimals; submit later removes any commas again.
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash.replace(",", ""), 0), 2));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            // Disabling before the task starts blocks a second submit from repeated taps; it is
            // re-enabled only when the response is null, since every other outcome ends in
            // forceExitTrade or a dialog that finishes the screen.
            btConfirm.setEnabled(false);
            if(isModify){
                execSubmitEdit();
            }else {
                execSubmitApply();
            }

        } else if (R.id.ib_back == id) {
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
                // Values come from the views rather than the raw extras, so the submitted numbers
                // are the formatted, two-decimal versions shown to the user.
                String stckCode = tvStockCode.getText().toString();
                String subscribeAmount = tvStockApplyNum.getText().toString();
                String financingAmount = tvMarginCash.getText().toString().replace(",", "");
                String financingProportion = tvMarginRate.getText().toString().replace("%", "");
                Map<String, String> params = new HashMap<>();
                // A five-character code drops its first character, so "01234" is sent as "1234";
                // codes of any other length pass through unchanged.
                params.put("stock_code", stckCode.length() == 5 ? stckCode.substring(1) : stckCode);
                params.put("subscribe_amount", subscribeAmount);
                params.put("hand_fee", applyCharge);

                // An amount that parses to zero is normalised to "0.00". The new-application
                // request uses the key financing_money, while the edit request uses
                // financing_amount.
                if (NumberUtil.getDouble(financingAmount, 0) != 0) {
                    params.put("financing_money", financingAmount);
                } else {
                    params.put("financing_money", "0.00");
                }

                // A zero rate such as "0.00%" becomes "0.00", parses to 0 and is sent as "0".
                if (NumberUtil.getDouble(financingProportion, 0) != 0) {
                    params.put("financing_proportion", financingProportion);
                } else {
                    params.put("financing_proportion", "0");
                }

                // C maps to subscribe_type 2 with no financing_type. MR maps to 1 with
                // financing_type P, and MC maps to 1 with C. Any other margin type leaves both
                // keys out of the request.
                if (marginType.equals("C")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("MR")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "P");
                } else if (marginType.equals("MC")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "C");
                }
                // Runs on the thread pool executor, so the network call stays off the UI thread;
                // its result is handled in onPostExecute on the UI thread.
                return mDataService.addNewIpo(params);
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse returnValue) {
                super.onPostExecute(returnValue);

                // A null response leaves the screen open with no dialog and no result code,
                // letting the user tap confirm again.
                if (returnValue == null) {
                    btConfirm.setEnabled(true);
                    return;
                }

                if (returnValue.responseResult != null && returnValue.responseResult.equals("Y")) {

                    // saveToAccountBook also checks the toggle, so history is written only for JYB
                    // builds where the user switched saving on.
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // The result is set before finish so the caller receives it, and the
                            // event lets other subscribers refresh their subscription lists.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();

                } else {
                    // A relogin result ends the trading session through the inherited
                    // forceExitTrade instead of showing a dialog; the confirm button stays
                    // disabled.
                    if (returnValue.responseResult != null && returnValue.responseResult.equals(SessionConstants.reloginResult)) {
                        forceExitTrade();
                    } else {
                        // The message falls back in order: the TW server text if non-empty, then
                        // the EN text, then the local failure string.
                        String fullResultContent  = "";
                        if(returnValue.errMsg_TW != null && !returnValue.errMsg_TW.equals("")) {
                            fullResultContent = returnValue.errMsg_TW;
                        }else if(returnValue.errMsg_EN != null && !returnValue.errMsg_EN.equals("")) {
                            fullResultContent = returnValue.errMsg_EN;
                        }else {
                            fullResultContent = context.getString(R.string.iasia_eipo_confirm_result_fail);
                        }

                        final EipoAlertDialog dialog = new EipoAlertDialog(context, fullResultContent, "");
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
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Mirrors execSubmitApply but calls updateIpo. It sends financing_amount instead of
     * financing_money and adds the order number and operation type E. It also uses the
     * edit-specific success and failure strings.
     */
    private void execSubmitEdit() {

        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {
                String stckCode = tvStockCode.getText().toString();
                String subscribeAmount = tvStockApplyNum.getText().toString();
                String financingAmount = tvMarginCash.getText().toString().replace(",", "");
                String financingProportion = tvMarginRate.getText().toString().replace("%", "");
                Map<String, String> params = new HashMap<>();
                params.put("stock_code", stckCode.length() == 5 ? stckCode.substring(1) : stckCode);
                params.put("subscribe_amount", subscribeAmount);
                params.put("hand_fee", applyCharge);

                if (NumberUtil.getDouble(financingAmount, 0) != 0) {
                    params.put("financing_amount", financingAmount);
                } else {
                    params.put("financing_amount", "0.00");
                }

                if (NumberUtil.getDouble(financingProportion, 0) != 0) {
                    params.put("financing_proportion", financingProportion);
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

                // orderId comes from the ORDER_ID extra and identifies which existing subscription
                // the server should edit.
                params.put("subscribe_number", orderId);
                params.put("operation_type", "E");

                return mDataService.updateIpo(params);
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse returnValue) {
                super.onPostExecute(returnValue);

                if (returnValue == null) {
                    btConfirm.setEnabled(true);
                    return;
                }

                if (returnValue.responseResult != null && returnValue.responseResult.equals("Y")) {

                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
                    }

                    // Success and failure handling matches the new-application path, including the
                    // history save, the result codes and the event post.
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_edit_result_success), "");

                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();

                } else {
                    if (returnValue.responseResult != null && returnValue.responseResult.equals(SessionConstants.reloginResult)) {
                        forceExitTrade();
                    } else {
                        String fullResultContent  = "";
                        if(returnValue.errMsg_TW != null && !returnValue.errMsg_TW.equals("")) {
                            fullResultContent = returnValue.errMsg_TW;
                        }else if(returnValue.errMsg_EN != null && !returnValue.errMsg_EN.equals("")) {
                            fullResultContent = returnValue.errMsg_EN;
                        }else {
                            // Edit-specific fallback shown only when the server gives neither a TW
                            // nor an EN message.
                            fullResultContent = context.getString(R.string.iasia_eipo_confirm_edit_result_fail);
                        }

                        final EipoAlertDialog dialog = new EipoAlertDialog(context, fullResultContent, "");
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
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void showSucceedDialog() {

    }

    /**
     * Appends one record per successful submit when the toggle is checked, with no deduplication,
     * so an edited order adds a second entry for the same stock.
     */
    private void saveToAccountBook() {

        if (tbSaveNotice.isChecked()) {

            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);

            // The date has day precision in the device's default time zone, so two submits on the
            // same day get the same date string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(new Date(System.currentTimeMillis()));
            record.setDate(dateStr);

            // History is stored as one JSON array per user, under "eipo_history" followed by the
            // user id; an absent key yields the empty default.
            String jsonStr = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            // Gson returns null for empty input, so the first save on an account starts a new list
            // here instead of failing.
            ArrayList<EipoHistoryRecord> records = gson.fromJson(jsonStr, new TypeToken<List<EipoHistoryRecord>>() {}.getType());
            if (records == null) {
                records = new ArrayList<EipoHistoryRecord>();
            }

            records.add(record);

            // The full list is re-serialised and written back under the same key, replacing the
            // previous value.
            String saveToSP = gson.toJson(records);
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), saveToSP);

        }

    }

}
