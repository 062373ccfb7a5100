/*
 * Confirm screen for an IPO subscription. initData reads the order values from intent extras and
 * displays them. execFinancing then fetches the financing rate tiers on a background thread to
 * compute interest for margin applications. When not in modify mode, the confirm button posts the
 * order through AFE_EipoDataService.addNewIpo in another background task. It then shows a success
 * or failure dialog, which sets the result code and finishes the activity. The onCreate order
 * matters: views must be bound before the listeners and the data use them, and initData must fill
 * stockCode, applyType, marginCash and intd before the financing task reads them.
 */
package com.ixnelia.eipo.versionB.qhs.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.financing.BaseResponse;
import com.fennoto.eipo.financing.EipoFinancingResponse;
import com.fennoto.eipo.financing.FinancingRate;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;
import com.fennoto.basebrokers.view.LoadingDialog2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申购确认页
 */
public class QHS_EipoConfirmActivity extends AFE_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "QHS_EipoConfirmActivity";
    /**
     * These values are passed to setResult when the result dialog is confirmed, for the launching
     * screen to read.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;


    private TextView tvStockCode;
    private TextView tvAccount;
    private TextView tvStockName;
    private TextView tvApplyType;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyMoney;
    private TextView tvInterest;
    private TextView tvStockApplyDay;
    private TextView tvStockApplyCharge;
    private TextView tvAllCash;
    private TextView tvMarginRate;
    private TextView tvMarginCash;
    private RelativeLayout rlMarginRate;
    private RelativeLayout rlMarginCash;
    private RelativeLayout rlInterest;
    private RelativeLayout rlSaveArea;

    private TextView tvRateWarm;
    private TextView btConfirm;
    private ToggleButton tbSaveNotice;

    /**
     * "C" means cash. The submit step also handles "MR" and "MC", and initData treats any value
     * other than "C" as margin.
     */
    private String applyType;
    // 计息天数
    private String intd;
    // 保证金计息资额
    private String marginCash;
    // 资金利率及改息资率
    private String marginRate;
    // 计息方法
    private String marginType;

    private String marketCode;
    private String inputDate;
    private String applyMoney;
    private String orderId;

    private String stockName;
    private String stockCode;
    private String stockPrice = "";
    private String allCash;
    private String applyCharge;
    private String stockApplyCharge;
    private String stockApplyNum;

    /**
     * Read from the IS_MODIFY extra; it chooses which submit path the confirm button takes.
     */
    private boolean isModify = false;

    private AFE_EipoDataService mDataService = AFE_EipoDataService.getInstance();
    /**
     * Overwritten by the financing task's background step with the service response.
     */
    private EipoFinancingResponse eipoFinancingList = new EipoFinancingResponse();
    private LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qhs_eipo_activty_confirm_layout);

        initView();
        setListener();
        initData();

        execFinancing();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.afe_eipo_confirm_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvAccount = (TextView) findViewById(R.id.tv_eipo_confirm_account);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvApplyType = (TextView) findViewById(R.id.tv_eipo_confirm_apply_type);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyMoney = (TextView) findViewById(R.id.tv_eipo_confirm_apply_money);
        tvInterest = (TextView) findViewById(R.id.tv_eipo_confirm_interest);
        rlInterest = (RelativeLayout) findViewById(R.id.rl_interest);

        tvRateWarm = (TextView) findViewById(R.id.tv_rate_warm);

        tvStockApplyDay = (TextView) findViewById(R.id.tv_eipo_confirm_apply_day);
        tvStockApplyCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_charge);
        tvAllCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_all_cash);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
        tvMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);
        rlMarginRate = (RelativeLayout) findViewById(R.id.rl_margin_rate);
        rlMarginCash = (RelativeLayout) findViewById(R.id.rl_margin_cash);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        // The row with the save-to-history toggle is only shown for the JYB broker, which is also
        // the only case where saveToAccountBook is called.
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
        Intent intent = getIntent();

        // Every extra is read as a string except IS_MODIFY, which defaults to false.
        if (getIntent().getExtras() != null) {
            marketCode = intent.getStringExtra("MARKET_CODE");
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            applyType = intent.getStringExtra("MARGIN_TYPE");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCharge = intent.getStringExtra("APPLY_CHARGE");
            allCash = intent.getStringExtra("ALL_CASH");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            marginCash = intent.getStringExtra("MARGIN_CASH");
            inputDate = intent.getStringExtra("INPUT_DATE");
            applyMoney = intent.getStringExtra("APPLY_MONEY");
            intd = intent.getStringExtra("INTD");
            orderId = intent.getStringExtra("ORDER_ID");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }
        tvStockCode.setText(stockCode);
        // The account shown is the login id stored under the lowercased current broker key.
        tvAccount.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            stockName = StockNameUtil.toTraditional(stockName);
            tvStockName.setText(stockName);
        } else {
            stockName = StockNameUtil.toSimplified(stockName);
            tvStockName.setText(stockName);
        }
        // Several of these displayed texts are parsed back in execSubmitApply after their commas
        // and "%" are removed, so what is shown here is what gets submitted.
        tvStockApplyNum.setText(StringHelper.formatIntegerWithComma(stockApplyNum));
        tvStockApplyMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyMoney, 0D), 2));
        tvStockApplyDay.setText(DateFormatUtil.format(Calendar.getInstance(), "yyyy-MM-dd"));
        tvStockApplyCharge.setText(stockApplyCharge);
        tvAllCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(allCash, 0D), 2));
        // The rate is shown with "%" appended. For example, "5" is kept to 2 decimals and then
        // gets the "%" suffix.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginCash, 0D), 2));

        // Cash applications hide the margin rate, margin cash, interest and rate warning rows; any
        // other type shows them.
        if (applyType.equals("C")) {
            tvApplyType.setText(getString(R.string.afe_eipo_confirm_activity_apply_type_cash));
            rlMarginRate.setVisibility(View.GONE);
            rlMarginCash.setVisibility(View.GONE);
            rlInterest.setVisibility(View.GONE);
            tvRateWarm.setVisibility(View.GONE);
        } else {
            tvApplyType.setText(getString(R.string.afe_eipo_confirm_activity_apply_type_margin));
            rlMarginRate.setVisibility(View.VISIBLE);
            rlMarginCash.setVisibility(View.VISIBLE);
            rlInterest.setVisibility(View.VISIBLE);
            tvRateWarm.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.eipo_confirm_tv_yes) {
            if (isModify) {
                execSubmitEdit();
            } else {
                execSubmitApply();
            }
        } else if (R.id.ib_back == viewId) {
            finish();
        }
    }

    private void execSubmitApply() {
        // This runs on the thread pool executor, so it can overlap with the financing task started
        // in onCreate.
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                // Values are read back from the displayed text and stripped of formatting. For
                // example, "1,000" becomes "1000" and is parsed as base-10 int 1000, and "5.00%"
                // becomes "5.00".
                String applyNum = tvStockApplyNum.getText().toString();
                String marginCash2 = tvMarginCash.getText().toString();
                String marginRate2 = tvMarginRate.getText().toString();

                String mMarginRatio = marginRate2;
                String mMarginType = applyType;

                String tempStockCode = tvStockCode.getText().toString();
                applyNum = applyNum.replace(",", "");
                marginCash2 = marginCash2.replace(",", "");
                mMarginRatio = mMarginRatio.replace("%", "");
                Map<String, Object> map = new HashMap<>();
                map.put("MK", marketCode);
                map.put("QTY", NumberUtil.getInt(applyNum, 0, 10));
                map.put("SC", tempStockCode);

                // Cash sends AT "F", an empty FT and RA 0. "MR" sends AT "T", FT "R" and the
                // margin ratio as RA. "MC" sends AT "T", FT "A" and the margin cash amount as RA.
                // Any other type leaves AT, FT and RA out of the map.
                if (mMarginType.equals("C")) {
                    map.put("AT", "F");
                    map.put("FT", "");
                    map.put("RA", 0D);
                } else if (mMarginType.equals("MR")) {
                    map.put("AT", "T");
                    map.put("FT", "R");
                    map.put("RA", NumberUtil.getDouble(mMarginRatio, 0.00));
                } else if (mMarginType.equals("MC")) {
                    map.put("AT", "T");
                    map.put("FT", "A");
                    map.put("RA", NumberUtil.getDouble(marginCash2, 0.00));
                }

                BaseResponse bresponse = mDataService.addNewIpo(map);
                return bresponse;
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                loadingDialog.dismiss();
                // With no response, the loading dialog is closed and the screen stays open with no
                // message.
                if (response == null) {
                    return;
                }
                // A result of "1" means success; any other value takes the failure branch.
                if (response.result.equals("1")) {
                    if (BrokerConfig.isJYB()) {
                        // The history is saved before the success dialog is shown, so it is kept
                        // even if the user leaves without confirming the dialog.
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.qhs_eipo_confirm_result_success), "");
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
                    // The server's error message is preferred, and the generic failure text is
                    // used when it is null or empty.
                    String recoMessage = response.errMsg;
                    if (recoMessage == null || recoMessage.equals("")) {
                        recoMessage = context.getString(R.string.afe_eipo_confirm_result_fail);
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, recoMessage, "");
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

    private void saveToAccountBook() {
        // Nothing is stored unless the toggle is checked.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The apply date is today in yyyy-MM-dd form.
            record.setApplyDate(sdf.format(new Date(System.currentTimeMillis())));

            // The history is a JSON array stored under "eipo_history" plus the user id, so each
            // user has a separate list. A missing key reads as an empty string.
            String historyJsonString = JPreferences.getInstance(this).getString(
                    "eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> records = gson.fromJson(historyJsonString, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            // Gson returns null for empty input, so the first save starts a new list.
            if (records == null) {
                records = new ArrayList<>();
            }
            // The new record is appended at the end, and the whole list is written back.
            records.add(record);
            String recordJson = gson.toJson(records);

            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), recordJson);
        }
    }

    private void execSubmitEdit() {
    }

    private void showSucceedDialog() {
    }

    /**
     * Fetches the financing rate tiers for this stock code and picks the tier whose amount range
     * covers marginCash to fill the interest text.
     */
    private void execFinancing() {
        new AsyncTask<Void, Void, EipoFinancingResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoFinancingResponse doInBackground(Void... params) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("CODE", stockCode);
                // The response is also kept in the field, as well as being passed to
                // onPostExecute.
                eipoFinancingList = mDataService.getFinancing(map);
                return eipoFinancingList;
            }

            @Override
            protected void onPostExecute(EipoFinancingResponse response) {
                super.onPostExecute(response);
                if (response == null) {
                    return;
                }
                try {
                    if (response.result.equals("1")) {
                        // Cash applications leave the interest text untouched; its row is hidden
                        // by initData.
                        if (applyType.equals("C")) {
                            return;
                        }
                        // An empty tier list shows "0.00" interest.
                        if (response.eipoFinancingList.size() == 0) {
                            tvInterest.setText("0.00");
                        } else {
                            for (FinancingRate financingList : response.eipoFinancingList) {
                                // Only tiers whose applyMoney contains "-" are treated as ranges;
                                // all other tiers are skipped.
                                if (financingList.applyMoney.contains("-")) {
                                    // 根据marginCash所在的金额区间选择计息方式
                                    financingList.applyMoney = financingList.applyMoney.replace(" ", "");
                                    // For example, "10,000 - 50,000" becomes "10,000-50,000" and
                                    // splits into two bounds. Commas are then removed, and both
                                    // bounds are inclusive: 10000 <= marginCash <= 50000. Each
                                    // matching tier overwrites the text, so the last match wins,
                                    // and the text is unchanged when nothing matches.
                                    String[] applys = financingList.applyMoney.split("-");

                                    if (applys.length == 2 && NumberUtil.getDouble(applys[0].replace(",", ""), 0D) <= NumberUtil.getDouble(marginCash, 0D)
                                            && NumberUtil.getDouble(applys[1].replace(",", ""), 0D) >= NumberUtil.getDouble(marginCash, 0D)) {

                                        // 利率可能含有空格，取最后一段
                                        String[] urlsplit = new String[0];
                                        if (!TextUtils.isEmpty(financingList.rate))
                                            urlsplit = financingList.rate.split(" ");
                                        // An empty rate leaves the default "0". Otherwise the last
                                        // space-separated part is used; for example, "x 3.5%"
                                        // gives "3.5%".
                                        String temp = "0";
                                        if (urlsplit != null && urlsplit.length > 0) {
                                            temp = urlsplit[urlsplit.length - 1];
                                        }
                                        // A percentage rate gives marginCash × rate × intd / 365 /
                                        // 100, and 2 is the third argument of each divide. For
                                        // example, 100000 × 3.65 = 365000, × 7 days = 2555000, /
                                        // 365 = 7000, / 100 = 70, which shows as 70.00.
                                        if (temp.contains("%")) {
                                            String tempMarginCash = StringHelper.multiply(marginCash, temp.replace("%", ""));
                                            tempMarginCash = StringHelper.multiply(tempMarginCash, intd);
                                            tempMarginCash = StringHelper.divide(tempMarginCash, "365", 2);
                                            tempMarginCash = StringHelper.divide(tempMarginCash, "100", 2);
                                            tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(tempMarginCash, 0D), 2));
                                        } else {
                                            // A value without "%" is shown directly as the
                                            // interest amount.
                                            tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(temp, 0D), 2));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this step is only logged, and the interest text keeps its
                    // previous value.
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
