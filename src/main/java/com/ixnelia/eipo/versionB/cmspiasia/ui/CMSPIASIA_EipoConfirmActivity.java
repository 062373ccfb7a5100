/*
 * Shows an order summary received as Intent extras and submits it as a new or modified
 * subscription. initData copies the extras into fields and text views. execSubmitApply later reads
 * the stock code, apply number and margin back from those views, runs ipoAdd or ipoUpdate on a
 * background thread, and shows a success or failure dialog. On success it posts
 * UpdateMySubscribeEvent, sets result code 1 and closes; on failure it sets -1 and closes. Under
 * the JYB configuration a checked toggle also appends the order to a per-user history list in
 * preferences.
 */
package com.ixnelia.eipo.versionB.cmspiasia.ui;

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
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.trade.bean.legacy.ApplyResponse;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMSPIASIA_EipoConfirmActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {

    private CMSPIASIA_EipoDataService mDataService = CMSPIASIA_EipoDataService.getInstance();

    public static final String TAG = "CMSPIASIA_EipoConfirmActivity";

    private TextView tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCashCharge;

    private TextView tvMarginRate, tvMarginCash, btConfirm;

    private String applyCharge, marginType;

    private RelativeLayout rlSaveArea;

    private ToggleButton tbSaveNotice;

    private TextView tvNeededCash;

    private String orderId;

    private String stockPrice = "";

    private String stockCode, stockName, stockApplyNum, stockApplyCashCharge, neededCash, marginRate, marginCash;
    /**
     * Result codes handed back to the launching screen through setResult when the outcome dialog
     * is confirmed.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    /**
     * Selects ipoUpdate, which also carries orderId, over ipoAdd; it stays false when the
     * IS_MODIFY extra is missing.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspiasia_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        // Looks the back button up again after the base class did, so setListener can replace the
        // base finish() listener with this activity's onClick, which also finishes.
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
        // The save-to-history option is shown only under JYB, the same condition that guards the
        // call to saveToAccountBook.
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
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCashCharge.setText(stockApplyCashCharge);
        tvNeededCash.setText(neededCash);
        // The submit step strips the percent sign off this text again, so the margin sent is this
        // two-decimal formatted rate, not the raw extra.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        // Thousands separators are removed before parsing, with 0 passed as the default, and the
        // number is shown with two decimals and no grouping, e.g. "1,234.5" is parsed as 1234.5
        // and displayed without the comma.
        tvMarginCash.setText(
                StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash.replace(",", ""), 0), 2));
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.eipo_confirm_tv_yes) {
            execSubmitApply();
        } else if (R.id.ib_back == i) {
            finish();
        }
    }

    private void execSubmitApply() {
        new BaseAsyncTask<Void, Void, ApplyResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Disabling the button blocks a second submission while the request runs; it is
                // enabled again only when the response or its result field is null.
                btConfirm.setEnabled(false);
            }

            @Override
            protected ApplyResponse doInBackground(Void... params) {
                String stockCode = tvStockCode.getText().toString();
                String cash = tvStockApplyNum.getText().toString();
                String stockApplyCashCharge1 = stockApplyCashCharge;
                String margin = tvMarginRate.getText().toString().replace("%", "");
                String marginCash1 = tvMarginCash.getText().toString().replace(",", "");
                // MGT first follows the rate: 0 or unparsable gives "1", anything else gives "2".
                // An explicit marginType of "C" or "MR" then overrides it, so rate 10 with type
                // "C" sends "1".
                String MGT = NumberUtil.getDouble(margin, 0) == 0 ? "1" : "2";
                if (marginType.equals("C")) {
                    MGT = "1";
                } else if (marginType.equals("MR")) {
                    MGT = "2";
                }
                ApplyResponse response = new ApplyResponse();

                if (isModify) {
                    response = mDataService.ipoUpdate(stockCode, orderId, cash, stockApplyCashCharge1, margin, marginCash1, MGT);
                } else {
                    response = mDataService.ipoAdd(stockCode, cash, stockApplyCashCharge1, margin, marginCash1, MGT);
                }
                return response;
            }

            @Override
            protected void onPostExecute(ApplyResponse result) {
                super.onPostExecute(result);
                // A null response or result keeps the screen open with the button usable again so
                // the user can retry; no dialog is shown.
                if (result == null || result.result == null) {
                    btConfirm.setEnabled(true);
                    return;
                } else if (result != null && result.result != null && result.result.equals("1")) {
                    if (BrokerConfig.isJYB()) {
                        // The history entry is written before the dialog is shown, regardless of
                        // whether the user confirms the dialog.
                        saveToAccountBook();
                    }
                    EipoAlertDialog alertDialog = new EipoAlertDialog(context, context.getString(R.string.cmspiasia_eipo_confirm_result_success), "");
                    alertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // The result code, the refresh event for the subscription list and
                            // finish() all wait for the user to press the dialog button.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            alertDialog.dismiss();
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    alertDialog.setTitleVisiable(false);

                    alertDialog.show();
                } else {
                    String errMsg = result.errMsg;
                    // A missing or empty server message falls back to the generic failure text.
                    if (errMsg == null || errMsg.equals("")) {
                        errMsg = context.getString(R.string.cmspiasia_eipo_confirm_result_fail);
                    }
                    EipoAlertDialog alertDialog = new EipoAlertDialog(context, errMsg, "");
                    alertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_FAIL);
                            alertDialog.dismiss();
                            finish();
                        }
                    });
                    alertDialog.setTitleVisiable(false);

                    alertDialog.show();
                }
            }

        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showSucceedDialog() {
    }

    private void saveToAccountBook() {
        // Nothing is saved unless the toggle is checked; outside JYB the toggle area is hidden and
        // this method is not called.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord eipoHistoryRecord = new EipoHistoryRecord();
            eipoHistoryRecord.setStockName(stockName);
            eipoHistoryRecord.setStockCode(stockCode);
            eipoHistoryRecord.setStockPrice(stockPrice);
            eipoHistoryRecord.setApplyNum(stockApplyNum);
            // The entry is stamped with the device's local date in yyyy-MM-dd form.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date(System.currentTimeMillis()));
            eipoHistoryRecord.setDate(date);
            // History is stored per user under "eipo_history" plus the user id, as a JSON array
            // that is read, extended by one entry and written back whole.
            String historyList = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            ArrayList<EipoHistoryRecord> list;
            Gson gson = new Gson();
            list = gson.fromJson(historyList, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            // Gson returns null for an empty stored string, so the first save starts a new list.
            if (list == null) {
                list = new ArrayList<>();
            }
            // Entries are only appended and never deduplicated, so submitting the same stock twice
            // stores two records.
            list.add(eipoHistoryRecord);
            String history = gson.toJson(list);
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), history);
        }
    }

}
