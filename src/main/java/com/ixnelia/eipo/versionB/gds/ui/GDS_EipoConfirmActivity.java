/*
 * Shows the details of an IPO subscription passed in through the launching Intent and, on confirm,
 * submits either a new subscription or an edit of an existing order on a background thread.
 * onCreate finds the views, attaches listeners and then fills them from the extras. Both submit
 * paths read their request values back from the displayed TextViews and handle the service
 * response on the UI thread. Success or failure opens a dialog whose OK button sets a result code
 * and finishes the screen, while a relogin result ends the trading session instead. When
 * BrokerConfig.isJYB() is true, a successful submission can also append a record to a per-user
 * JSON history kept in preferences.
 */
package com.ixnelia.eipo.versionB.gds.ui;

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
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.gds.utils.GDS_EIPOErrorMap;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.fennoto.trade.bean.session.SessionConstants;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class GDS_EipoConfirmActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {

    /**
     * Log tag, used only by the debug log in onCreate.
     */
    public static final String       TAG                          = "IASIA_EipoConfirmActivity";
    /** 股票代码  */
    private           TextView       tvStockCode;
    /** 股票简称  */
    private           TextView       tvStockName;
    /** 申购股数  */
    private           TextView       tvStockApplyNum;
    /** 申购金额  */
    private           TextView       tvStockApplyCashCharge;
    /** 所需资金  */
    private           TextView       tvNeededCash;
    /** 融资比例  */
    private           TextView       tvMarginRate;
    /** 融资金额  */
    private           TextView       tvMarginCash;
    /** 融资利息率  */
    private           TextView       tvMarginInterestRate;
    /** 确认按钮 */
    private           TextView       btConfirm;
    /** 修改申购标志 */
    private           boolean        isModify                     = false;
    /**
     * The String fields below are copied from the Intent extras in initData and stay null when the
     * Intent carries no extras.
     */
    private           String         stockCode;
    private           String         stockName;
    private           String         stockApplyNum;
    private           String         stockApplyCashCharge;
    private           String         neededCash;
    private           String         marginRate;
    private           String         marginCash;
    /**
     * Forwarded unchanged as hand_fee by both submit paths and never displayed.
     */
    private           String         applyCharge;
    /**
     * Must be non-null before submitting, because equals is called on it directly. "C" sends
     * subscribe_type 2, "M" sends subscribe_type 1 with financing_type P, and any other value
     * sends neither key.
     */
    private           String         marginType;
    /**
     * Sent as subscribe_number, only on the edit path.
     */
    private           String         orderId;
    /**
     * Only displayed and never sent to the service.
     */
    private           String         fin_rate;
    /**
     * The empty default is overwritten in initData when extras exist, possibly with null. It is
     * read only when a history record is built.
     */
    private           String         stockPrice                   = "";
    /**
     * Hidden in initView unless BrokerConfig.isJYB() is true, so the save toggle is only reachable
     * for that configuration.
     */
    private RelativeLayout    rlSaveArea;
    /**
     * Its checked state decides whether saveToAccountBook writes anything.
     */
    private ToggleButton      tbSaveNotice;
    private IASIA_EipoDataService mDataService                 = IASIA_EipoDataService.getInstance();
    /**
     * Result codes handed to setResult by the dialog OK handlers of both submit paths.
     */
    public static int        EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int        EIPO_ORDER_RESULT_FAIL    = -1;

    /**
     * The order matters: setListener and initData use the views that initView looks up, and
     * initView needs the layout set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gds_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();
        Logger2.debug(TAG, "  onCreate ....");
    }

    /**
     * mIBack and tvTitle are not declared in this class, so they come from the base activity;
     * tvTitle is used without a findViewById here.
     */
    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.iasia_eipo_confirm_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCashCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash_charge);
        tvNeededCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_needed_cash);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
        tvMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);
        tvMarginInterestRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_interestRate);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

        if (!BrokerConfig.isJYB()) {
            rlSaveArea.setVisibility(RelativeLayout.GONE);
        }
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * setBaseParams runs before the extras are read.
     */
    private void initData() {
        setBaseParams();
        Intent intent = getIntent();
        // Without extras every field stays null. In that case marginCash.replace below throws, so
        // the caller must always pass MARGIN_CASH.
        if (getIntent().getExtras() != null) {
            this.stockCode = intent.getStringExtra("STOCK_CODE");
            this.stockName = intent.getStringExtra("STOCK_NAME");
            this.stockApplyNum = intent.getStringExtra("APPLY_NUM");
            this.stockApplyCashCharge = intent.getStringExtra("APPLY_CASH_CHARGE");
            this.neededCash = intent.getStringExtra("NEEDED_CASH");
            this.marginRate = intent.getStringExtra("MARGIN_RATE");
            this.marginCash = intent.getStringExtra("MARGIN_CASH");
            this.applyCharge = intent.getStringExtra("APPLY_CHARGE");
            this.marginType = intent.getStringExtra("MARGIN_TYPE");
            this.orderId = intent.getStringExtra("ORDER_ID");
            this.fin_rate = intent.getStringExtra("FIN_RATE");
            this.stockPrice = intent.getStringExtra("STOCK_PRICE");
            this.isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCashCharge.setText(stockApplyCashCharge);
        tvNeededCash.setText(neededCash);
        // The "%" appended here is stripped again by the submit paths, so what gets sent is the
        // formatted value from StringHelper.keepDecimal, not the raw extra.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        // Grouping commas are removed before parsing, with 0.0 as the fallback. For example
        // "1,234.5" becomes 1234.5 and is shown with two decimals and no grouping. The submit
        // paths later send this displayed text as the financing value.
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash.replace(",", ""), 0.0), 2));
        tvMarginInterestRate.setText(fin_rate);

    }

    /**
     * Confirm is disabled at once so a second tap cannot submit twice. It is re-enabled only when
     * the response or its result is null. Every other outcome finishes the screen through a
     * dialog, or ends the session on relogin.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            btConfirm.setEnabled(false);
            // IS_MODIFY picks between updating the order named by orderId and creating a new
            // subscription.
            if (isModify) {
                execSubmitEdit();
            } else {
                execSubmitApply();
            }
        } else if (R.id.ib_back == id) {
            finish();
        }
    }

    private void execSubmitApply() {
        final AsyncTask<Void, Void, MultiLangErrorResponse> task = new AsyncTask<Void, Void, MultiLangErrorResponse>() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {
                //添加新的IPO项目
                String stockCode = tvStockCode.getText().toString();
                // doInBackground reads these TextViews from the worker thread, so the values sent
                // are the formatted texts set in initData.
                String subscribeAmount = tvStockApplyNum.getText().toString();
                String financingMoney = tvMarginCash.getText().toString().replace(",", "");
                String finProportion = tvMarginRate.getText().toString().replace("%", "");
                Map<String, String> params = new HashMap<>();
                params.put("stock_code", stockCode);
                params.put("subscribe_amount", subscribeAmount);
                params.put("hand_fee", applyCharge);
                // A margin cash that parses to zero, or fails to parse, is sent as the literal
                // "0.00" rather than as the displayed text.
                if (NumberUtil.getDouble(financingMoney, 0.0) != 0) {
                    params.put("financing_money", financingMoney);
                } else {
                    params.put("financing_money", "0.00");
                }

                // Likewise, a zero or unparsable proportion becomes "0". For example the display
                // "0.00%" is stripped to "0.00" and then sent as "0".
                if (NumberUtil.getDouble(finProportion, 0.0) != 0) {
                    params.put("financing_proportion", finProportion);
                } else {
                    params.put("financing_proportion", "0");
                }

                if (marginType.equals("C")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("M")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "P");
                }
                // Blocking call made on the AsyncTask worker thread. A null return is handled in
                // onPostExecute.
                return mDataService.addNewIpo(params);
            }

            @Override
            protected void onPostExecute(MultiLangErrorResponse iResponseBase) {
                super.onPostExecute(iResponseBase);
                // A null response or result ends here without a dialog or a result, and the
                // screen stays open with confirm enabled again.
                if (iResponseBase == null || iResponseBase.responseResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                // Only the exact result "Y" counts as success. Any other non-null value falls into
                // the failure branch.
                if (iResponseBase.responseResult.equals("Y")) {
                    if (BrokerConfig.isJYB()) {
                        // Saving happens before the dialog opens, so the history entry is written
                        // even if the user never presses OK.
                        saveToAccountBook();
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_result_success), "");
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
                    // A relogin result skips the dialog and setResult entirely and leaves confirm
                    // disabled.
                    if (iResponseBase.responseResult.equals(SessionConstants.reloginResult)) {
                        forceExitTrade();
                        return;
                    }
                    // The generic failure string is used only when errMsg_TW is null or empty.
                    String msg;
                    if (iResponseBase.errMsg_TW == null || iResponseBase.errMsg_TW.equals("")) {
                        msg = context.getString(R.string.iasia_eipo_confirm_result_fail);
                    } else {
                        msg = iResponseBase.errMsg_TW;
                    }
                    // Every code in errCodes is checked against the server text, so when several
                    // codes match, the last matching code in the array decides the message.
                    // initErrorMap() is called on each check.
                    for (String strErrCode : GDS_EIPOErrorMap.errCodes) {
                        if (iResponseBase.errMsg_TW != null && iResponseBase.errMsg_TW.contains(strErrCode)) {
                            if (GDS_EIPOErrorMap.initErrorMap().containsKey(strErrCode))
                                msg = GDS_EIPOErrorMap.initErrorMap().get(strErrCode);
                        }
                    }

                    //翻译msg
                    if (LanguageUtil.getInstance().getLanguageType() == 2) {
                        // This runs after the error mapping, so mapped messages also pass through
                        // StockNameUtil.convert when the language type is 2.
                        msg = StockNameUtil.convert(msg);
                    }

                    // Pressing OK reports EIPO_ORDER_RESULT_FAIL to the caller and closes the
                    // screen.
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
        };
        // Uses the parallel pool rather than the default serial executor, so this request does not
        // wait behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Mirrors execSubmitApply, with three differences: the financing value goes under
     * financing_amount instead of financing_money, subscribe_number and operation_type E are
     * added, and the call is updateIpo. The success and failure strings are the edit variants.
     */
    private void execSubmitEdit() {
        final AsyncTask<Void, Void, MultiLangErrorResponse> task = new AsyncTask<Void, Void, MultiLangErrorResponse>() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {

                String stockCode = tvStockCode.getText().toString();
                String subscribeAmount = tvStockApplyNum.getText().toString();
                String financingMoney = tvMarginCash.getText().toString().replace(",", "");
                String finProportion = tvMarginRate.getText().toString().replace("%", "");

                Map<String, String> params = new HashMap<>();
                params.put("stock_code", stockCode);
                params.put("subscribe_amount", subscribeAmount);
                params.put("hand_fee", applyCharge);
                // The same zero fallback as the apply path, applied to the differently named key.
                if (NumberUtil.getDouble(financingMoney, 0.0) != 0) {
                    params.put("financing_amount", financingMoney);
                } else {
                    params.put("financing_amount", "0.00");
                }

                if (NumberUtil.getDouble(finProportion, 0.0) != 0) {
                    params.put("financing_proportion", finProportion);
                } else {
                    params.put("financing_proportion", "0");
                }

                if (marginType.equals("C")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("M")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "P");
                }
                // orderId can be null when ORDER_ID was missing. It is put into the map as is.
                params.put("subscribe_number", orderId);
                // The constant E marks this request as an edit operation.
                params.put("operation_type", "E");
                return mDataService.updateIpo(params);
            }

            @Override
            protected void onPostExecute(MultiLangErrorResponse iResponseBase) {
                // This handler duplicates the apply path; a change to one usually needs the same
                // change in the other.
                super.onPostExecute(iResponseBase);
                // As on the new-application path, a null responseResult also returns here
                // silently.
                if (iResponseBase == null || iResponseBase.responseResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                if (iResponseBase.responseResult.equals("Y")) {
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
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
                    // As on the apply path, a relogin result calls forceExitTrade and returns with
                    // confirm still disabled.
                    if (iResponseBase.responseResult.equals(SessionConstants.reloginResult)) {
                        forceExitTrade();
                        return;
                    }

                    String msg;
                    if (iResponseBase.errMsg_TW == null || iResponseBase.errMsg_TW.equals("")) {
                        msg = context.getString(R.string.iasia_eipo_confirm_edit_result_fail);
                    } else {
                        msg = iResponseBase.errMsg_TW;
                    }
                    // The last matching code wins here as well. The fallback before mapping is the
                    // edit-failure string.
                    for (String strErrCode : GDS_EIPOErrorMap.errCodes) {
                        if (iResponseBase.errMsg_TW != null && iResponseBase.errMsg_TW.contains(strErrCode)) {
                            if (GDS_EIPOErrorMap.initErrorMap().containsKey(strErrCode))
                                msg = GDS_EIPOErrorMap.initErrorMap().get(strErrCode);
                        }
                    }

                    //翻译msg
                    if (LanguageUtil.getInstance().getLanguageType() == 2) {
                        // The conversion runs after the error mapping, so mapped messages are
                        // converted too when the language type is 2.
                        msg = StockNameUtil.convert(msg);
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
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showSucceedDialog() {

    }

    /**
     * Does nothing unless the save toggle is checked. The record uses the raw Intent fields, not
     * the formatted display text, and records today's date as yyyy-MM-dd in the device's default
     * time zone.
     */
    private void saveToAccountBook() {
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            record.setDate(time);
            // The history is keyed per user as "eipo_history" followed by the user id. Reading and
            // writing that same key is what keeps each account's list separate.
            String records = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> dh = gson.fromJson(records, new TypeToken<ArrayList<EipoHistoryRecord>>(){}.getType());
            // Gson returns null for the empty default string, so the first save for a user starts
            // a new list.
            if (dh == null) {
                dh = new ArrayList<>();
            }
            // Records are appended with no duplicate check, so submitting the same stock twice
            // stores two entries.
            dh.add(record);
            records = gson.toJson(dh);
            // The whole list is serialized and written back under the same key, replacing the
            // previous value.
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), records);
        }
    }



}
