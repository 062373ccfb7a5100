/*
 * Shows an IPO subscription order passed in through Intent extras for a final check, then submits
 * it either as a new application or as a change to an existing order. onCreate runs initView,
 * setListener and initData in that order, so the views exist before initData fills them and before
 * the confirm button can fire. On confirm, the button is disabled and a background task reads the
 * values back from the displayed views and calls the data service's ipoAdd or ipoUpdate. Back on
 * the main thread, a dialog shows the outcome and sets the activity result. A success also posts
 * UpdateMySubscribeEvent and, when BrokerConfig.isJYB() is true and the toggle is on, appends the
 * order to a per-user history list kept in preferences.
 */
package com.ixnelia.eipo.versionB.egs.ui;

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
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoBaseActivity;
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

public class EGS_EipoConfirmActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "EGS_EipoConfirmActivity";

    private TextView tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCashCharge, tvNeededCash, tvMarginRate, tvMarginCash;
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;

    /**
     * Raw strings from the launching Intent. stockApplyCashCharge and orderId go to the service as
     * received, stockName, stockPrice and stockApplyNum feed the local history record, and the
     * other submitted values are re-read from their text views.
     */
    private String stockCode, stockName, stockApplyNum, stockApplyCashCharge, neededCash, marginRate, marginCash, applyCharge, orderId;
    private String marginType;//融资类型：C 或 MR
    /**
     * Used only for the local history record.
     */
    private String stockPrice = "";

    /**
     * True sends the order through ipoUpdate with orderId; false sends it through ipoAdd.
     */
    private boolean isModify = false;//是不是修改状态

    private CMSPIASIA_EipoDataService mDataService = CMSPIASIA_EipoDataService.getInstance();

    /**
     * Result codes handed to setResult when the user dismisses the outcome dialog.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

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
        // mIBack is an inherited field and must be assigned here, because setListener attaches the
        // click handler to it right after initView returns.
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
        // The save toggle row is hidden unless isJYB is true; saveToAccountBook also runs only
        // under that condition, so the toggle matters only when it is visible.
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
        Intent i = getIntent();
        // IS_MODIFY defaults to false when absent, so a launch without it creates a new
        // application.
        if(getIntent().getExtras() != null) {
            stockCode = i.getStringExtra("STOCK_CODE");
            stockName = i.getStringExtra("STOCK_NAME");
            stockApplyNum = i.getStringExtra("APPLY_NUM");
            stockApplyCashCharge = i.getStringExtra("APPLY_CASH_CHARGE");
            neededCash = i.getStringExtra("NEEDED_CASH");
            marginRate = i.getStringExtra("MARGIN_RATE");
            marginCash = i.getStringExtra("MARGIN_CASH");
            applyCharge = i.getStringExtra("APPLY_CHARGE");
            marginType = i.getStringExtra("MARGIN_TYPE");
            orderId = i.getStringExtra("ORDER_ID");
            stockPrice = i.getStringExtra("STOCK_PRICE");
            isModify = i.getBooleanExtra("IS_MODIFY", false);//区分修改还是申请
        }
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCashCharge.setText(stockApplyCashCharge);
        tvNeededCash.setText(neededCash);
        // The displayed rate is the two-decimal form with a trailing %, and doInBackground strips
        // the % from this text, so the ratio sent is the displayed value rather than the raw
        // extra.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        // Thousands separators are removed before parsing, with 0 as the fallback; for example
        // "1,234.5" becomes 1234.5 and is shown ungrouped with two decimals, which is also the
        // form submitted.
        double newMarginCash = NumberUtil.getDouble(marginCash.replace(",", ""), 0);
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(newMarginCash, 2));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            // Disabled so a second tap cannot start another submission while the task runs;
            // onPostExecute re-enables it on a missing response or a failure.
            btConfirm.setEnabled(false);
            execSubmitApply();
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    private void execSubmitApply() {
        new BaseAsyncTask<Void, Void, ApplyResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected ApplyResponse doInBackground(Void... params) {
                // Values are taken from the displayed views, so what is submitted matches what the
                // user confirmed.
                String stockCode = tvStockCode.getText().toString();
                String applyNum = tvStockApplyNum.getText().toString();
                String applyAmount = stockApplyCashCharge;
                String marginRatio = tvMarginRate.getText().toString().replace("%", "");
                String applyMarginCash = tvMarginCash.getText().toString().replace(",", "");
                String applyMarginType;

                // A zero or unparsable ratio picks "1", and any other ratio picks "2". marginType
                // then overrides this when it is "C" (to "1") or "MR" (to "2"); for example, a
                // ratio of "0.00" with marginType "MR" ends as "2".
                double marginRatioNumber = NumberUtil.getDouble(marginRatio, 0);
                if (marginRatioNumber == 0) {
                    applyMarginType = "1";
                } else {
                    applyMarginType = "2";
                }
                if (marginType.equals("C")) {
                    applyMarginType = "1";
                } else if (marginType.equals("MR")) {
                    applyMarginType = "2";
                }
                // The empty object is replaced by whatever the service returns, which
                // onPostExecute checks for null.
                ApplyResponse applyResponse = new ApplyResponse();
                if (isModify) {//修改
                    applyResponse = mDataService.ipoUpdate(stockCode, orderId, applyNum, applyAmount, marginRatio, applyMarginCash, applyMarginType);
                } else {//申请
                    applyResponse = mDataService.ipoAdd(stockCode, applyNum, applyAmount, marginRatio, applyMarginCash, applyMarginType);
                }
                return applyResponse;
            }

            @Override
            protected void onPostExecute(ApplyResponse result) {
                super.onPostExecute(result);
                // A missing response or missing result field only re-enables the button, with no
                // dialog shown.
                if (result == null || result.result == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                // Only the exact string "1" counts as success; every other value goes to the
                // failure branch.
                if (result.result.equals("1")) {// 申购成功//
                    // Saved before the dialog appears, so the record is written even if the user
                    // leaves without pressing OK.
                    if (BrokerConfig.isJYB()) {//jyb需要存本地
                        saveToAccountBook();
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.cmspiasia_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                        @Override
                        public void comfirm() {
                            // The result is set before finish so the caller receives the success
                            // code.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            //EventBus通知我的申购列表界面刷新
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();

                } else {// 申请失败
                    btConfirm.setEnabled(true);
                    // Falls back to the generic failure text when the server message is null or
                    // empty.
                    String errMsg = (result.errMsg == null || result.errMsg.equals("")) ? context.getString(R.string.cmspiasia_eipo_confirm_result_fail) : result.errMsg;

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                        @Override
                        public void comfirm() {
                            // A failure also closes the screen once OK is pressed, so the
                            // re-enabled button is usable only while the dialog is showing.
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
     * 如果开关按钮打开，则把申购记录保存到本地
     */
    private void saveToAccountBook() {
        // History is a JSON array stored under "eipo_history" plus the user id. A missing key
        // reads as "", which Gson turns into null and is replaced by a new list. Each successful
        // submission appends one record without checking for duplicates, dated yyyy-MM-dd in the
        // device's default time zone.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            record.setDate(sd.format(new Date(System.currentTimeMillis())));
            String eipoJson = JPreferences.getInstance(EGS_EipoConfirmActivity.this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> list = gson.fromJson(eipoJson, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            if (list == null) {
                list = new ArrayList<EipoHistoryRecord>();
            }
            list.add(record);
            String saveJson = gson.toJson(list);
            JPreferences.getInstance(EGS_EipoConfirmActivity.this).setString("eipo_history" + AccountUtils.getUserId(this), saveJson);
        }
    }

    private void showSucceedDialog() {

    }


}
