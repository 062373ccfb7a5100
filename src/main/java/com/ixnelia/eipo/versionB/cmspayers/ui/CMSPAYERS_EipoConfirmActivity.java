/*
 * Final confirmation step of an IPO subscription. It reads the order figures passed as intent
 * extras and shows them formatted. On confirm, it submits either a new subscription or an update
 * of an existing order through the data service, off the main thread. The submit reads quantity
 * and amount back from the displayed text, so initData must fill the views first. A result of "1"
 * may save a local history record and then shows a success dialog, which sets
 * EIPO_ORDER_RESULT_SUCCESS and posts UpdateMySubscribeEvent. Any other result shows the server
 * message or a default text and sets EIPO_ORDER_RESULT_FAIL.
 */
package com.ixnelia.eipo.versionB.cmspayers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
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

public class CMSPAYERS_EipoConfirmActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CMSPAYERS_EipoConfirmActivity";
    /**
     * Result code given to setResult once the user confirms the success dialog.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    /**
     * Result code given to setResult once the user confirms the failure dialog.
     */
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
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;

    private TextView btConfirm;

    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String isMargin;
    private String marginRate;
    private String stockMarginCash;
    private String stockLoanInterestRate;
    private String applyCharge;
    private String stockInterest;
    private String orderID;
    private String stockPrice;

    /**
     * Set from the IS_MODIFY extra: true sends ipoUpdate with orderID, and false sends ipoAdd.
     */
    private boolean isModify = false;

    /**
     * The shared service instance, taken once when the activity object is constructed.
     */
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activty_confirm_layout);
        this.initView();
        this.setListener();
        this.initData();
        Logger2.info(TAG, "  onCreate ....");
    }
    private void initView() {
        // Must run first, because it binds tvTitle, which is used just below, along with the back
        // button.
        this.setStatusBarDrawable();
        // Looks up the same back button that setStatusBarDrawable already bound. setListener later
        // replaces the base click handler with this activity's own, which also just finishes.
        mIBack = (ImageButton)this.findViewById(R.id.ib_back);

        tvTitle.setText(this.getResources().getString(R.string.cmspayers_eipo_confirm_activity_title));
        tvLoginId = (TextView)this.findViewById(R.id.tv_eipo_confirm_login_id);
        tvStockCode = (TextView)this.findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView)this.findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView)this.findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCash = (TextView)this.findViewById(R.id.tv_eipo_confirm_apply_cash);
        tvStockMarginCash = (TextView)this.findViewById(R.id.tv_eipo_confirm_margin_cash);
        tvStockLoanInterestRate = (TextView)this.findViewById(R.id.tv_eipo_confirm_loan_interest_rate);
        tvApplyCharge = (TextView)this.findViewById(R.id.tv_eipo_confirm_apply_charge);
        tvStockInterest =(TextView) this.findViewById(R.id.tv_eipo_confirm_interest);
        this.btConfirm = (TextView)this.findViewById(R.id.eipo_confirm_tv_yes);
        this.rlSaveArea = (RelativeLayout) this.findViewById(R.id.rl_save_apply_info);
        this.tbSaveNotice = (ToggleButton) this.findViewById(R.id.eipo_tb_notice_save);
        // The save-to-history row is shown only when BrokerConfig.isJYB() is true, matching the
        // only case in which saveToAccountBook is called.
        if (!BrokerConfig.isJYB()) {
            this.rlSaveArea.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        this.mIBack.setOnClickListener(this);
        this.btConfirm.setOnClickListener(this);
    }

    private void initData() {
        this.setBaseParams();
        Intent intent = getIntent();
        // Without extras, every string field stays null and isModify stays false.
        if (this.getIntent().getExtras() != null) {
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
        // EipoConfig.currentBrokerKey is lowercased here, so it must be set before this screen
        // opens.
        tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        // Quantity is shown with no decimals and money with two. The submit strips commas from
        // these views, so a displayed 1,000 is sent as 1000.
        tvStockApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyNum, 0.0), 0));
        tvStockApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockApplyCash, 0.0), 2));
        tvStockMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockMarginCash, 0.0), 2));
        // Rate, charge and interest are shown exactly as received, with no formatting.
        tvStockLoanInterestRate.setText(stockLoanInterestRate);
        tvApplyCharge.setText(applyCharge);
        tvStockInterest.setText(stockInterest);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {// 确认
            // Stays disabled until onPostExecute runs, so repeated taps cannot send the same order
            // twice while the request is pending.
            btConfirm.setEnabled(false);
            this.execSubmitApply();
        } else if (R.id.ib_back == id) { // 返回
            finish();
        }
    }


    private void execSubmitApply() {
        new BaseAsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                // Code, quantity and amount come from the formatted views rather than the raw
                // extras, so commas are removed before sending.
                String code = tvStockCode.getText().toString();
                String qty = tvStockApplyNum.getText().toString().replace(",", "");
                // The commission sent is the apply charge plus the interest, summed by
                // StringHelper.add.
                String commission = StringHelper.add(applyCharge, stockInterest);
                // Drops the percent sign from the MARGIN_RATE extra; for example, 10% becomes 10.
                String loanRate = marginRate.replace("%", "");
                String amount = tvStockApplyCash.getText().toString().replace(",", "");
                // The loan amount is sent from the raw extra, not from the formatted view.
                String loanAmount = stockMarginCash;
                // Type is 1 when the loan rate parses to zero and 2 otherwise. A rate of 10 gives
                // 2, and 0% gives 1.
                String type = NumberUtil.getDouble(loanRate, 0.0) == 0 ? "1" : "2";
                BaseResponse response = new BaseResponse();
                if (isModify) {
                    // 修改认购
                    response = mDataService.ipoUpdate(code, orderID, qty, commission, loanRate, loanAmount, type);
                } else {
                    // 新增认购
                    response = mDataService.ipoAdd(code, qty, commission, loanRate, loanAmount, type, amount);
                }
                return response;
            }

            @Override
            protected void onPostExecute(final BaseResponse baseResponse) {
                super.onPostExecute(baseResponse);
                // Re-enabled before any result check, so a null response or null result leaves the
                // button usable again without showing any dialog.
                btConfirm.setEnabled(true);
                if (baseResponse == null || baseResponse.result == null) { // 申购结果处理
                    return;
                }
                // Only the exact string 1 counts as success.
                if ( baseResponse.result.equals("1")) { // 申购接口返回标志位
                    String resultMsg = "";
                    String title = "";


                    // The history record is saved as soon as the server accepts the order, before
                    // the user sees the dialog.
                    if (BrokerConfig.isJYB() ) {
                        saveToAccountBook();
                    }

                    // The broker key here is read from the org_broker_key resource, not from
                    // EipoConfig; haa and zsg get their own success text.
                    if ("haa".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "zsg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ) {
                        resultMsg = context.getString(R.string.haa_order_sucess);
                    } else {
                        resultMsg = context.getString(R.string.cmspayers_eipo_confirm_result_success);
                    }

                    // title stays empty, and the title row is hidden just below.
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, resultMsg, title);
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // The result code is set only when the user confirms. The subscription
                            // list is then told to refresh before this screen closes.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    String resultMsg = "";
                    String title = "";
                    // A non-empty server errMsg is shown; a null or empty one falls back to the
                    // default failure text.
                    if (baseResponse.errMsg != null && !baseResponse.errMsg.equals("")) {
                        resultMsg = baseResponse.errMsg;
                    } else {
                        resultMsg = context.getString(R.string.cmspayers_eipo_confirm_result_fail);
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, resultMsg, title);
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // No refresh event is posted on failure; the screen only reports the
                            // fail code and closes.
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


    /**
     * Acts only when the save toggle is checked. It appends one record with the name, code, price,
     * apply count and today's date as yyyy-MM-dd. The list is stored as JSON in preferences under
     * eipo_history plus the user id, so each user keeps a separate history. Nothing is merged, so
     * confirming the same stock twice leaves two records.
     */
    private void saveToAccountBook() {
        if (this.tbSaveNotice.isChecked()) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(this.stockName);
            record.setStockCode(this.stockCode);
            record.setStockPrice(this.stockPrice);
            record.setApplyNum(this.stockApplyNum);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            record.setDate(simpleDateFormat.format(date));
            // 加载已保存的历史项
            String history = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            // Gson may return null here, for instance when nothing has been stored yet, which the
            // check below handles.
            ArrayList<EipoHistoryRecord> list = gson.fromJson(history, new TypeToken<List<EipoHistoryRecord>>(){}.getType());
            // null check and add
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(record);
            String temp = gson.toJson(list);
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), temp);
        }
    }



    private void showSucceedDialog() {
    }
}
