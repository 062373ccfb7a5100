/*
 * Shows an IPO subscription order for the user to confirm, then submits it as a new order or as an
 * edit of an existing one. onCreate runs initView, setListener and initData in that order, because
 * initData writes into views that initView looks up. Tapping confirm disables the button and
 * starts a background task that builds the request from the text shown in the views. When a reply
 * arrives, a dialog appears, and pressing its OK sets the activity result and finishes. On JYB
 * builds, a successful order can also be appended to a per-user history kept in preferences.
 */
package com.ixnelia.eipo.versionB.iasia.ui;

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
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IASIA_EipoConfirmActivity extends IASIA_EipoBaseActivity implements View.OnClickListener{
    public static final String TAG = "IASIA_EipoConfirmActivity";
    private TextView tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCashCharge;
    private TextView tvNeededCash, tvMarginRate, tvMarginCash;
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;

    /**
     * Raw values copied from the launching intent in initData; most are shown unchanged, while
     * marginRate and marginCash are formatted first.
     */
    private String stockCode, stockName, stockApplyNum, stockApplyCashCharge, neededCash, marginRate, marginCash;
    private String marginType; // C 是非融资申购，MR、MC 是融资申购
    /**
     * Handling fee from the APPLY_CHARGE extra; it is never shown, but it is sent as hand_fee by
     * both the submit and edit requests.
     */
    private String applyCharge;
    /**
     * Result codes passed to setResult when the user dismisses the outcome dialog: success after a
     * "Y" reply, fail for any other non-null reply.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    /**
     * Existing order number from the ORDER_ID extra, sent as subscribe_number only by the edit
     * request.
     */
    private String orderId;
    //记住认购成功的打新股票价格，存到了记账本
    private String stockPrice = "";
    //是否是修改订单，true 是，false 不是
    private boolean isModify = false;

    /**
     * Shared service instance that performs the add and update calls from the background tasks.
     */
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iasia_eipo_activty_confirm_layout );

        initView();
        setListener();
        initData();

        Logger2.debug(TAG, "  onCreate ....");
    }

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
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        //只有 JYB 版本实现这个功能
        if( ! BrokerConfig.isJYB()){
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
            isModify = intent.getBooleanExtra("IS_MODIFY",false);

        }

        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCashCharge.setText(stockApplyCashCharge);
        tvNeededCash.setText(neededCash);
        // The rate is shown with two decimals and a trailing "%", which both submit tasks strip
        // again before sending.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        // getDouble is given 0.00 as its fallback, so a missing or non-numeric MARGIN_CASH is
        // displayed as a zero amount with two decimals.
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash, 0.00), 2));


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            // Disabling the button before the task starts stops further taps from sending the
            // request again; it is turned back on only when the reply is null.
            btConfirm.setEnabled(false);
            // isModify comes from the IS_MODIFY extra and defaults to false, so a launch without
            // that extra takes the new-order path.
            if (isModify){
                //执行打新订单修改确认
                execSubmitEdit();
            }else {

                //执行打新订单提交
                execSubmitApply();
            }

        } else if (R.id.ib_back == id) {
            finish();
        }

    }

    /**
     * 执行申购订单的提交
     */
    private void execSubmitApply() {
        // Runs on the thread pool executor rather than the default serial one, so this request
        // does not queue behind other AsyncTasks.
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected MultiLangErrorResponse doInBackground(Void... params) {
                // Values are read back from the views rather than the fields; the cash text loses
                // its commas and the rate loses its "%", so "1,250.00" becomes "1250.00" and
                // "10.00%" becomes "10.00".
                String stockCode = tvStockCode.getText().toString();
                String stockApplyNum = tvStockApplyNum.getText().toString();
                // The financed amount sent is the margin cash shown on screen, not the NEEDED_CASH
                // extra.
                String neededCash = tvMarginCash.getText().toString().replace(",", "");
                String marginRate = tvMarginRate.getText().toString().replace("%", "");

                Map<String, String> mapEipo = new HashMap<>();
                mapEipo.put("stock_code", stockCode);
                mapEipo.put("subscribe_amount", stockApplyNum);

                mapEipo.put("hand_fee", applyCharge);
                // If the text parses to zero, or to the 0.0 fallback, the fixed strings "0.00" and
                // "0" are sent instead of the displayed text.
                if (NumberUtil.getDouble(neededCash, 0.0) != 0) {
                    mapEipo.put("financing_money", neededCash); //融资金额
                } else {
                    mapEipo.put("financing_money", "0.00"); //融资金额
                }
                if (NumberUtil.getDouble(marginRate, 0.0) != 0) {
                    mapEipo.put("financing_proportion", marginRate);   // 融资百分比
                } else {
                    mapEipo.put("financing_proportion", "0");   // 融资百分比
                }
                //加入融资类型
                if (marginType.equals("C")) {
                    mapEipo.put("subscribe_type", "2");     //申购类型
                } else if (marginType.equals("MR")) {
                    mapEipo.put("subscribe_type", "1");     //申购类型
                    mapEipo.put("financing_type", "P");
                } else if (marginType.equals("MC")) {
                    mapEipo.put("subscribe_type", "1");     //申购类型
                    mapEipo.put("financing_type", "C");
                }

                // The call runs on this worker thread, and its response, possibly null, is handed
                // to onPostExecute on the main thread.
                return mDataService.addNewIpo(mapEipo);
            }

            @Override
            protected void onPostExecute(MultiLangErrorResponse eipoResponse) {
                super.onPostExecute(eipoResponse);
                // A null response or result shows no dialog and sets no result, so the screen
                // simply stays open.
                if (eipoResponse == null || eipoResponse.responseResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                // Only an exact "Y" counts as success; any other non-null result takes the failure
                // branch.
                if (eipoResponse.responseResult.equals("Y")) {
                    //认购成功之后 同时也存储到记账本中
                    if(BrokerConfig.isJYB()){
                        // History is written before the dialog appears, so the record is kept even
                        // if the user leaves without pressing OK.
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
                    // The localized failure text is replaced by the server's English message
                    // whenever that message is non-empty.
                    String reason = context.getString(R.string.iasia_eipo_confirm_result_fail);
                    if (eipoResponse.errMsg_EN != null && !eipoResponse.errMsg_EN.equals("")) {
                        reason = eipoResponse.errMsg_EN;
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, reason, "");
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

    /**
     * 执行申购订单的修改
     */
    private void execSubmitEdit() {
        // Follows the same flow as execSubmitApply, but it sends the amount under financing_amount
        // instead of financing_money, adds the order number and operation type "E", and calls
        // updateIpo.
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected MultiLangErrorResponse doInBackground(Void... params) {
                String stockCode = tvStockCode.getText().toString();
                String stockApplyNum = tvStockApplyNum.getText().toString();
                String neededCash = tvMarginCash.getText().toString().replace(",", "");
                String marginRate = tvMarginRate.getText().toString().replace("%", "");

                Map<String, String> mapEipoEdit = new HashMap<>();
                mapEipoEdit.put("stock_code", stockCode);
                mapEipoEdit.put("subscribe_amount", stockApplyNum);

                mapEipoEdit.put("hand_fee", applyCharge);
                if (NumberUtil.getDouble(neededCash, 0.0) != 0) {
                    mapEipoEdit.put("financing_amount", neededCash); //融资金额
                } else {
                    mapEipoEdit.put("financing_amount", "0.00"); //融资金额
                }
                if (NumberUtil.getDouble(marginRate, 0.0) != 0) {
                    mapEipoEdit.put("financing_proportion", marginRate);   // 融资百分比
                } else {
                    mapEipoEdit.put("financing_proportion", "0");   // 融资百分比
                }
                //加入融资类型
                if (marginType.equals("C")) {
                    mapEipoEdit.put("subscribe_type", "2");     //申购类型
                } else if (marginType.equals("MR")) {
                    mapEipoEdit.put("subscribe_type", "1");     //申购类型
                    mapEipoEdit.put("financing_type", "P");
                } else if (marginType.equals("MC")) {
                    mapEipoEdit.put("subscribe_type", "1");     //申购类型
                    mapEipoEdit.put("financing_type", "C");
                }

                mapEipoEdit.put("subscribe_number",orderId);
                mapEipoEdit.put("operation_type","E");
                return mDataService.updateIpo(mapEipoEdit);
            }

            @Override
            protected void onPostExecute(MultiLangErrorResponse eipoResponse) {
                super.onPostExecute(eipoResponse);
                // As in the submit task, a missing reply only re-enables the button, so the user
                // can tap confirm again.
                if (eipoResponse == null || eipoResponse.responseResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                if (eipoResponse.responseResult.equals("Y")) {
                    //认购成功之后 同时也存储到记账本中
                    if(BrokerConfig.isJYB()){
                        // A successful edit appends another history entry, so one order can leave
                        // several records.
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
                    // Edits use their own success and failure strings but the same result codes as
                    // new orders.
                    String reason = context.getString(R.string.iasia_eipo_confirm_edit_result_fail);
                    if (eipoResponse.errMsg_EN != null && !eipoResponse.errMsg_EN.equals("")) {
                        reason = eipoResponse.errMsg_EN;
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, reason, "");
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

    /**
     * 申购成功之后，对这个打新记录进行存储
     */
    private void saveToAccountBook(){
        //记录用户最后的结果
        if(tbSaveNotice.isChecked()){
            // The record takes the intent values held in fields, not the view text, and stamps the
            // current date as a year-month-day string.
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);
            record.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
            // History is kept per user under "eipo_history" plus the user id, as one JSON array
            // that is read, extended and written back whole.
            String saveJson =  JPreferences.getInstance(this).getString("eipo_history"+ AccountUtils.getUserId(this),"");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> ipoList = gson.fromJson(saveJson, new TypeToken<List<EipoHistoryRecord>>() {}.getType());
            // With no saved history, fromJson yields null, so a fresh list is started.
            if(ipoList == null){
                ipoList = new ArrayList<EipoHistoryRecord>();
            }
            ipoList.add(record);
            String jsonString = gson.toJson(ipoList);
            JPreferences.getInstance(this).setString("eipo_history"+ AccountUtils.getUserId(this),jsonString);
        }
    }
}
