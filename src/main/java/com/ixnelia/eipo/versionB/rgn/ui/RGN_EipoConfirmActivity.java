/*
 * Confirmation screen for a stock subscription order: it shows the order details passed in through
 * the launching Intent, then on confirm sends either a new application or a change to an existing
 * order. onCreate must run initView before setListener and initData, because those two use the
 * views that initView looks up. A tap on confirm disables the button and starts a background task.
 * The task reads the values back from the on-screen text, builds a request map and calls the data
 * service. Its result is shown in a dialog whose OK button sets the activity result and closes the
 * screen, and on success a local history record may also be appended.
 */
package com.ixnelia.eipo.versionB.rgn.ui;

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
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.fennoto.trade.bean.session.SessionConstants;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirm step of the subscribe flow; the caller learns the outcome through the result code set
 * from the dialog callbacks.
 */
public class RGN_EipoConfirmActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "RGN_EipoConfirmActivity";

    /**
     * Hidden in initView unless BrokerConfig.isJYB(), so outside that case the user cannot reach
     * the save toggle.
     */
    private RelativeLayout rlSaveArea; //记录区域
    /**
     * Its checked state alone decides whether saveToAccountBook writes a history record after a
     * successful submit.
     */
    private ToggleButton tbSaveNotice; //提醒保存开关
    private String stockCode; //股票代码
    private String stockName; //股票名称
    private String stockApplyNum; //申购数量
    private String stockApplyCashCharge; //所需现金
    private String neededCash;
    private String marginRate; //融资比例
    private String marginCash; //融资金额
    private String applyCharge; //手续费
    /**
     * Overwritten in initData by the STOCK_PRICE extra, which is null if that extra is absent; it
     * is only used for the history record.
     */
    private String stockPrice = "";
    /**
     * Chooses between execSubmitEdit (true) and execSubmitApply (false); it defaults to false when
     * IS_MODIFY is not passed.
     */
    private boolean isModify = false;
    /**
     * Sent only with a new application; the edit request does not include it.
     */
    private String order_fee;

    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCashCharge;
    private TextView tvNeededCash;
    private TextView tvMarginRate;
    private TextView tvMarginCash;
    private TextView btConfirm;
    /**
     * Expected to be "C", "MR" or "MC"; any other value sends no subscribe_type at all.
     */
    private String marginType;
    /**
     * Used only by the edit request, which identifies the order being changed by this id.
     */
    private String orderId;
    /**
     * Shared singleton; both submit tasks call it from worker threads.
     */
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rgn_eipo_activty_confirm_layout);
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
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton)findViewById(R.id.eipo_tb_notice_save);
        if(!BrokerConfig.isJYB())
            rlSaveArea.setVisibility(View.GONE);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Copies the Intent extras into fields and shows them. With no extras every field keeps its
     * default, so the String fields stay null.
     */
    private void initData() {
        setBaseParams();
        Intent intent = getIntent();
        if ((null != getIntent().getExtras())) {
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
            order_fee = intent.getStringExtra("ORDER_FEE");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            isModify = intent.getBooleanExtra("IS_MODIFY",false);
        }

        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCashCharge.setText(stockApplyCashCharge);
        tvNeededCash.setText(neededCash);
        // The rate is shown with a percent sign appended, and the submit tasks strip that sign
        // again before sending, so what is sent is this formatted text and not the raw extra.
        tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
        // Commas are removed before parsing, so "1,200.5" parses to 1200.5 and is shown with two
        // decimals; text that cannot be parsed falls back to 0.
        tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash.replace(",", ""),0d),2));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            // Disabling first blocks a double submit while the task runs; only a null response
            // turns the button back on.
            btConfirm.setEnabled(false);
            if(isModify){
                execSubmitEdit();
            }else{
                execSubmitApply();
            }
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    /**
     * Result codes for the caller. -1 has the same value as Activity.RESULT_OK and 1 the same as
     * RESULT_FIRST_USER, so callers must compare against these constants.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    /**
     * Runs on the thread pool executor rather than AsyncTask's serial default, so it does not wait
     * behind other queued tasks.
     */
    private void execSubmitApply() {
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {

                //加载交易代码
                String stockCode = tvStockCode.getText().toString();
                //申购数量
                String applyCount = tvStockApplyNum.getText().toString();
                // Values are taken from the rendered text, so the formatting done in initData
                // shapes the request; commas and the percent sign are stripped here.
                String finaceCash = tvMarginCash.getText().toString().replace(",", "");
                String finaceRate = tvMarginRate.getText().toString().replace("%", "");
                //融资比例，现金 C，融资 MR,融券 MC

                Map<String, String> params = new HashMap<String, String>();
                params.put("stock_code", stockCode);
                params.put("subscribe_amount", applyCount);
                params.put("trade_fee", applyCharge);
                // Zero, or text that cannot be parsed (both give 0d), is sent as "0.00". For
                // example, "0.0" becomes "0.00", while "500" is passed through unchanged.
                if(NumberUtil.getDouble(finaceCash,0d) != 0d)
                    params.put("financing_money", finaceCash);
                else
                    params.put("financing_money", "0.00");
                if(NumberUtil.getDouble(finaceRate,0d) != 0d)
                    params.put("financing_proportion", finaceRate);
                else
                    params.put("financing_proportion", "0");
                params.put("order_fee", order_fee);
                // Maps cash C to 0, MC to 1 and MR to 2; note that the codes do not follow the
                // order of the checks.
                if (marginType.equals("C")) {
                    params.put("subscribe_type", "0");
                } else if (marginType.equals("MR")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("MC")) {
                    params.put("subscribe_type", "1");
                }
                // This call runs on the worker thread. A null response makes onPostExecute enable
                // confirm again and the screen stays open.
                return mDataService.addNewIpo(params);
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse result) {
                super.onPostExecute(result);
                // Nothing else happens on null: no dialog and no result code.
                if (result == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                // Only the exact string "1" counts as success; a null responseResult falls to the
                // failure branch.
                if (result.responseResult != null && result.responseResult.equals("1")) {
                        // The save runs before the dialog, so the record is written even if the
                        // user never taps OK.
                        if(BrokerConfig.isJYB())
                            saveToAccountBook();

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            // Posted only on success, so other screens listening for it reload
                            // their subscription list; failure posts nothing.
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // A re-login result hands off to forceExitTrade and returns. In that case no
                    // dialog is shown, no result code is set here and the confirm button stays
                    // disabled.
                    if(result.responseResult != null && result.responseResult.equals(SessionConstants.reloginResult)){
                        forceExitTrade();
                        return;
                    }
                    //打一个失败 就行
                    String failedMsg;
                    // The English error text from the server is preferred; if it is null or empty,
                    // the generic localized failure string is shown.
                    if (result.errMsg_EN != null && !result.errMsg_EN.equals("")) {
                        failedMsg = result.errMsg_EN;
                    } else {
                        failedMsg = context.getString(R.string.iasia_eipo_confirm_result_fail);
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, failedMsg, "");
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
     * Same flow as execSubmitApply, but it calls ipoChange with the edit field names and shows the
     * edit success and failure strings.
     */
    private void execSubmitEdit() {
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... voids) {

                //加载交易代码
                String stockCode = tvStockCode.getText().toString();
                //申购数量
                String applyCount = tvStockApplyNum.getText().toString();
                String finaceCash = tvMarginCash.getText().toString().replace(",", "");
                String finaceRate = tvMarginRate.getText().toString().replace("%", "");
                //融资比例，现金 C，融资 MR,融券 MC

                Map<String, String> params = new HashMap<String, String>();
                params.put("stock_code", stockCode);
                params.put("subscribe_amount", applyCount);
                // The edit request uses hand_fee and financing_amount where the new application
                // uses trade_fee and financing_money, and it omits order_fee.
                params.put("hand_fee", applyCharge);
                if(NumberUtil.getDouble(finaceCash,0d) != 0d)
                    params.put("financing_amount", finaceCash);
                else
                    params.put("financing_amount", "0.00");
                if(NumberUtil.getDouble(finaceRate,0d) != 0d)
                    params.put("financing_proportion", finaceRate);
                else
                    params.put("financing_proportion", "0");
                if (marginType.equals("C")) {
                    params.put("subscribe_type", "0");
                } else if (marginType.equals("MR")) {
                    params.put("subscribe_type", "2");
                } else if (marginType.equals("MC")) {
                    params.put("subscribe_type", "1");
                }

                // "E" together with orderId tells ipoChange which existing order to change.
                params.put("operation_type", "E");
                params.put("orderId", orderId);
                return mDataService.ipoChange(params);
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse result) {
                super.onPostExecute(result);
                if (result == null) {
                    btConfirm.setEnabled(true);
                    return;
                }
                if (result.responseResult != null && result.responseResult.equals("1")) {
                    if(BrokerConfig.isJYB())
                        saveToAccountBook();

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_confirm_edit_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    if(result.responseResult != null && result.responseResult.equals(SessionConstants.reloginResult)){
                        forceExitTrade();
                        return;
                    }
                    //打一个失败 就行
                    String failedMsg;
                    if (result.errMsg_EN != null && !result.errMsg_EN.equals("")) {
                        failedMsg = result.errMsg_EN;
                    } else {
                        failedMsg = context.getString(R.string.iasia_eipo_confirm_edit_result_fail);
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, failedMsg, "");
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
     * Appends one record for the current user when the toggle is on; both submit tasks call it
     * only after a success and only when isJYB() is true.
     */
    private void saveToAccountBook(){
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setPrice(stockPrice);
            record.setApplyNum(stockApplyNum);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // The date is formatted in the device's default time zone, so an order placed near
            // midnight can be stored under a different day than elsewhere.
            record.setDate(formatter.format(new Date(System.currentTimeMillis())));


            //存储历史记录
            String recordsString = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> records =
                    gson.fromJson(recordsString, new TypeToken<List<EipoHistoryRecord>>() {
                    }.getType());
            // Gson returns null for the empty default string, so the first save starts a new list.
            if (records == null) {
                records = new ArrayList<>();
            }
            // There is no duplicate check, so each successful new application or edit adds another
            // entry, even for the same stock.
            records.add(record);

            String jsonString = gson.toJson(records);
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), jsonString);
        }
    }

    private void showSucceedDialog() {

    }
}
