/*
 * Shows a summary of an IPO subscription passed in through intent extras and, when confirmed,
 * sends it to ABX_EipoDataService on a background task as either a new or a modified application.
 * onCreate calls initView, setListener and initData in that order, because initData writes into
 * the views that initView looks up. The submit task reads most of its values back from the
 * displayed text views, so it first strips the percent sign and commas that initData's formatting
 * added. On a "1" result it may append a record to a per-user JSON history in preferences when
 * BrokerConfig.isJYB() holds, then shows a dialog whose OK sets the activity result, posts
 * UpdateMySubscribeEvent and finishes. On any other non-null result the dialog shows the server's
 * error text or a default message.
 */
package com.ixnelia.eipo.versionB.abx.ui;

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
import com.ixnelia.eipo.versionB.abx.service.ABX_EipoDataService;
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

public class ABX_EipoConfirmActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "ABX_EipoConfirmActivity";
    /**
     * Result codes passed to setResult from the result dialogs, for a caller that started this
     * activity for a result.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    private TextView tvStockCode; //股票代码
    private TextView tvStockName; //股票名称
    private TextView tvStockApplyNum; //认购数量
    private TextView tvStockApplyCashCharge; // 手续费
    private TextView tvNeededCash; // 所需资金
    private TextView tvMarginRate; //融资比率
    private TextView tvMarginCash; //融资金额

    /**
     * Disabled while a submit task runs and re-enabled when it completes.
     */
    private TextView btConfirm;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;

    private String stockCode;
    private String stockName;
    private String stockPrice = "";
    private String stockApplyNum;
    private String stockApplyCashCharge;
    private String neededCash;
    private String marginRate;
    private String marginCash;
    private String applyCharge;
    private String marginType;
    private boolean isModify = false;
    private String orderId;

    private ABX_EipoDataService mDataService = ABX_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspiasia_eipo_activty_confirm_layout);

        initView();
        setListener();
        initData();

        Logger2.debug(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        // mIBack and tvTitle come from the base class; the back button is looked up here so
        // setListener can attach this activity to it.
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
        // The "save to account book" row is shown only for the JYB configuration, the same check
        // that gates saveToAccountBook after a successful submit.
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
        // Without extras every field stays at its default. With extras, any missing key yields
        // null, which also replaces stockPrice's empty-string default.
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
        // The rate is displayed with a trailing "%", which doInBackground removes again before
        // sending.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        // Commas are removed before parsing, so "12,345.6" is read as 12345.6; text that cannot be
        // parsed falls back to 0.0.
        double d = NumberUtil.getDouble(marginCash.replace(",", ""), 0.0);
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(d, 2));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Disabling the button stops a second tap from starting another submit before
        // onPostExecute re-enables it.
        if (id == R.id.eipo_confirm_tv_yes) {
            btConfirm.setEnabled(false);
            execSubmitApply();
        } else if (R.id.ib_back == id) {
            finish();
        }
    }

    private void execSubmitApply() {
        new BaseAsyncTask<Void, Void, ApplyResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Reads the code, quantity, rate and margin cash from the views, removing "%" and ",".
            // The rate decides the default margin category: a rate that parses to 0, such as
            // "0.00", gives "1", and one such as "50.00" gives "2". The commission and apply
            // charge come from the intent fields instead.
            @Override
            protected ApplyResponse doInBackground(Void... voids) {
                //申请股票代码
                String stockCode = tvStockCode.getText().toString();
                //认购数量
                String applyAmount = tvStockApplyNum.getText().toString();
                //手续费
                String commisionCharge = stockApplyCashCharge;
                //融资比率
                String marginRate = tvMarginRate.getText().toString().replace("%", "");
                //融资金额
                String marginValue = tvMarginCash.getText().toString().replace(",", "");
                //融资类别

                String marginCategory = NumberUtil.getDouble(marginRate, 0.0) == 0.0 ? "1" : "2";
                //申请参考费
                String applyCharge = ABX_EipoConfirmActivity.this.applyCharge;

                // An explicit marginType replaces the rate-derived category: "C" forces "1" and
                // "MR" forces "2". Any other value keeps the derived category.
                if (marginType.equals("C")) {
                    marginCategory = "1";
                } else if (marginType.equals("MR")) {
                    marginCategory = "2";
                }

                ApplyResponse mData = new ApplyResponse();

                // A modify request sends orderId through ipoUpdate. A new application goes through
                // ipoAdd, which takes no order id.
                if (isModify) {
                    mData = mDataService.ipoUpdate(stockCode, orderId, applyAmount, commisionCharge, marginRate, marginValue, marginCategory, applyCharge);

                } else {
                    mData = mDataService.ipoAdd(stockCode, applyAmount, commisionCharge, marginRate, marginValue, marginCategory, applyCharge);

                }

                return mData;
            }

            @Override
            protected void onPostExecute(final ApplyResponse mData) {
                super.onPostExecute(mData);
                btConfirm.setEnabled(true);

                // A null response or null result shows no dialog and leaves the activity open with
                // the button enabled again.
                if (mData != null && mData.result != null) {
                    // Only the result string "1" counts as success.
                    if (mData.result.equals("1")) {
                        if (BrokerConfig.isJYB()) {
                            saveToAccountBook();
                        }
                        final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.cmspiasia_eipo_confirm_result_success), "");
                        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                            @Override
                            public void comfirm() {
                                // The result is set before finish() so the caller receives it. The
                                // event tells subscribers to refresh the subscription list.
                                setResult(EIPO_ORDER_RESULT_SUCCESS);
                                dialog.dismiss();
                                EventBus.getDefault().post(new UpdateMySubscribeEvent());
                                finish();
                            }
                        });
                        dialog.setTitleVisiable(false);
                        dialog.show();
                    } else {
                        // Falls back to the default failure text when errMsg is null or empty.
                        String showMsg = mData.errMsg != null && !mData.errMsg.equals("") ? mData.errMsg : context.getString(R.string.cmspiasia_eipo_confirm_result_fail);
                        final EipoAlertDialog dialog = new EipoAlertDialog(context, showMsg, "");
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

    /**
     * When the toggle is checked, loads the JSON list stored under "eipo_history" plus the user
     * id, appends a record dated today as yyyy-MM-dd, and writes the list back. An empty stored
     * string makes Gson return null, so a new list is started. Entries are never de-duplicated, so
     * each success adds one entry.
     */
    private void saveToAccountBook() {
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord myApply = new EipoHistoryRecord();
            myApply.setStockName(stockName);
            myApply.setStockCode(stockCode);
            myApply.setStockPrice(stockPrice);
            myApply.setApplyNum(stockApplyNum);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            myApply.setDate(df.format(new Date(System.currentTimeMillis())));
            String history = JPreferences.getInstance(ABX_EipoConfirmActivity.this).getString("eipo_history" + AccountUtils.getUserId(ABX_EipoConfirmActivity.this), "");
            Gson gson = new Gson();
            List<EipoHistoryRecord> list = gson.fromJson(history, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());

            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(myApply);
            String json = gson.toJson(list);
            JPreferences.getInstance(ABX_EipoConfirmActivity.this).setString("eipo_history" + AccountUtils.getUserId(ABX_EipoConfirmActivity.this), json);
        }
    }

    private void showSucceedDialog() {

    }

}
