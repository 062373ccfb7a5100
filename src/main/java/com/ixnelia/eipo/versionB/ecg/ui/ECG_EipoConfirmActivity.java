/*
 * Shows a confirmation summary of an IPO subscription order built from intent extras, then submits
 * it when the user confirms. onCreate runs initView, setListener and initData in that order,
 * because initData writes into the views that initView looks up. The display switches between a
 * cash layout and a margin layout based on the MARGIN_TYPE extra. On confirm, the order is rebuilt
 * from the displayed texts and sent through ECG_EipoDataService on a background thread. A dialog
 * then reports the outcome and finishes the activity with a success or failure result code. In JYB
 * builds, a successful order can also be appended to a per-user history list stored in
 * preferences.
 */
package com.ixnelia.eipo.versionB.ecg.ui;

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
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.ecg.service.ECG_EipoDataService;
import com.fennoto.eipo.financing.BaseResponse;
import com.fennoto.eipo.financing.EipoFinancingResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.view.LoadingDialog2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ECG_EipoConfirmActivity extends AFE_EipoBaseActivity implements View.OnClickListener
{
    public static final String TAG = "ECG_EipoConfirmActivity";

    /**
     * Result codes handed to setResult when the outcome dialog is confirmed, so the caller can
     * tell success from failure in onActivityResult.
     */
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;

    private String marketCode; // 市场
    private String stockCode; // 股票代码
    private String stockName; // 股票名称
    private String stockPrice = "";
    private String applyType; // 认购类型
    private String marginType;
    private String stockApplyNum; // 申请股数
    private String stockApplyCharge; // 申请费
    private String allCash; // 总所需金额
    private String marginRate; // 孖展比例
    private String marginCash; // 辅资
    private String inputDate; // 申请日期
    private String applyMoney; // 申请金额
    private String interest; // 利息
    private String orderId; // 订单号
    /**
     * Chooses which submit path onClick takes; it is set from the IS_MODIFY extra and defaults to
     * a new application.
     */
    private boolean isModify = false;
    private ToggleButton tbSaveNotice;
    private RelativeLayout rlMarginRate;
    private RelativeLayout rlMarginCash;
    private RelativeLayout rlInterest;
    private ECG_EipoDataService mDataService = ECG_EipoDataService.getInstance();
    private EipoFinancingResponse eipoFinancingList = new EipoFinancingResponse();
    private TextView tvStockCode;
    private TextView tvAccount;
    private TextView tvStockName;
    private TextView tvApplyType;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyMoney;
    private TextView tvInterest;
    private TextView tvStockApplyDay;
    private TextView tvStockApplyCharge;
    private TextView tvAllCash;
    private TextView tvMarginRate;
    private TextView tvMarginCash;
    private TextView tvRateWarm;
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();

        Logger2.debug(TAG, "  onCreate ....");

    }

    private void initView() {
        // init statusbar
        setStatusBarDrawable();
        // Assigned here so that setListener can attach the back click handler to it.
        mIBack = (ImageButton) findViewById(R.id.ib_back);

        // 初始化页面title
        tvTitle.setText(getResources().getString(R.string.afe_eipo_confirm_activity_title));

        // 证券代码
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);

        // 帐户
        tvAccount = (TextView) findViewById(R.id.tv_eipo_confirm_account);

        // 股票名称
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);

        // 认购类型
        tvApplyType = (TextView) findViewById(R.id.tv_eipo_confirm_apply_type);

        // 申请股数
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        // 申请金额
        tvStockApplyMoney = (TextView) findViewById(R.id.tv_eipo_confirm_apply_money);
        // 利息
        tvInterest = (TextView) findViewById(R.id.tv_eipo_confirm_interest);

        rlInterest = (RelativeLayout) findViewById(R.id.rl_interest);

        // 孖展利率警告
        tvRateWarm = (TextView) findViewById(R.id.tv_rate_warm);

        // 申请日期
        tvStockApplyDay = (TextView) findViewById(R.id.tv_eipo_confirm_apply_day);
        // 申请费
        tvStockApplyCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_charge);
        // 所需总金额
        tvAllCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_all_cash);
        // 孖展比例
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
        // 辅资总额
        tvMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);

        rlMarginRate = (RelativeLayout) findViewById(R.id.rl_margin_rate);
        rlMarginCash = (RelativeLayout) findViewById(R.id.rl_margin_cash);

        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        // The save-record toggle only appears in JYB builds; saveToAccountBook is likewise only
        // called under the same check.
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

        loadingDialog = new LoadingDialog2(this);

        Intent intent = getIntent();
        // Extras are read only when the intent carries a bundle; otherwise the fields stay null,
        // except stockPrice, which keeps "".
        if (getIntent().getExtras() != null) {
            marketCode = intent.getStringExtra("MARKET_CODE");
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            // The apply type comes from the MARGIN_TYPE key and must be present, because it is
            // dereferenced in the cash/margin check below.
            applyType = intent.getStringExtra("MARGIN_TYPE");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCharge = intent.getStringExtra("APPLY_CHARGE");
            allCash = intent.getStringExtra("ALL_CASH");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            marginCash = intent.getStringExtra("MARGIN_CASH");
            inputDate = intent.getStringExtra("INPUT_DATE");
            applyMoney = intent.getStringExtra("APPLY_MONEY");
            interest = intent.getStringExtra("INTEREST");
            orderId = intent.getStringExtra("ORDER_ID");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }

        // 股票代码

        tvStockCode.setText(stockCode);

        // 资金帐号

        tvAccount.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        tvStockName.setText(stockName);
        // Shown with thousands separators; doInBackground strips the commas again before
        // submitting.
        tvStockApplyNum.setText(StringHelper.formatIntegerWithComma(stockApplyNum));
        tvStockApplyMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(
                applyMoney, 0), 2));
        // The apply day shown is the device's current date, not the INPUT_DATE extra.
        tvStockApplyDay.setText(DateFormatUtil.format(Calendar.getInstance(),
                "yyyy-MM-dd"));
        tvStockApplyCharge.setText(stockApplyCharge);
        tvAllCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(
                allCash, 0), 2));

        // The rate is kept to two decimals with a "%" appended; the submit step strips the "%" and
        // uses the number to pick the finance type.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(
                marginCash, 0), 2));
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(
                interest, 0), 2));

        // "C" means a cash order, which hides the margin rate, margin cash, interest and
        // rate-warning rows; any other value shows all four.
        if (applyType.equals("C")) {
            tvApplyType
                    .setText(getString(R.string.afe_eipo_confirm_activity_apply_type_cash));

            rlMarginRate.setVisibility(View.GONE);
            rlMarginCash.setVisibility(View.GONE);
            rlInterest.setVisibility(View.GONE);
            tvRateWarm.setVisibility(View.GONE);
        }
        else {
            tvApplyType
                    .setText(getString(R.string.afe_eipo_confirm_activity_apply_type_margin));

            rlMarginRate.setVisibility(View.VISIBLE);
            rlMarginCash.setVisibility(View.VISIBLE);
            rlInterest.setVisibility(View.VISIBLE);
            tvRateWarm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm button dispatches on isModify; the back button just closes the screen.
        if (id == R.id.eipo_confirm_tv_yes) {

            if (isModify) {
                execSubmitEdit();
            }
            else {
                execSubmitApply();
            }

        }
        else if (id == R.id.ib_back) {
            finish();
        }
    }

    private void execSubmitEdit() {
    }

    private void showSucceedDialog() {
    }

    private void execSubmitApply() {

        // onPreExecute and onPostExecute run on the UI thread around the network call made in
        // doInBackground, so the loading dialog is shown before the call and dismissed after it.
        // The thread-pool executor lets this task run alongside other tasks.
        new AsyncTask<Void, Void, BaseResponse>()
        {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                // The order is built from the displayed texts rather than the fields, so the
                // display formatting is undone here: commas are removed from amounts and the
                // percent sign from the rate.
                String stockCode = tvStockCode.getText().toString();
                String applyCount = tvStockApplyNum.getText().toString().replace(",",
                        "");
                String totalAmt = tvStockApplyMoney.getText().toString().replace(",",
                        "");

                String marginRate2 = tvMarginRate.getText().toString();
                String marginAmout = tvMarginCash.getText().toString().replace(",", "");
                marginRate2 = marginRate2.replace("%", "");

                // For example, "10.00%" becomes "10.00", parses to 10.0 and gives financeType "2";
                // "0.00%" or unparsable text gives 0 and financeType "0".
                double tempMarginRate = NumberUtil.getDouble(marginRate2, 0);

                String financeType;

                if (tempMarginRate > 0) {
                    financeType = "2";
                }
                else {
                    financeType = "0";
                }
                // The rate is sent without its percent sign, and the total amount is the displayed
                // apply money, not the all-cash figure.
                return mDataService.addNewIpo(stockCode, marketCode, applyCount,
                        totalAmt, marginRate2, "", financeType, "");
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                loadingDialog.dismiss();
                // With a null result, only the loading dialog is dismissed; no dialog appears and
                // the screen stays open.
                if (null == result)
                    return;

                String message;
                // A result code of "1" counts as success; any other value is treated as failure.
                if (result.result.equals("1")) {

                    // 如果勾选了保存记录则保存
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
                    }

                    message = context.getString(R.string.ecg_eipo_confirm_result_success);
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, message,
                            "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener()
                    {

                        @Override
                        public void comfirm() {
                            // The result code is set before finish so that it reaches the caller;
                            // the same pattern is used in the failure branch with the fail code.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }
                else {
                    // A non-empty server error message is preferred; otherwise the generic failure
                    // text is shown.
                    if (result.errMsg != null && !result.errMsg.equals("")) {
                        message = result.errMsg;
                    }
                    else {
                        message = context
                                .getString(R.string.afe_eipo_confirm_result_fail);
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, message,
                            "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener()
                    {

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
     * Reads the JSON list stored under "eipo_history" plus the user id, appends one record and
     * writes the whole list back. Gson yields null for a missing or empty stored value, so a fresh
     * list is started in that case. Records are never deduplicated, so each saved submission adds
     * another entry.
     */
    private void saveToAccountBook() {
        // 勾选保存申请记录到账本时，追加到本地保存的申请记录
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);
            // The date is formatted with the device's default time zone.
            record.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));

            String eipoHistoryData = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> recordList = gson.fromJson(eipoHistoryData, new TypeToken<List<EipoHistoryRecord>>()
            {
            }.getType());
            if (recordList == null)
                recordList = new ArrayList<EipoHistoryRecord>();
            recordList.add(record);
            String recordStr = gson.toJson(recordList);
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), recordStr);

        }

    }
}
