/*
 * Shows a prepared IPO application, or an edit of an existing one, and submits it when the user
 * confirms. Values arrive as intent extras and are shown formatted. On confirm the button is
 * disabled, and addNewIpo or editIpo runs on the thread pool, using the code, quantity and margin
 * rate read back from the shown text. The result appears in a dialog whose OK sets the activity
 * result and finishes the screen. A null response only re-enables the button. On JYB builds a
 * success may also append a record to a per-user history kept as JSON in preferences.
 */
package com.ixnelia.eipo.versionB.hsg.ui;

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
import com.ixnelia.eipo.versionB.hsg.service.HSG_EipoDataService;
import com.fennoto.ipo.buy.BaseResponse;
import com.fennoto.ipo.buy.BuyOrderRow;
import com.fennoto.ipo.buy.NewStockRow;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @描述: 申购确认Activiy
 */

public class HSG_EipoConfirmActivity extends HSG_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "HSG_EipoConfirmActivity";
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCashCharge;
    private TextView tvNeededCash;
    private TextView tvMarginRate;
    private TextView tvMarginCash;
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCashCharge;
    private String neededCash;
    private String marginRate;
    private String marginCash;
    private String applyCharge;
    private String marginType;
    private String orderId;
    private String applyCash;
    private String interest;
    /**
     * Starts as "", but initData overwrites it with the extra, which is null when that extra is
     * absent.
     */
    private String interestRate = "";
    private String stockPrice = "";
    private TextView btConfirm;
    /**
     * Passed to setResult when the user taps OK on the success or failure dialog.
     */
    static public int EIPO_ORDER_RESULT_SUCCESS = 1;
    static public int EIPO_ORDER_RESULT_FAIL = -1;
    private RelativeLayout rlSaveArea;
    /**
     * Chooses the edit path (editIpo) over a new application (addNewIpo) when the confirm button
     * is tapped.
     */
    private boolean isModify = false;
    /**
     * Replaced in initData by the STOCK_INFO extra, which is null if the caller did not put one.
     */
    private NewStockRow newStockInfo = new NewStockRow();
    private BuyOrderRow mySubscribeStockInfo = new BuyOrderRow();
    private ToggleButton tbSaveNotice;
    private HSG_EipoDataService mDataService = HSG_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because setStatusBarDrawable looks up views in
        // it.
        setContentView(R.layout.hsg_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();
        Logger2.info(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        // Rebinds the same back button; setListener then replaces the base class's finish listener
        // with this screen's onClick, which also finishes.
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.hsg_eipo_confirm_activity_title));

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

        // The save-to-history toggle only appears for JYB, matching the JYB check before
        // saveToAccountBook.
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
        // Without extras every string field except interestRate and stockPrice stays null, and the
        // views below get that null data.
        if (getIntent().getExtras()!= null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName  = intent.getStringExtra("STOCK_NAME");
            stockApplyNum  = intent.getStringExtra("APPLY_NUM");
            stockApplyCashCharge  = intent.getStringExtra("APPLY_CASH_CHARGE");
            neededCash  = intent.getStringExtra("NEEDED_CASH");
            marginRate  = intent.getStringExtra("MARGIN_RATE");
            marginCash  = intent.getStringExtra("MARGIN_CASH");

            applyCharge  = intent.getStringExtra("APPLY_CHARGE");
            marginType  = intent.getStringExtra("MARGIN_TYPE");
            orderId  = intent.getStringExtra("ORDER_ID");
            applyCash  = intent.getStringExtra("APPLY_CASH");
            interest  = intent.getStringExtra("INTEREST");

            interestRate = intent.getStringExtra("INTERESTRATE");
            stockPrice = intent.getStringExtra("STOCK_PRICE");

            // Defaults to false, so a caller that omits IS_MODIFY gets the new-application path.
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
            newStockInfo = (NewStockRow) getIntent().getSerializableExtra("STOCK_INFO");
            mySubscribeStockInfo = (BuyOrderRow) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");

        }

        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCashCharge.setText(StringHelper.decimalFormat(stockApplyCashCharge, 2));
        tvNeededCash.setText(StringHelper.decimalFormat(neededCash, 2));
        // The submit tasks strip this "%" again, so the rate they send is exactly the text
        // formatted here.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        tvMarginCash.setText(StringHelper.decimalFormat(marginCash, 2));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.eipo_confirm_tv_yes == id) {
            //申购确认
            btConfirm.setEnabled(false);
            if (isModify) {
                execSubmitEdit();
            } else {
                execSubmitApply();
            }
        } else if (R.id.ib_back == id) {
            finish();
        }
    }

    /**
     * 申购
     */
    private void execSubmitApply() {
        AsyncTask<Void, Void, BaseResponse> submitTask = new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected BaseResponse doInBackground(Void... voids) {
                // Reads the shown text, not the fields, so the formatted values are what gets
                // submitted.
                String stockCode = tvStockCode.getText().toString();
                String stockApplyNum = tvStockApplyNum.getText().toString();
                String marginRate = tvMarginRate.getText().toString();
                marginRate = marginRate.replace("%", "");
                // onClick sends modify requests to execSubmitEdit, so here the new-stock row is
                // the one read. It must have arrived as an extra, or this access throws.
                String eiponum = isModify ? mySubscribeStockInfo.eiponum : newStockInfo.eiponum;
                double marginRateDouble = NumberUtil.getDouble(marginRate, 0.0);
                // A positive rate marks the order with "2", otherwise "0". For example, text
                // "10.00" parses to 10.0 and gives "2". A zero rate, or text that fails to parse
                // and falls back to the 0.0 default, gives "0".
                String botype = marginRateDouble > 0 ? "2" : "0";
                // The market is fixed to "HKG". applyCash comes straight from the intent extra,
                // not from a view.
                return mDataService.addNewIpo(stockCode, "HKG", stockApplyNum, applyCash, marginRate, "", botype, "", eiponum);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                // A null response shows no dialog; re-enabling the button lets the user try again.
                if (response == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                String result = response.result;
                String errMsg = response.errMsg;
                // Only a result of exactly "1" counts as success; a null result would throw at
                // this call.
                if (result.equals("1")) {
                    if (BrokerConfig.isJYB()) {
                        // The history is written before the dialog shows, so it does not depend on
                        // the user tapping OK.
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.hsg_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            HSG_EipoConfirmActivity.this.finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // Falls back to the generic failure text when the server sends no message.
                    if (errMsg == null || errMsg.equals("")) {
                        errMsg = context.getString(R.string.hsg_eipo_confirm_result_fail);
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_FAIL);
                            dialog.dismiss();
                            HSG_EipoConfirmActivity.this.finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }
            }
        };
        submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 修改
     */
    private void execSubmitEdit() {
        AsyncTask<Void, Void, BaseResponse> submitTask = new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected BaseResponse doInBackground(Void... voids) {
                String stockCode = tvStockCode.getText().toString();
                String stockApplyNum = tvStockApplyNum.getText().toString();
                String marginRate = tvMarginRate.getText().toString();
                marginRate = marginRate.replace("%", "");
                // Edits identify the order by the subscribed row's order_id and appdetailrefid,
                // with the two fixed flags "0" and "I". That row must have arrived in
                // MY_SUB_STOCK_INFO.
                return mDataService.editIpo(stockCode, "HKG", mySubscribeStockInfo.order_id, stockApplyNum, applyCash, marginRate, "0", "I", "", mySubscribeStockInfo.appdetailrefid);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                if (response == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                String result = response.result;
                String errMsg = response.errMsg;
                // Edit success is judged differently from apply: the result must be empty and
                // there must be no error message. Any non-empty result, such as "1", is treated as
                // a failure.
                if (result.equals("") && (errMsg == null || errMsg.equals(""))) {
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.hsg_eipo_confirm_edit_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            HSG_EipoConfirmActivity.this.finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    if (errMsg == null || errMsg.equals("")) {
                        errMsg = context.getString(R.string.hsg_eipo_confirm_edit_result_fail);
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_FAIL);
                            dialog.dismiss();
                            HSG_EipoConfirmActivity.this.finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }
            }
        };
        submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 保存至交易本
     */
    private void saveToAccountBook() {
        // Nothing is written unless the user left the save toggle on.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);

            //记录时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            // The date is formatted as year-month-day with dashes, in the device's default time
            // zone.
            String dateStr = sdf.format(date);
            record.setDate(dateStr);


            //获取历史记录
            String savedJson = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            // The key is "eipo_history" plus the user id, so each account has its own list. With
            // the default "", Gson returns null, which the next check turns into an empty list.
            ArrayList<EipoHistoryRecord> savedList = gson.fromJson(savedJson, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            if (savedList == null) {
                savedList = new ArrayList<>();
            }
            savedList.add(record);
            // Read-modify-write: the whole list is serialized and stored again, growing by one
            // record per save with no limit.
            String json = gson.toJson(savedList);
            //保存本地
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), json);

        }
    }

    private void showSucceedDialog() {
    }
}
