/*
 * Final confirmation screen for an IPO subscription. It takes the order figures from intent extras
 * and shows them as text. On confirm it sends either a margin (loan) or a cash subscription
 * through the data service on a background thread. Success or failure is reported in a dialog
 * whose OK button sets the activity result and closes the screen. On success, JYB builds may first
 * save a local history record, and an UpdateMySubscribeEvent is posted so subscription lists can
 * refresh.
 */
package com.ixnelia.eipo.versionB.hunds2nd.ui;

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
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_EipoDataService;
import com.fennoto.ipo.financing2.BaseResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.view.LoadingDialog2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请确认页
 */
public class HUNDS2ND_EipoConfirmActivity extends HUNDS2ND_EipoBaseActivity implements View.OnClickListener {


    public static final String TAG = "HUNDS2ND_EipoConfirmActivity";
    /**
     * Result code passed to setResult when the OK button is pressed after a successful submission.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String stockPrice;//股票认购价格
    private String isMargin;//是否融资认购
    /**
     * Starts empty, but becomes whatever the INTEREST_RATE extra holds when the intent has extras,
     * which can be null.
     */
    private String interestRate = "";
    private String marginRate;
    private String neededCash;
    private String applyCharge;
    private String applyallCash;
    private String stockInterest;
    private String marketCode;
    /**
     * Chooses the "modify" flag sent with the request: "2" when true, "1" otherwise.
     */
    private boolean isModify = false;//是否是修改

    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;

    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCash;
    private TextView tvIsMargin;
    private TextView tvLoginId;//显示登入帐号
    private TextView tvMarginRate;
    private TextView tvNeededCash;
    private TextView tvApplyCharge;
    private TextView tvApplyallCash;
    private TextView tvStockInterest;
    private TextView btConfirm; //确认申请

    private LoadingDialog2 loadingDialog;

