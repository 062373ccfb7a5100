/*
 * Shows a summary of an IPO subscription built from Intent extras and, on confirm, sends either a
 * new subscription or an edit of an existing order on a background thread. initData copies the
 * extras into fields and formats them into the text views. The submit tasks read most request
 * values back from those text views rather than from the fields, so the display formatting decides
 * what is sent. On a "Y" response a local history record may be appended, then a dialog sets
 * result 1 or -1 and closes the page; a null response only re-enables the button.
 */
package com.ixnelia.eipo.versionB.cnc.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.ixnelia.eipo.versionB.cnc.utils.CNC_EIPOErrorMap;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.StockNameUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * CNC 版确认申请页面
 * isModify == true 为没有确认功能只有修改
 */
public class CNC_EipoConfirmActivity extends IASIA_EipoBaseActivity implements
        View.OnClickListener {

    public static final String TAG = "VMI_EipoConfirmActivity";
    /**
     * Result codes passed to setResult from the outcome dialogs: 1 after a "Y" response, -1 for
     * any other response; a null response sets neither and leaves the page open.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    private TextView tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCashCharge;
    private TextView tvNeededCash, tvMarginRate, tvMarginCash, tvRate;
    private TextView btConfirm;
    /**
     * Raw extras as received. stockName, stockCode, stockPrice and stockApplyNum are stored
     * unformatted into the local history record, while the formatted text views feed the requests.
     */
    private String stockCode, stockName, stockApplyCashCharge, stockPrice = "", stockApplyNum, marginRate;
    private String neededCash, marginCash, rate, applyCharge, marginType, orderId;
    /**
     * Chooses the submit path in onClick: true sends an edit of orderId, false sends a new
     * subscription.
     */
    private boolean isModify = false;
    private ToggleButton tbSaveNotice;
    private RelativeLayout rlSaveArea;

    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.cnc_eipo_activty_confirm_layout);
        // initView runs before setListener and initData because both dereference the views it
        // looks up.
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");

    }

    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.iasia_eipo_confirm_activity_title));
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCashCharge = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash_charge);
        tvNeededCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_needed_cash);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
        tvMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);
        tvRate = (TextView) findViewById(R.id.tv_eipo_confirm_rate);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        // The save-record toggle is only reachable in the JYB build; saveToAccountBook is likewise
        // only called when isJYB is true.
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
        // When there are no extras the fields stay null, yet stockApplyNum, stockApplyCashCharge,
        // neededCash and marginType are dereferenced below, so the caller must supply them.
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCashCharge = intent.getStringExtra("APPLY_CASH_CHARGE");
            neededCash = intent.getStringExtra("NEEDED_CASH");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            marginCash = intent.getStringExtra("MARGIN_CASH");
            rate = intent.getStringExtra("RATE");
            applyCharge = intent.getStringExtra("APPLY_CHARGE");
            marginType = intent.getStringExtra("MARGIN_TYPE");
            orderId = intent.getStringExtra("ORDER_ID");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        // Each amount has its thousands separators stripped, is parsed with 0 as the fallback for
        // text that is not a number, and is shown with 2 decimals. The submit tasks strip commas
        // again when they read these views back.
        tvStockApplyNum.setText(StringHelper.decimalFormat(NumberUtil
                        .getDouble(stockApplyNum.replace(",", ""), 0),
                2));
        tvStockApplyCashCharge.setText(StringHelper.decimalFormat(NumberUtil
                        .getDouble(stockApplyCashCharge
                                .replace(",", ""), 0),
                2));
        tvNeededCash.setText(StringHelper.decimalFormat(
                NumberUtil.getDouble(neededCash.replace(",", ""), 0), 2));
        // "C" is the cash type: the three margin fields show "- -" placeholders, which the submit
        // tasks later parse as 0.
        if (marginType.equals("C")) {
            tvMarginRate.setText("- -");
            tvMarginCash.setText("- -");
            tvRate.setText("- -");
        } else {
            // The "%" appended here is removed again by the submit tasks before marginRate is
            // sent.
            tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2)
                    + "%");

            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginCash
                    .replace(",", ""), 0), 2));
            tvRate.setText(rate);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // One button serves both flows; isModify, taken from the IS_MODIFY extra, decides which
        // request is sent.
        if (id == R.id.eipo_confirm_tv_yes) {
            if (isModify) {
                execSubmitEdit();   //点击立即修改按钮
            } else {
                execSubmitApply();  //点击确定申请
            }
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    /**
     * 立即申请
     */
    private void execSubmitApply() {
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs this task in parallel instead of
        // queueing it on the default serial AsyncTask executor.
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Disabling the button blocks a second submit while the request is in flight. It
                // is enabled again only on a null response, because every other outcome finishes
                // the page.
                btConfirm.setEnabled(false);
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {

                String stockCode = tvStockCode.getText().toString();
                // The code and amounts are taken from the displayed text, not from the raw extras,
                // so the formatting done in initData carries into the request.
                String applyNum = tvStockApplyNum.getText().toString().replace(",", "");   //申请数量
                String needCash = tvMarginCash.getText().toString().replace(",", "");      //融资金额
                String marginRate = tvMarginRate.getText().toString().replace("%", "");    //融资比例

                Map<String, String> params = new HashMap<String, String>();
                params.put("stock_code", stockCode);
                params.put("subscribe_amount", applyNum);
                // hand_fee is the only amount sent from a raw extra (APPLY_CHARGE) without
                // reformatting.
                params.put("hand_fee", applyCharge);
                //如果所需融资金额不为空 且不为0时
                if (NumberUtil.getDouble(needCash, 0) != 0) {
                    params.put("financing_money", needCash);
                } else {
                    params.put("financing_money", "0.00");
                }
                //如果所需融资比例不为空 且不为0时
                if (NumberUtil.getDouble(marginRate, 0) != 0) {
                    params.put("financing_proportion", marginRate);
                } else {
                    params.put("financing_proportion", "0");
                }
                //申请方式 C:现金 MR、MC:融资
                if (marginType.equals("C")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("MR")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "P");
                } else if (marginType.equals("MC")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "C");
                }

                // This call blocks on the worker thread, and its result is handed to onPostExecute
                // on the main thread.
                return mDataService.addNewIpo(params);
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse result) {
                super.onPostExecute(result);
                // With a null response or result no dialog is shown, no result is set, and the
                // page stays open.
                if (result == null || result.responseResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                // Only "Y" counts as success; every other non-null value takes the failure branch.
                if (result.responseResult.equals("Y")) {
                    //申请成功并且是JYB版本时，保存申请记录到本地
                    if (BrokerConfig.isJYB()) {
                        // The record is saved before the dialog is shown. saveToAccountBook itself
                        // writes nothing unless the toggle is checked.
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // setResult has to be called before finish so that the caller receives
                            // the code.
                            CNC_EipoConfirmActivity.this.setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // The fallback chain starts with errMsg_CN when it is non-empty and otherwise
                    // uses the generic failure string. The loop below overrides it when errMsg_TW
                    // contains a known code that has a mapped message. The loop has no break, so
                    // when several codes match, the last one in errCodes order wins.
                    String failCause = result.errMsg_CN != null && !result.errMsg_CN.equals("") ? result.errMsg_CN : context.getString(R.string.iasia_eipo_confirm_result_fail);
                    /***繁体数据，转译中文*/
                    for (String cncErrorCode : CNC_EIPOErrorMap.errCodes) {
                        if (result.errMsg_TW != null && result.errMsg_TW.contains(cncErrorCode) && CNC_EIPOErrorMap.initErrorMap().containsKey(cncErrorCode)) {
                            failCause = CNC_EIPOErrorMap.initErrorMap().get(cncErrorCode);
                        }
                    }
                    // When the language type is 3, the chosen message is passed through
                    // StockNameUtil.convertText before it is shown.
                    if (LanguageUtil.getInstance().getLanguageType() == 3)
                        failCause = StockNameUtil.convertText(failCause);
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, failCause, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            CNC_EipoConfirmActivity.this.setResult(EIPO_ORDER_RESULT_FAIL);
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
     * 点击立即修改按钮
     */
    private void execSubmitEdit() {
        // Builds the same request as execSubmitApply with these differences: the financing amount
        // goes under financing_amount, subscribe_number and operation_type "E" are added, and the
        // call is updateIpo instead of addNewIpo.
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                btConfirm.setEnabled(false);
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {

                String stockCode = tvStockCode.getText().toString();
                String applyNum = tvStockApplyNum.getText().toString().replace(",", "");   //申请数量
                String needCash = tvMarginCash.getText().toString().replace(",", "");      //融资金额
                String marginRate = tvMarginRate.getText().toString().replace("%", "");    //融资比例

                Map<String, String> params = new HashMap<String, String>();
                params.put("stock_code", stockCode);
                params.put("subscribe_amount", applyNum);
                params.put("hand_fee", applyCharge);
                //如果所需融资金额不为空 且不为0时
                if (NumberUtil.getDouble(needCash, 0) != 0) {
                    params.put("financing_amount", needCash);
                } else {
                    params.put("financing_amount", "0.00");
                }
                //如果所需融资比例不为空 且不为0时
                if (NumberUtil.getDouble(marginRate, 0) != 0) {
                    params.put("financing_proportion", marginRate);
                } else {
                    params.put("financing_proportion", "0");
                }
                //申请方式 C:现金 MR、MC:融资
                if (marginType.equals("C")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("MR")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "P");
                } else if (marginType.equals("MC")) {
                    params.put("subscribe_type", "1");
                    params.put("financing_type", "C");
                }
                // orderId comes from the ORDER_ID extra; if that extra is missing, a null order
                // number is put into the request.
                params.put("subscribe_number", orderId);//订单号
                params.put("operation_type", "E");      //操作类型

                Log.e(TAG, "doInBackground: 改单请求是" + params.toString());
                return mDataService.updateIpo(params);
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse result) {
                super.onPostExecute(result);
                if (result == null || result.responseResult == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                if (result.responseResult.equals("Y")) {
                    //修改成功后，保存申请记录到本地
                    if (BrokerConfig.isJYB()) {
                        saveToAccountBook();
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_edit_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            CNC_EipoConfirmActivity.this.setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            // The event is posted before finish so that subscribers can refresh
                            // the subscription list; only the edit success path posts it.
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // Uses the same fallback and error-code override as the apply path, but with
                    // edit-specific generic text.
                    String failCause = result.errMsg_CN != null && !result.errMsg_CN.equals("") ? result.errMsg_CN : context.getString(R.string.iasia_eipo_confirm_edit_result_fail);
                    /***转译中文*/
                    for (String cncErrorCode : CNC_EIPOErrorMap.errCodes) {
                        if (result.errMsg_TW != null && result.errMsg_TW.contains(cncErrorCode) && CNC_EIPOErrorMap.initErrorMap().containsKey(cncErrorCode)) {
                            failCause = CNC_EIPOErrorMap.initErrorMap().get(cncErrorCode);
                        }
                    }
                    if (LanguageUtil.getInstance().getLanguageType() == 3)
                        failCause = StockNameUtil.convertText(failCause);
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, failCause, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            CNC_EipoConfirmActivity.this.setResult(EIPO_ORDER_RESULT_FAIL);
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
     * 保存申请记录到本地
     */
    private void saveToAccountBook() {
        // Nothing is saved unless the user left the save toggle checked.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord history = new EipoHistoryRecord();
            history.setStockName(stockName);
            history.setStockCode(stockCode);
            history.setStockPrice(stockPrice);
            history.setApplyNum(stockApplyNum);
            // The date is formatted as yyyy-MM-dd in the device's default time zone.
            history.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
            // History is stored per account under "eipo_history" plus the user id, as one JSON
            // array that is read, appended to and written back whole.
            String strJson = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson ggl = new Gson();
            // For an empty stored string Gson returns null, and the next line replaces that with a
            // new list. Gson builds an ArrayList for a List type, so the assignment holds.
            ArrayList<EipoHistoryRecord> list = ggl.fromJson(strJson, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            list = list == null ? new ArrayList<EipoHistoryRecord>() : list;
            // Records are only appended; repeating a submission adds a duplicate entry.
            list.add(history);
            strJson = ggl.toJson(list);
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), strJson);
        }
    }

    private void showSucceedDialog() {
    }
}
