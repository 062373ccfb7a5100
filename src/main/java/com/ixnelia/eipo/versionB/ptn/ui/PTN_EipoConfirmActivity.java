/*
 * Shows an IPO subscription order for a final check and submits it to the broker service. onCreate
 * binds the views, reads the order fields from the Intent extras and writes them into the labels.
 * The confirm tap starts one background request, which reads the stock code, quantity and apply
 * cash back from those labels. A true IS_MODIFY extra makes the request update the order in
 * orderID instead of adding a new one. The response opens a dialog whose OK sets the activity
 * result and finishes. On success for JYB brokers, the order can also be appended to a local
 * history list.
 */
package com.ixnelia.eipo.versionB.ptn.ui;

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
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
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

public class PTN_EipoConfirmActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

    public static  final String TAG = "PTN_EipoConfirmActivity";
    private TextView tvLoginId;
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCash;
    private TextView tvStockMarginCash;
    private TextView tvStockLoanInterestRate;
    private TextView tvApplyCharge;
    private TextView tvStockInterest;
    private TextView btConfirm;
    /**
     * Set from the IS_MODIFY extra; it makes execSubmitApply call ipoUpdate instead of ipoAdd.
     */
    private boolean isModify = false;
    /**
     * Stops the order from being sent twice. It is set before the request starts and cleared only
     * when the response or its result field is null. Every other response opens a dialog whose OK
     * finishes the activity.
     */
    private boolean isSubmitting = false;
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String isMargin;
    private String stockMarginCash;
    private String stockLoanInterestRate;
    private String stockInterest;
    private String stockPrice;
    private String orderID;
    private String applyCharge;
    /**
     * Kept as received, possibly with a percent sign. A zero rate after the sign is stripped makes
     * the order a cash one.
     */
    private String marginRate;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;

    /**
     * Result codes set by the OK button of the outcome dialog.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView(){
        setStatusBarDrawable();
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
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        // The save-to-history area is shown only for JYB brokers. This matches the isJYB check
        // before saveToAccountBook, which reads the switch inside that area.
        if(!BrokerConfig.isJYB()){
            rlSaveArea.setVisibility(View.GONE);
        }
    }

    private void setListener(){
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData(){
        setBaseParams();
        Intent intent = getIntent();
        // Without extras, every order field stays null and isModify stays false.
        Bundle mbundle = getIntent().getExtras();
        if(mbundle != null){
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
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }

        // The broker key is lowercased before the login id is looked up.
        tvLoginId.setText(BrokerRouteUtils.getLoginId(this,EipoConfig.currentBrokerKey.toLowerCase()));
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        // execSubmitApply reads the quantity and apply cash labels back with commas removed.
        // Changing how they are formatted here therefore changes what is submitted.
        tvStockApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyNum, 0), 0));
        tvStockApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyCash, 0), 2));
        tvStockMarginCash.setText(StringHelper.decimalFormatCustom(NumberUtil.getDouble(stockMarginCash, 0), 2));
        // Rate, charge and interest are shown as received. Charge and interest are also combined
        // into the margin cash at submit time.
        tvStockLoanInterestRate.setText(stockLoanInterestRate);
        tvApplyCharge.setText(applyCharge);
        tvStockInterest.setText(stockInterest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eipo_confirm_tv_yes:
                // A second tap while a request is pending is ignored.
                if(!isSubmitting){
                    isSubmitting = true;
                    execSubmitApply();
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void execSubmitApply(){
        // The service call runs in doInBackground, and the response is handled in onPostExecute.
        // The task is started on BaseAsyncTask.THREAD_POOL_EXECUTOR.
        new BaseAsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                String stockcode = tvStockCode.getText().toString();
                // Commas are removed, so a displayed 1,000 is sent as 1000; the apply cash below
                // is treated the same way.
                String applyNum = tvStockApplyNum.getText().toString().replace(",", "");
                // The margin cash sent is applyCharge combined with stockInterest through
                // StringHelper.add. The MARGIN_CASH extra is sent as the loan amount instead.
                String marginCash = StringHelper.add(applyCharge, stockInterest);
                // The percent sign is dropped, so 10% is sent as 10. The same value decides the
                // order type below.
                String newMarginRate =  marginRate.replace("%","");
                String applyCash = tvStockApplyCash.getText().toString().replace(",","");
                String orderType = "",loanAmount = stockMarginCash;
                // "1" for a cash subscription, "2" for a margin subscription
                if(NumberUtil.getDouble(newMarginRate, 0)==0){
                    orderType = "1";
                }else{
                    orderType = "2";
                }
                BaseResponse base = new BaseResponse();
                // An update sends orderID and no apply cash; a new order sends apply cash and no
                // order id.
                if(isModify){
                    base = mDataService.ipoUpdate(stockcode, orderID, applyNum, marginCash, newMarginRate, loanAmount, orderType);
                }else{
                    base = mDataService.ipoAdd(stockcode, applyNum, marginCash, newMarginRate, loanAmount, orderType, applyCash);
                }
                return base;
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // With no usable response, no dialog appears and the flag is cleared, so the user
                // can tap confirm again.
                if(result == null || result.result == null){
                    isSubmitting = false;
                    return;
                }
                // Only a result of "1" counts as success; any other value takes the failure
                // branch.
                if(result.result.equals("1")){
                    // History is saved before the dialog appears, so it is written even if the
                    // user never taps OK.
                    if(BrokerConfig.isJYB()){
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            // Only the success path posts UpdateMySubscribeEvent, so subscribers
                            // to that event can reload after an order is placed or changed.
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }else{
                    // A null or empty errMsg falls back to the generic failure text.
                    String msg = (result.errMsg==null||result.errMsg.equals(""))?context.getString(R.string.cmspayers_eipo_confirm_result_fail):result.errMsg;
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
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void showSucceedDialog(){
    }

    /**
     * Appends this order to a JSON array kept in JPreferences under eipo_history followed by the
     * user id, so each user has a separate list. It does nothing when the switch is off. Repeated
     * orders are appended again, not merged.
     */
    private void saveToAccountBook(){
        if(tbSaveNotice.isChecked()){
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);
            // Only the day is stored, formatted in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date(System.currentTimeMillis()));
            record.setDate(date);

            JPreferences mJP = JPreferences.getInstance(this);
            String isJson = mJP.getString("eipo_history"+ AccountUtils.getUserId(this), "");
            Gson mGson = new Gson();
            // The stored text is parsed back into a list; a null result starts a new one.
            ArrayList<EipoHistoryRecord> homePromotionList = mGson.fromJson(isJson, new TypeToken<List<EipoHistoryRecord>>(){}.getType());
            if(homePromotionList == null){
                homePromotionList = new ArrayList<EipoHistoryRecord>();
            }
            homePromotionList.add(record);
            String goodsJson = mGson.toJson(homePromotionList);
            // The whole list is written back each time, so the stored list grows by one entry per
            // saved order.
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), goodsJson);
        }
    }

}