    private HUNDS2ND_EipoDataService mDataService = HUNDS2ND_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hunds2nd_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();

        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        // setStatusBarDrawable already looked up this button and gave it a finish listener.
        // setListener then replaces that listener with this activity, whose onClick also finishes.
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.hunds2nd_eipo_confirm_activity_title));
        tvLoginId = (TextView) findViewById(R.id.tv_eipo_confirm_login_id);
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash);
        tvIsMargin = (TextView) findViewById(R.id.tv_eipo_confirm_is_margin);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
        tvNeededCash = (TextView) findViewById(R.id.tv_eipo_confirm_needed_cash);
        tvApplyCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_charge);
        tvApplyallCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_all_cash);
        tvStockInterest = (TextView) findViewById(R.id.tv_eipo_confirm_interest);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

        // The save-to-history toggle only appears on JYB builds, which matches the JYB-only call
        // to saveToAccountBook.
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
        Intent data = getIntent();
        // Without extras, every field keeps its default: null, interestRate "", and isModify
        // false.
        if (getIntent().getExtras() != null) {
            stockCode = data.getStringExtra("STOCK_CODE");
            stockName = data.getStringExtra("STOCK_NAME");
            stockApplyNum = data.getStringExtra("APPLY_NUM");
            stockApplyCash = data.getStringExtra("APPLY_CASH");
            isMargin = data.getStringExtra("IS_MARGIN");
            interestRate = data.getStringExtra("INTEREST_RATE");
            marginRate = data.getStringExtra("MARGIN_RATE");
            neededCash = data.getStringExtra("NEEDED_CASH");
            applyCharge = data.getStringExtra("APPLY_CHARGE");
            applyallCash = data.getStringExtra("APPLY_ALL_CASH");
            stockInterest = data.getStringExtra("INTEREST");
            stockPrice = data.getStringExtra("STOCK_PRICE");
            marketCode = data.getStringExtra("MARKET_CODE");
            isModify = data.getBooleanExtra("IS_MODIFY", false);
        }

        // The login id is looked up with the lower-cased current broker key.
        tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey
                .toLowerCase()));
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCash.setText(stockApplyCash);
        tvIsMargin.setText(isMargin);
        tvMarginRate.setText(marginRate);
        tvNeededCash.setText(neededCash);
        tvApplyCharge.setText(applyCharge);
        tvApplyallCash.setText(applyallCash);
        tvStockInterest.setText(stockInterest);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            execSubmitApply();
        } else if (R.id.ib_back == id) {
            finish();
        }

    }

    private void execSubmitApply() {
        // Runs on the thread pool executor, so this task does not wait behind other AsyncTasks
        // queued on the default serial executor.
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown only if it is not already visible.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                BaseResponse subscribeResult = new BaseResponse();
                // The request values are read back from the displayed text, not from the fields.
                // Leading zeros are stripped from the code, so "00700" becomes "700" and an
                // all-zero code becomes "".
                String code = tvStockCode.getText().toString().replaceFirst("^0*", "");
                String applyNum = tvStockApplyNum.getText().toString();
                // Removes the "%" and works the ratio out as 1 minus the margin rate divided by
                // 100 (10 digits), so a margin rate of "10%" becomes "10" before the division. The
                // result is only sent on the margin path.
                String ratio = StringHelper.sub("1", StringHelper.divide(
                        tvMarginRate.getText().toString().replace("%", ""), "100", 10));
                String modify = "1";
                if (isModify) {
                    modify = "2";
                }
                // The margin path is chosen by matching the displayed text to the margin string
                // resource, so the IS_MARGIN extra must carry exactly that localized text. Any
                // other value sends a plain cash subscription.
                if (tvIsMargin.getText().toString().equals(getString
                        (R.string.hunds2nd_eipo_confirm_is_apply_by_margin))) {
                    subscribeResult = mDataService.sendLoanSubscribeRequest(code, marketCode,
                            applyNum, modify, interestRate, neededCash, ratio);
                } else {
                    subscribeResult = mDataService.sendSubscribeRequest(code, marketCode,
                            applyNum, modify);
                }
                return subscribeResult;
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                loadingDialog.dismiss();
                // A null response, or one with no result value, just closes the loading dialog and
                // leaves the screen open with no message.
                if (result == null || result.result == null) {
                    // 无结果时不做处理
                } else if (result.result.equals("1")) {
                    if (BrokerConfig.isJYB()) {
                        // The history record is saved before the dialog appears, whether or not
                        // the user presses OK.
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(HUNDS2ND_EipoConfirmActivity
                            .this.context, context.getString
                            (R.string.hunds2nd_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // The result is set before finish so the calling screen receives it.
                            // The event tells the subscription lists to reload.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // If the server gives no error text, or empty text, the generic failure string
                    // is shown instead.
                    String errMsg = (result.errMsg == null || result.errMsg.equals("")) ? context
                            .getString(R.string.hunds2nd_eipo_confirm_result_fail) : result
                            .errMsg;
                    final EipoAlertDialog dialog = new EipoAlertDialog(HUNDS2ND_EipoConfirmActivity
                            .this.context,errMsg, "");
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

    private void saveToAccountBook() {
        // Nothing is saved unless the user turned the toggle on.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord history = new EipoHistoryRecord();
            history.setStockName(stockName);
            history.setStockCode(stockCode);
            history.setStockPrice(stockPrice);
            history.setApplyNum(stockApplyNum);
            // The date is formatted in the device's default time zone.
            String dateFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            String date = sdf.format(new Date(System.currentTimeMillis()));
            history.setDate(date);

            // History is stored per user under "eipo_history" plus the user id. The "" default
            // makes Gson return null, which the next check handles.
            String saveJsonStr = JPreferences.getInstance(this).getString("eipo_history" +
                    AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> list = gson.fromJson(saveJsonStr, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());

            if (list == null) {
                list = new ArrayList<>();
            }

            // Records are only ever appended, so submitting the same order twice leaves two
            // entries.
            list.add(history);

            String newJsonString = gson.toJson(list);
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId
                    (this), newJsonString);
        }
    }

}
