/*
 * Shows a read-only summary of an IPO subscription order built from Intent extras and, on confirm,
 * submits it in the background as either a modification or a new subscription. onCreate finds the
 * views, wires the listeners and then fills the fields from the extras, so initView must run
 * before initData. The submit task disables the confirm button and calls TTL_EipoDataService. On
 * the main thread it then shows a dialog whose OK sets the activity result to
 * EIPO_ORDER_RESULT_SUCCESS or EIPO_ORDER_RESULT_FAIL and closes the screen. When isJYB holds and
 * the save toggle is on, a successful order is also appended to a per-user JSON history list kept
 * in preferences.
 */
package com.ixnelia.eipo.versionB.css.ui;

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
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoBaseActivity;
import com.fennoto.eipo.subscription2.SubscriptionBaseResponse;
import com.fennoto.eipo.subscription2.NewStockInfo;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CSS_EipoConfirmActivity extends TTL_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "TTL_EipoConfirmActivity";
    
    /**
     * Result codes passed to setResult from the outcome dialog's OK callback: -1 after a failed
     * order, 1 after a successful one.
     */
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;


    /**
     * tvMarginRate and tvMarginRatio are separate views: the first shows the rate text, and the
     * second is hidden along with its row for non-margin orders.
     */
    private TextView tvLoginId, tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCash, tvMarginRate,
            tvNeededCash, tvApplyCharge, tvApplyallCash, tvStockInterest, tvIsMargin, tvMarginRatio;
    private TextView btConfirm;
    /**
     * The order values arrive as already formatted strings in Intent extras and are shown as they
     * are; only some of them, such as the fee and interest fields, are also sent to the service.
     */
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String isMargin;
    private String neededCash;
    private String marginRate;
    private String applyallCash;
    private String stockInterest;
    private String applyCharge;
    /**
     * initData overwrites this with the STOCK_INFO extra, and the new-subscription path takes its
     * IDs from this object rather than from the separate string extras.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    /**
     * Selects ipoModify or sendSubscribeRequest at submit time, and also which success or failure
     * text the dialog shows.
     */
    private boolean isModify = false;
    /**
     * Read only on the modify path; a new subscription uses newStockInfo instead.
     */
    private String subscriptionId;// ipoModify需要用的到
    private String entitlementId;// ipoModify需要用的到
    private TTL_EipoDataService mDataService = TTL_EipoDataService.getInstance();
    private String marketId;
    private String stockPrice;
    /**
     * The save toggle is only visible when isJYB holds, and it is read only after a successful
     * order.
     */
    private ToggleButton tbSaveNotice;
    private RelativeLayout rlSaveArea;
    private RelativeLayout rlMarginRatio,rlApplyCharge;
    private String fixedCharge;
    private String interestBasis;
    private String interstRateBasis;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttl_eipo_activty_confirm_layout);
        // The order matters, because initData writes into the views that initView looks up.
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        mIBack = ((ImageButton) findViewById(R.id.ib_back));
        tvTitle.setText(getResources().getString(R.string.ttl_eipo_confirm_activity_title));
        tvLoginId = ((TextView) findViewById(R.id.tv_eipo_confirm_login_id));
        tvStockCode = ((TextView) findViewById(R.id.tv_eipo_confirm_stock_code));
        tvStockName = ((TextView) findViewById(R.id.tv_eipo_confirm_stock_name));
        tvStockApplyNum = ((TextView) findViewById(R.id.tv_eipo_confirm_apply_num));
        tvStockApplyCash = ((TextView) findViewById(R.id.tv_eipo_confirm_apply_cash));
        tvIsMargin = ((TextView) findViewById(R.id.tv_eipo_confirm_is_margin));
        tvMarginRate = ((TextView) findViewById(R.id.tv_eipo_confirm_margin_rate));

        tvNeededCash = ((TextView) findViewById(R.id.tv_eipo_confirm_needed_cash));
        tvApplyCharge = ((TextView) findViewById(R.id.tv_eipo_confirm_apply_charge));
        tvApplyallCash = ((TextView) findViewById(R.id.tv_eipo_confirm_apply_all_cash));
        tvStockInterest = ((TextView) findViewById(R.id.tv_eipo_confirm_interest));
        btConfirm = ((TextView) findViewById(R.id.eipo_confirm_tv_yes));
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        rlMarginRatio = (RelativeLayout) findViewById(R.id.rl_eipo_confirm_margin_rate);
        tvMarginRatio = (TextView) findViewById(R.id.tv_margin_rate);
        rlApplyCharge = (RelativeLayout) findViewById(R.id.rl_eipo_confirm_apply_charge);
        // The save-to-history option exists only when isJYB holds; otherwise its row is set to
        // GONE and takes no space.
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
        // If the activity was started without extras, every string field stays null and isModify
        // stays false.
        if (getIntent().getExtras() != null) {
            newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
            stockCode = intent.getStringExtra("STOCK_CODE");
            entitlementId = intent.getStringExtra("ENTITLEMENTID");
            subscriptionId = intent.getStringExtra("SUBSCRIPTIONID");
            marketId = intent.getStringExtra("MARKET_ID");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash = intent.getStringExtra("APPLY_CASH");
            fixedCharge = intent.getStringExtra("fixedCharge");
            interestBasis = intent.getStringExtra("interestBasis");
            interstRateBasis = intent.getStringExtra("interstRateBasis");
            isMargin = intent.getStringExtra("IS_MARGIN");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            neededCash = intent.getStringExtra("NEEDED_CASH");
            applyCharge = intent.getStringExtra("APPLY_CHARGE");
            applyallCash = intent.getStringExtra("APPLY_ALL_CASH");
            stockInterest = intent.getStringExtra("INTEREST");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }
        // The login id is looked up under the current broker key in lower case.
        tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCash.setText(stockApplyCash);
        tvIsMargin.setText(isMargin);
        // Margin state is decided by comparing the IS_MARGIN text with the localized margin label,
        // so the sender must pass exactly that string. The submit task repeats the same comparison
        // to choose the margin flag.
        if(isMargin.equals(getString(R.string.ttl_eipo_apply_margin_type_margin))){
            tvMarginRate.setVisibility(View.VISIBLE);
            // marginRate arrives as a bare number, so "50" is shown as "50%".
            tvMarginRate.setText(marginRate+"%");
        }else{
            // For non-margin orders both the rate row and the ratio label are hidden.
            rlMarginRatio.setVisibility(View.GONE);
            tvMarginRatio.setVisibility(View.GONE);
        }
        tvApplyCharge.setText(applyCharge);
        tvNeededCash.setText(neededCash);
        tvApplyallCash.setText(applyallCash);
        tvStockInterest.setText(stockInterest);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ib_back: {
            finish();
            break;
        }
        case R.id.eipo_confirm_tv_yes: {
            execSubmitApply();
            break;
        }
        }

    }

    /**
     * 提交新股
     * */
    private void execSubmitApply() {

        // Runs on the thread pool instead of the default serial executor, so it does not wait
        // behind other AsyncTasks.
        new AsyncTask<Void, Void, SubscriptionBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Stays disabled while the request runs. It is re-enabled only for a null result,
                // because every non-null result ends in a dialog whose OK closes the screen.
                btConfirm.setEnabled(false);
            }

            @Override
            protected SubscriptionBaseResponse doInBackground(Void... params) {

                // The quantity is read back from the TextView that initData filled with the
                // APPLY_NUM extra.
                String applyNum = tvStockApplyNum.getText().toString();
                // Margin orders send the flag "I" and all other orders send an empty string.
                String marginFlag = (isMargin.equals(getString(R.string.ttl_eipo_apply_margin_type_margin)))?"I":"";
                SubscriptionBaseResponse cmd = new SubscriptionBaseResponse();
                if (isModify) {
                    // A modification uses the separately passed IDs, while a new subscription uses
                    // the IDs carried inside newStockInfo.
                    cmd = mDataService.ipoModify(entitlementId, stockCode,subscriptionId, marketId, applyNum,marginFlag,fixedCharge,marginRate,interstRateBasis,interestBasis);

                } else {

                    cmd = mDataService.sendSubscribeRequest(newStockInfo.EntitlementID, newStockInfo.stockCode,
                            newStockInfo.MarketID, applyNum, marginFlag, fixedCharge,marginRate,interstRateBasis,interestBasis);
                }

                return cmd;
            }

            protected void onPostExecute(SubscriptionBaseResponse result) {
                super.onPostExecute(result);
                // With no response the button is re-enabled, so the user can retry without leaving
                // the screen.
                if(result == null){
                    btConfirm.setEnabled(true);
                    return;
                }
                // Only a result of "1" counts as success; any other value takes the failure
                // branch.
                if (result.result.equals("1")) {

                    // History is saved before the dialog appears, so the record exists even if the
                    // dialog is never confirmed.
                    if(BrokerConfig.isJYB()){//保存申购记录
                        saveToAccountBook();
                    }
                    String mSucce = null;
                    if (isModify) {
                        mSucce = context.getString(R.string.ttl_eipo_modify_order_result_success);
                    } else {
                        mSucce = context.getString(R.string.ttl_eipo_confirm_result_success);
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context
                            , mSucce
                            , "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                        @Override
                        public void comfirm() {
                            // The result is set and the screen is closed only from this OK
                            // callback.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();

                } else {
                    String mError = null;
                    // A non-empty server message wins; otherwise a generic failure text is used,
                    // chosen for modify or for a new order.
                    if(result.errMsg!= null && !result.errMsg.equals("")){
                        mError = result.errMsg;
                    }else if(isModify){
                        mError = context.getString(R.string.ttl_eipo_modify_order_result_fail);
                    }else{
                        mError = context.getString(R.string.ttl_eipo_confirm_result_fail);
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context
                            , mError
                            , "");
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
            };
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 保存到存根簿
     * */
    private void saveToAccountBook(){
        // Nothing is stored unless the user switched the save toggle on.
        if(tbSaveNotice.isChecked()){
            EipoHistoryRecord history = new EipoHistoryRecord();
            history.setStockName(stockName);
            history.setStockCode(stockCode);
            history.setStockPrice(stockPrice);
            history.setApplyNum(stockApplyNum);
            // The record keeps only the calendar day, in year-month-day form, in the device's
            // default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = format.format(new Date(System.currentTimeMillis()));
            history.setDate(currentDate);
            // The key is "eipo_history" plus the user id, so each user has a separate list stored
            // as one JSON array.
            String historyJson = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this),"");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> recordList = gson.fromJson(historyJson,new TypeToken<List<EipoHistoryRecord>>(){
            }.getType());
            // When no list is stored yet, fromJson yields null and a new list is started.
            if(recordList == null){
                recordList = new ArrayList<EipoHistoryRecord>();
            }
            // Appended at the end, so the list runs oldest first, and repeat orders for the same
            // stock are kept as separate entries.
            recordList.add(history);
            String jsonStr = gson.toJson(recordList);
            // The whole list is serialized again and overwrites the previous value under the same
            // key.
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this),jsonStr);
        }
    }


    private void showSucceedDialog(){

    }

}
