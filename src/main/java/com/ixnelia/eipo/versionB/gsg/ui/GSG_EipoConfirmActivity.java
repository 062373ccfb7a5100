/*
 * Shows a confirmation page for a new-share subscription order whose values arrive as Intent
 * extras, and submits that order when the user confirms. onCreate calls initView, setListener and
 * initData in that order, because initData writes into the views that initView looks up.
 * Confirming disables the button and starts a background task. The task builds its request
 * parameters from the displayed text and the extras, then calls ipoUpdate or ipoAdd depending on
 * IS_MODIFY. onPostExecute re-enables the button and shows a result dialog whose OK button sets
 * the activity result and finishes.
 */
package com.ixnelia.eipo.versionB.gsg.ui;

import android.content.Intent;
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
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.gsg.service.GSG_EipoDataService;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.fennoto.eipo.ipo.BaseResponse;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 打新确认页
 */
public class GSG_EipoConfirmActivity extends CMSPAYERS_EipoBaseActivity implements TextView.OnClickListener{

    public static final String TAG = "CMSPAYERS_EipoConfirmActivity";
    /**
     * Result code passed to setResult when the user dismisses the success dialog;
     * EIPO_ORDER_RESULT_FAIL (-1) is used for the failure dialog.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    private TextView tvLoginId;
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCash;
    private TextView tvStockMarginCash;
    private TextView tvStockLoanInterestRate;
    private TextView tvApplyCharge;
    private TextView tvStockInterest;
    private RelativeLayout rlInterest;
    private TextView tvInterestDivide;
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;

    private String stockCode;
    private String stockName;
    private String stockApplyNum;//申购数量
    private String stockApplyCash;//申购金额
    private String isMargin;//是否融资
    private String stockMarginCash;//融资金额
    private String marginRate;//融资比例
    private String stockLoanInterestRate;//贷款年利率
    private String applyCharge;//申购费用
    private String stockInterest;//利息费用

    /**
     * Read from the ORDER_ID extra and sent only through ipoUpdate.
     */
    private String orderID;//订单ID，修改新股认购才有
    private String stockPrice;//股票价格
    /**
     * Read from the IN_SEQ_NO extra and sent only through ipoAdd, not through ipoUpdate.
     */
    private String seqNo;//修改新股认购需要传的参数
    /**
     * Chooses ipoUpdate over ipoAdd in execSubmitApply. It stays false when the IS_MODIFY extra is
     * absent.
     */
    private boolean isModify = false;//是不是修改请求

