/*
 * Final confirmation screen for a new IPO subscription or for modifying an existing one. It shows
 * the figures passed in as intent extras, and the confirm button submits them on a background task
 * that calls either ipoUpdate or ipoAdd on the shared data service. The response decides which
 * dialog appears; confirming that dialog sets SUCCESS or FAIL as the activity result and closes
 * the screen. A success also posts an event so the subscription list refreshes, and on JYB it may
 * append a record to a per-user history kept in preferences.
 */
package com.ixnelia.eipo.versionB.cmspett.ui;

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
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.margin.BaseResponse;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMSPETT_EipoConfirmActivity extends CMSPETT_EipoBaseActivity
        implements View.OnClickListener {

    /**
     * Result codes set when the dialog is confirmed; numerically FAIL (-1) equals
     * Activity.RESULT_OK and SUCCESS (1) equals Activity.RESULT_FIRST_USER, so callers should
     * compare against these constants.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    public static final String TAG = "CMSPETT_EipoConfirmActivity";

    /**
     * Values copied from intent extras in initData; all stay null if the intent carries no extras.
     */
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String isMargin;
    private String marginRate;
    private String neededCash;
    private String applyCharge;
    private String applyallCash;
    private String stockInterest;
    private String stockPrice;
    private String orderID;
    private String version;
    private String ipoId;


    private TextView tvStockCode;
    private TextView tvLoginId;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCash;
    private TextView tvIsMargin;
    private TextView tvMarginRate;
    private TextView tvNeededCash;
    private TextView tvApplyCharge;
    private TextView tvApplyallCash;
    private TextView tvStockInterest;
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;


    //是一个修改订单的动作
    private boolean isModify = false;

    /**
     * Order matters: the layout must be set before initView finds views, and initData fills views
     * that initView has bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspett_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }


    private void showSucceedDialog() {


    }

    /**
     * Single shared service instance used for both the add and the update call.
     */
    private CMSPETT_EipoDataService mDataService = CMSPETT_EipoDataService
            .getInstance();

    private void initView() {
        setStatusBarDrawable();
        // Rebinds the back button; setListener later replaces the base class's finish listener
        // with this activity's onClick, whose back branch also finishes.
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.cmspett_eipo_confirm_activity_title));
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
        // The save-to-history option is only shown for JYB, matching onPostExecute, which calls
        // saveToAccountBook only on JYB.
        if (!BrokerConfig.isJYB()) {
            rlSaveArea.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Each displayed value is the raw extra string, shown without formatting; the submit step
     * later reads some of them back from the text views.
     */
    private void initData() {
        setBaseParams();
        Intent intent = getIntent();
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash = intent.getStringExtra("APPLY_CASH");
            isMargin = intent.getStringExtra("IS_MARGIN");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            neededCash = intent.getStringExtra("NEEDED_CASH");
            applyCharge = intent.getStringExtra("APPLY_CHARGE");
            applyallCash = intent.getStringExtra("APPLY_ALL_CASH");
            stockInterest = intent.getStringExtra("INTEREST");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            orderID = intent.getStringExtra("ORDER_ID");
            ipoId = intent.getStringExtra("IPO_ID");
            version = intent.getStringExtra("VERSION");
            // Read from IS_MODIFY; true sends ipoUpdate with orderID, false sends ipoAdd with
            // ipoId and version.
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }
        // The login id is looked up with the current broker key in lower case.
        tvLoginId.setText(BrokerRouteUtils.getLoginId(this,EipoConfig.currentBrokerKey.toLowerCase()));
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
            // Disabled before submitting so a second tap cannot send a duplicate request;
            // onPostExecute enables it again whatever the outcome.
            btConfirm.setEnabled(false);
            execSubmitApply();
        } else if (R.id.ib_back == id) {
            finish();
        }
    }


    /**
     * Builds the request fields from the displayed texts, submits them off the main thread, then
     * shows a success or failure dialog based on the result.
     */
    private void execSubmitApply() {
        new BaseAsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                // Strips leading zeros only, so "00700" becomes "700"; an all-zero code becomes
                // empty.
                String stockIPOCode = tvStockCode.getText().toString().replaceFirst("^0*","");
                // Holds the displayed apply quantity text.
                String StockIPOCash = tvStockApplyNum.getText().toString();
                // Total cash comes from the intent field rather than its text view; both hold the
                // same string.
                String stockTotalCash = applyallCash;


                // The displayed margin rate, with "%" removed, is divided by 100 to get a
                // fraction, so "90%" gives 0.9. The financed amount is then the apply cash with
                // commas stripped times that fraction; for example, 10,000.00 at 90% gives 9000.
                String interestRate = StringHelper.divide(tvMarginRate.getText().toString().replace("%", ""), "100", 10);
                //融资金额
                String financeCash = StringHelper.multiply(tvStockApplyCash.getText().toString().replace(",", ""), interestRate);

                // Finance type stays "0" when the fraction reads as zero through
                // NumberUtil.getDouble with default 0, and becomes "2" for any other value.
                String financeType = "0";
                double rateDouble = NumberUtil.getDouble(interestRate, 0);
                if (rateDouble != 0) {
                    financeType = "2";
                }
                // Turns the fraction back into a whole-number percentage string for the request,
                // so 0.9 becomes "90".
                String rate = StringHelper.multiply(interestRate, "100");
                rate = StringHelper.cutInteger(rate);
                // Placeholder instance; one of the two service calls always replaces it.
                BaseResponse baseResponse = new BaseResponse();
                if (isModify) {
                	//修改
                    baseResponse = mDataService.ipoUpdate(stockIPOCode,orderID ,StockIPOCash,stockTotalCash, rate , financeCash, financeType);
                } else {
                	//申请
                    baseResponse = mDataService.ipoAdd(stockIPOCode, StockIPOCash, stockTotalCash, rate, financeCash, financeType, ipoId,version);
                }
                
                return baseResponse;
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse) {
                super.onPostExecute(baseResponse);
                // Re-enabled first so the button works again even when the response is empty.
                btConfirm.setEnabled(true);
                // A null response or null result returns with no dialog, so the screen stays open
                // with no message and no activity result set.
                if (baseResponse == null || baseResponse.result == null) {
                    return;
                } else if (baseResponse.result.equals("1")) {
                    // History is saved before the dialog appears, and only on JYB, where the save
                    // option is visible.
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
                    }
                    EipoAlertDialog dialog =
                            new EipoAlertDialog(context,
                                    context.getString(R.string.cmspett_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog
                            .onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // The result, the refresh event and finish all happen only when the
                            // user taps the dialog's confirm.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            //更新我的认购列表
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    String msg = "";
                    // A non-empty server message is preferred; otherwise a generic failure text is
                    // shown.
                    if (baseResponse.errMsg != null && !baseResponse.errMsg.equals("")) {
                        msg = baseResponse.errMsg;
                    } else {
                        msg = context.getString(R.string.cmspett_eipo_confirm_result_fail);
                    }
                    EipoAlertDialog
                            dialog = new EipoAlertDialog(context, msg, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog
                            .onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // FAIL is reported for every result other than "1", and no refresh
                            // event is posted.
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
     * Appends one record to the per-user JSON list in preferences when the save toggle is checked.
     * The whole list is read, extended and written back each time, so entries only accumulate.
     */
    private void saveToAccountBook() {
        if(tbSaveNotice.isChecked()){
            EipoHistoryRecord eipoHistoryRecord = new EipoHistoryRecord();
            eipoHistoryRecord.setStockName(stockName);
            eipoHistoryRecord.setStockCode(stockCode);
            eipoHistoryRecord.setStockPrice(stockPrice);
            eipoHistoryRecord.setApplyNum(stockApplyNum);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Stores only the device-local calendar day, in yyyy-MM-dd form.
            String date = sdf.format(new Date(System.currentTimeMillis()));
            eipoHistoryRecord.setDate(date);
            // The key joins a fixed prefix with the user id, so each user keeps a separate
            // history.
            String jsonHishtory = JPreferences.getInstance(this).getString("eipo_history"+AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            // Gson builds an ArrayList for a List type, which lets the result be held in an
            // ArrayList variable.
            ArrayList<EipoHistoryRecord> list = gson.fromJson(jsonHishtory, new TypeToken<List<EipoHistoryRecord>>() {}.getType());
            // Gson returns null for the empty default string, so the first save starts a new list.
            if(list == null){
                list = new ArrayList<EipoHistoryRecord>();
            }
            list.add(eipoHistoryRecord);
            String jsonHistory = gson.toJson(list);
            JPreferences.getInstance(this).setString("eipo_history"+AccountUtils.getUserId(this), jsonHistory);
        }
    }

}
