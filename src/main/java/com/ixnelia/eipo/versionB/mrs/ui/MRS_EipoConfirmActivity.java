/*
 * Shows a confirmation screen for an IPO subscription whose figures arrive as string extras on the
 * launching Intent, and submits that subscription when the user confirms. onCreate sets the
 * layout, binds the views, wires the click handlers and only then copies the extras into fields
 * and onto the TextViews, so initView must run before initData. Tapping confirm disables the
 * button and starts a background task that builds a parameter map from those fields and calls the
 * data service. On the main thread, a "1" result may append a record to a per-user JSON list in
 * preferences and then shows a success dialog. Any other result shows an error dialog, and OK on
 * either dialog sets the matching result code and finishes.
 */
package com.ixnelia.eipo.versionB.mrs.ui;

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
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.StockNameUtil;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRS_EipoConfirmActivity extends AYERS_EipoBaseActivity implements View.OnClickListener {

    /**
     * Result codes handed to setResult when the user dismisses the outcome dialog, so the caller
     * can tell success (1) from failure (-1).
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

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
     * Taken from the service's getInstance once per activity instance and used only inside the
     * background task.
     */
    private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();
    /**
     * The fields below hold Intent extras exactly as passed; any extra that is absent stays null
     * and is sent or shown as null.
     */
    private String applyId;
    private String marketCode;
    private String marginRate;
    private String stockCode;
    private String stockApplyNum;
    private String stockName;
    private String stockApplyCash;
    private String stockMarginCash;
    private String stockLoanInterestRate;
    private String stockInterest;
    private String stockPoundage;
    private String stockPrice;

    //“保存申请信息”区域，仅记账券商显示
    private RelativeLayout rlSaveArea;
    /**
     * Read only after a successful submission; its checked state decides whether a local history
     * record is written.
     */
    private ToggleButton tbSaveNotice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayers_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        this.setStatusBarDrawable();

        this.mIBack = (ImageButton) this.findViewById(R.id.ib_back);

        // tvTitle and mIBack are inherited from the base activity; mIBack must be bound here
        // because setListener attaches a listener to it.
        this.tvTitle.setText(this.getResources().getString(R.string.ayers_eipo_confirm_activity_title));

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
        // The save area stays visible only when BrokerConfig.isJYB() is true; otherwise it is
        // hidden, matching the success path, which saves only under the same check.
        if (BrokerConfig.isJYB()) {
        } else {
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
        // Without extras every field stays null, and TextView.setText(null) simply shows empty
        // text.
        if (this.getIntent().getExtras() != null) {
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
            applyId = intent.getStringExtra("ID");
            marginRate = intent.getStringExtra("LOAN_RATIO");
        }

        this.tvStockCode.setText(stockCode);
        this.tvStockName.setText(stockName);
        this.tvStockApplyNum.setText(stockApplyNum);
        this.tvStockApplyCash.setText(stockApplyCash);
        this.tvStockMarginCash.setText(stockMarginCash);
        this.tvStockLoanInterestRate.setText(stockLoanInterestRate);
        this.tvStockInterest.setText(stockInterest);
        this.tvStockPoundage.setText(stockPoundage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            // Disabled before the task starts so a second tap cannot submit twice; it is
            // re-enabled only when the service returns null, because every other outcome ends in a
            // dialog that finishes the activity.
            btConfirm.setEnabled(false);
            execSubmitApply();
        } else if (R.id.ib_back == id) {
            this.finish();
        }
    }

    private void execSubmitApply() {
        new AsyncTask<Void, Void, SubscribeBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeBaseResponse doInBackground(Void... params) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The login id is looked up for the broker key currently set in EipoConfig; the
                // other keys carry the apply id, market code, stock code, quantity and margin rate
                // taken from the extras.
                map.put("CAC", BrokerRouteUtils.getLoginId(MRS_EipoConfirmActivity.this, EipoConfig.currentBrokerKey));
                map.put("ID", applyId);
                map.put("EC", marketCode);
                map.put("PC", stockCode);
                map.put("QT", stockApplyNum);
                map.put("LR", marginRate);

                // This runs on a pool thread; whatever it returns, including null, is delivered to
                // onPostExecute on the main thread.
                return mDataService.addNewIpo(map);
            }

            @Override
            protected void onPostExecute(SubscribeBaseResponse result) {
                super.onPostExecute(result);
                // A null response shows no dialog and leaves the screen open so the user can tap
                // confirm again.
                if (result == null) {
                    btConfirm.setEnabled(true);
                    return;
                }

                // Only the exact string "1" counts as success; any other value takes the failure
                // branch.
                if (result.result.equals("1")) {
                    //记账券商执行本地保存
                    if (BrokerConfig.isJYB()) {
                        // The local save happens before the dialog appears, so it does not depend
                        // on the user pressing OK.
                        saveToAccountBook();
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_confirm_result_success), "");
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
                    String errMsg;
                    // A null or empty server message falls back to the app's generic failure text,
                    // which then goes through the same script conversion below.
                    if (result.errMsg == null || result.errMsg.equals("")) {
                        errMsg = context.getString(R.string.ayers_eipo_confirm_result_fail);
                    } else {
                        errMsg = result.errMsg;
                    }

                    // Language type 3 converts the message to traditional Chinese, type 2 to simplified.
                    if (LanguageUtil.getInstance().getLanguageType() == 3) {
                        errMsg = StockNameUtil.toTraditionalChinese(errMsg);
                    } else if (LanguageUtil.getInstance().getLanguageType() == 2) {
                        errMsg = StockNameUtil.toSimplifiedChinese(errMsg);
                    }


                    final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg, "");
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
     * 勾选“保存申请信息”时，将申购记录保存至本地记账历史
     */
    private void saveToAccountBook() {
        // If the toggle is unchecked, nothing is stored.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord item = new EipoHistoryRecord();
            item.setStockName(this.stockName);/* 股票名称 */
            item.setStockCode(this.stockCode);/* 股票代码 */
            item.setApplyPrice(this.stockPrice);/* 申购价格 */
            item.setApplyNum(this.stockApplyNum);/* 申购股数 */

            // The pattern yields a four-digit year, two-digit month and two-digit day joined by
            // hyphens, using the device's default time zone.
            java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            item.setApplyDate(df.format(new Date(System.currentTimeMillis())));/* 申购日期 */

            //保存到sp
            String stringHistory = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            // Gson returns null for the empty default string, which the null check below turns
            // into a new empty list.
            ArrayList<EipoHistoryRecord> listHistoryLocal = gson.fromJson(stringHistory, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            if (listHistoryLocal == null) {
                listHistoryLocal = new ArrayList<>();
            }
            // The record is appended with no duplicate check, so confirming the same stock twice
            // stores two entries, oldest first.
            listHistoryLocal.add(item);
            stringHistory = gson.toJson(listHistoryLocal);
            // The whole list is serialized and written back under the same key, replacing the
            // previous value.
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), stringHistory);
        }
    }

    private void showSucceedDialog() {
    }
}