    private GSG_EipoDataService mDataService = GSG_EipoDataService.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById lookup there returns null.
        setContentView(R.layout.cmspayers_eipo_activty_confirm_layout);

        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        // mIBack must be assigned here, before setListener registers this activity as its click
        // listener.
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_confirm_activity_title));
        tvLoginId = (TextView) findViewById(R.id.tv_eipo_confirm_login_id);
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash);
        tvStockMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);
        tvStockLoanInterestRate = (TextView) findViewById(R.id.tv_eipo_confirm_loan_interest_rate);
        tvApplyCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_charge);
        tvStockInterest = (TextView) findViewById(R.id.tv_eipo_confirm_interest);
        rlInterest = (RelativeLayout) findViewById(R.id.rl_eipo_interest);
        tvInterestDivide = (TextView) findViewById(R.id.tv_interest_divide);
        // The interest row and its divider start hidden, and nothing in this class shows them
        // again.
        rlInterest.setVisibility(View.GONE);
        tvInterestDivide.setVisibility(View.GONE);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

        // The save-info row is shown only when BrokerConfig.isJYB() is true. The same check gates
        // saveToAccountBook, so the toggle is never read otherwise.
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
        // Without extras, every order field stays null and isModify stays false.
        if (getIntent().getExtras() != null){
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash = intent.getStringExtra("APPLY_CASH");
            isMargin = intent.getStringExtra("IS_MARGIN");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            stockMarginCash = intent.getStringExtra("MARGIN_CASH");
            stockLoanInterestRate = intent.getStringExtra("LOAN_INTEREST_RATE");
            applyCharge = intent.getStringExtra("APPLY_CHARGE");
            stockInterest = intent.getStringExtra("INTEREST");
            stockPrice = intent.getStringExtra("STOCK_PRICE");

            orderID = intent.getStringExtra("ORDER_ID");
            seqNo = intent.getStringExtra("IN_SEQ_NO");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }


        // The login id is looked up with the current broker key in lower case.
        tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        // Quantity is shown with 0 decimals and amounts with 2. execSubmitApply reads this text
        // back and strips commas before sending it.
        tvStockApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyNum, 0), 0));
        tvStockApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyCash, 0), 2));
        tvStockMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockMarginCash, 0), 2));
        // Rate, charge and interest are shown exactly as received, with no formatting.
        tvStockLoanInterestRate.setText(stockLoanInterestRate);
        tvApplyCharge.setText(applyCharge);
        tvStockInterest.setText(stockInterest);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            // Disabling the button blocks repeat submissions while the task runs; onPostExecute
            // enables it again.
            btConfirm.setEnabled(false);
            execSubmitApply();
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    /**
     * 提交申请
     */
    private void execSubmitApply() {
        new BaseAsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                String code = tvStockCode.getText().toString();
                // Removes grouping commas from the displayed quantity so that a value such as
                // "2,000" is sent as "2000".
                String applyNum = tvStockApplyNum.getText().toString().replace(",","");
                // The fee sent to the service combines applyCharge and stockInterest through
                // StringHelper.add.
                String applyInterest = StringHelper.add(applyCharge, stockInterest);
                // Strips the percent sign, so a MARGIN_RATE of "50%" becomes "50".
                String marginProportion = marginRate.replace("%","");
                String applyCash  =tvStockApplyCash.getText().toString().replace(",","");
                // The margin amount is taken from the raw extra, not from the formatted view text
                // as the quantity and cash are.
                String marginCash = stockMarginCash;
                // A proportion of "0" gives type "1" (plain subscription). Any non-zero value,
                // such as "50", gives type "2" (margin subscription).
                String applyType = NumberUtil.getDouble(marginProportion,0) == 0 ? "1" : "2"; // 申购类型	1申购，2融资申购
                // This placeholder response is replaced by whichever service call the branch below
                // makes.
                BaseResponse response = new BaseResponse();
                if (isModify){
                    response = mDataService.ipoUpdate(code, orderID, applyNum, applyInterest, marginProportion,
                            marginCash, applyType);
                }else {
                    response = mDataService.ipoAdd(code, applyNum, applyInterest, marginProportion,
                            marginCash, applyType, applyCash, seqNo);
                }

                return response;
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                btConfirm.setEnabled(true);

                // If the response or its result is null, no dialog appears: the button is
                // re-enabled and the page stays open.
                if (response != null && response.result != null) {
                    // Only a result of exactly "1" counts as success; every other value takes the
                    // failure branch.
                    if (response.result.equals("1")) {

                        // The record is saved before the success dialog appears, so it is stored
                        // even if the user never taps OK.
                        if (BrokerConfig.isJYB() ){//保存申购信息
                            saveToAccountBook();
                        }

                        final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_confirm_result_success), "");
                        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                            @Override
                            public void comfirm() {
                                setResult(EIPO_ORDER_RESULT_SUCCESS);
                                dialog.dismiss();
                                // Posted only on success, after the dialog is dismissed and before
                                // the activity finishes.
                                EventBus.getDefault().post(new UpdateMySubscribeEvent());
                                finish();
                            }
                        });
                        dialog.setTitleVisiable(false);
                        dialog.show();
                    } else {


                        String errorInfo = "";
                        // Falls back to the generic failure text when the server message is null
                        // or empty.
                        if (response.errMsg != null && !response.errMsg.equals("")) {
                            errorInfo = response.errMsg;
                        } else {
                            errorInfo = context.getString(R.string.cmspayers_eipo_confirm_result_fail);
                        }


                        final EipoAlertDialog dialog = new EipoAlertDialog(context, errorInfo, "");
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
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showSucceedDialog() {
    }


    private void saveToAccountBook() {
        // Nothing is saved unless the user has checked the save toggle.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum); //申购数量
            // The date is formatted as yyyy-MM-dd using the device's default time zone and locale.
            record.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
            // History is stored under "eipo_history" plus the user id, so each user keeps a
            // separate list. The read defaults to an empty string.
            String strArr = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            // Gson returns null for empty input, such as the default empty string on the first
            // save.
            List<EipoHistoryRecord> recordArr = gson.fromJson(strArr, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            if (recordArr == null) {
                recordArr = new ArrayList<>();
            }
            // Each save appends one record; earlier records for the same stock are kept, not
            // replaced.
            recordArr.add(record);
            String result = gson.toJson(recordArr);
            // The whole list is serialized and written back under the same per-user key.
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), result);
        }
    }




}
