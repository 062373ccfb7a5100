/*
 * Shows a confirmation screen for an IPO subscription whose details arrive as intent extras,
 * submits the order on a background thread through TPS_EipoDataService.addNewIpo, and reports the
 * outcome in a dialog. onCreate must call initView before setListener and initData, because both
 * use the views it looks up. The string fields filled by initData are shared state, read later by
 * the background request and by the local history save. On success, when BrokerConfig.isJYB() is
 * true and the save toggle is on, the order is appended to a per-user JSON list kept in
 * preferences. The dialog's OK button sets the activity result and closes the screen.
 */
package com.ixnelia.eipo.versionB.tps.ui;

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
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.tps.service.TPS_EipoDataService;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mIBack, tvTitle, context, setStatusBarDrawable and setBaseParams are used here but not declared,
 * so they come from AYERS_EipoBaseActivity.
 */
public class TPS_EipoConfirmActivity extends AYERS_EipoBaseActivity implements View.OnClickListener{

    private TPS_EipoDataService mDataService = TPS_EipoDataService.getInstance();

    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCash;
    private TextView tvStockMarginCash;
    private TextView tvStockLoanInterestRate;
    private TextView tvStockInterest;
    private TextView tvStockPoundage;
    private TextView btConfirm;

    /**
     * These hold the intent extras unchanged as strings, so the same text is both shown to the
     * user and sent in the request.
     */
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String stockMarginCash;
    private String stockLoanInterestRate;
    private String stockInterest;
    private String stockPoundage;
    /**
     * stockPrice, marketCode, applicationId and marginRate are never displayed; they are used only
     * in the submit request or in the saved history record.
     */
    private String stockPrice;
    private String marketCode;
    private String applicationId;
    private String marginRate;

    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;
    /**
     * The codes passed to setResult, so the calling activity can tell a successful order from a
     * failed one.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content.
        setContentView(R.layout.ayers_eipo_activty_confirm_layout);

        initView();
        setListener();
        initData();
    }

    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.ayers_eipo_confirm_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash);
        tvStockMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);
        tvStockLoanInterestRate = (TextView) findViewById(R.id.tv_eipo_confirm_loan_interest_rate);
        tvStockInterest = (TextView) findViewById(R.id.tv_eipo_confirm_interest);
        tvStockPoundage = (TextView) findViewById(R.id.tv_eipo_confirm_poundage);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

        // The save toggle only appears for JYB. onPostExecute applies the same check, so the
        // toggle state only matters when the user can see it.
        if(!BrokerConfig.isJYB()){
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
        // With no extras, every field stays null, and the request is built from those null values.
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash = intent.getStringExtra("APPLY_CASH");
            stockMarginCash = intent.getStringExtra("MARGIN_CASH");
            stockLoanInterestRate = intent.getStringExtra("LOAN_INTEREST_RATE");
            stockInterest = intent.getStringExtra("INTEREST");
            stockPoundage = intent.getStringExtra("POUNDAGE");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            marketCode = intent.getStringExtra("MARKET_CODE");
            applicationId = intent.getStringExtra("ID");
            // The LOAN_RATIO extra is kept as marginRate and later sent under the LR key.
            marginRate = intent.getStringExtra("LOAN_RATIO");
        }
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCash.setText(stockApplyCash);
        tvStockMarginCash.setText(stockMarginCash);
        tvStockLoanInterestRate.setText(stockLoanInterestRate);
        tvStockInterest.setText(stockInterest);
        tvStockPoundage.setText(stockPoundage);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            // Disabling the button before the request starts stops a second tap from submitting
            // the same order twice; onPostExecute enables it again.
            btConfirm.setEnabled(false);
            //此处提交申购：
            execSubmitApply();
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    private void execSubmitApply() {
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs this task on the shared thread pool
        // instead of the default serial executor.
        new AsyncTask<Void, Void, SubscribeBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected SubscribeBaseResponse doInBackground(Void... params) {
                // The request map pairs the account's fund id with the application id, market
                // code, stock code, quantity and loan ratio gathered in initData.
                Map<String, Object> params2 = new HashMap<String, Object>();
                params2.put("CAC", mDataService.getFundId());
                params2.put("ID", applicationId);
                params2.put("EC", marketCode);
                params2.put("PC", stockCode);
                params2.put("QT", stockApplyNum);
                params2.put("LR", marginRate);

                // The call runs off the main thread, and its response can be null, which
                // onPostExecute checks for.
                return mDataService.addNewIpo(params2);
            }

            @Override
            protected void onPostExecute(final SubscribeBaseResponse response) {
                super.onPostExecute(response);
                // The button is enabled again before the null check, so after a null response the
                // screen stays open with no dialog and the user can tap confirm again.
                btConfirm.setEnabled(true);
                if (response == null) {
                    return;
                }
                // Only a result of "1" counts as success; any other value takes the failure
                // branch.
                if (response.result.equals("1")) {
                    // The history record is saved as soon as the order succeeds, before the dialog
                    // is shown, whether or not the user taps OK.
                    if(BrokerConfig.isJYB()){
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context,context.getString(R.string.ayers_eipo_confirm_result_success),"");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // setResult must come before finish for the caller to receive the
                            // code.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    String message =  "";
                    // A null or empty errMsg is replaced by the generic failure string; otherwise
                    // the server's own message is shown.
                    if(response.errMsg == null || response.errMsg.equals("")){
                        message = context.getString(R.string.ayers_eipo_confirm_result_fail);
                    }else{
                        message = response.errMsg;
                        // When getLanguageType returns 3, the server message is passed through
                        // StockNameUtil.toTraditional before it is displayed.
                        if(LanguageUtil.getInstance().getLanguageType() == 3){
                            message = StockNameUtil.toTraditional(message);
                        }
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, message,"");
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
     * 申购成功的时候保存至账本
     */
    private void saveToAccountBook() {
        // With the toggle unchecked nothing is written, even after a successful order.
        if(!tbSaveNotice.isChecked()){
            return;
        }
        EipoHistoryRecord record = new EipoHistoryRecord();
        record.setStockName(stockName);
        record.setStockCode(stockCode);
        record.setStockPrice(stockPrice);
        record.setApplyNum(stockApplyNum);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The pattern gives a four-digit year, then two-digit month and day, in the device's
        // default time zone.
        record.setApplyDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));//YYYY-MM-DD格式

        // The key is "eipo_history" followed by the user id, so each account keeps its own list.
        String his = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
        // The whole list is read, extended and written back. Nothing removes duplicates, so
        // subscribing to the same stock twice stores two records.
        ArrayList<EipoHistoryRecord> oldRecords = new Gson().fromJson(his, new TypeToken<List<EipoHistoryRecord>>(){}.getType());
        // When nothing is stored yet, or the stored text parses to null, a new empty list is
        // started.
        if(oldRecords == null){
            oldRecords = new ArrayList<EipoHistoryRecord>();
        }
        oldRecords.add(record);//add the new one.

        //save again.
        String newHis = new Gson().toJson(oldRecords);
        JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), newHis);
    }
}
